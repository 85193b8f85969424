/*
 * Binds each GPSInfo record to a row of four text views and reuses rows through a ViewHolder kept
 * in the view tag. The time is set plainly, while the other three values go through setHtmlText
 * with a label and a colour.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.GPSInfo;

import java.util.List;

/**
 * One row per GPS record: time, longitude and latitude, altitude and speed.
 */
public class GpsInfoAdapter extends MyBaseAdapter<GPSInfo> {
    public GpsInfoAdapter(Context context, List<GPSInfo> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged only when a new row is inflated; a recycled row already
        // carries one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gps_info, null);
            ViewHolder holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_gps_time);
            holder.tvPosition = (TextView) convertView.findViewById(R.id.tv_gps_position);
            holder.tvAltitude = (TextView) convertView.findViewById(R.id.tv_gps_altitude);
            holder.tvSpeed = (TextView) convertView.findViewById(R.id.tv_gps_item_speed);
            convertView.setTag(holder);
        }
        // The holder is read back for new and recycled rows alike, so every row is rebound from
        // the record at this position.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GPSInfo gps = lists.get(position);
        setText(holder.tvTime, gps.getRtc());
        // pass1 is the longitude and pass2 the latitude.
        setHtmlText(holder.tvPosition, "经纬度", gps.getPass1() + "，" + gps.getPass2(), "#508dff");
        // Units are appended to the raw strings, so a pass3 of "450" shows as "450m" and a pass4
        // of "60" shows as "60km/h". Longitude and latitude are joined with a full-width comma.
        setHtmlText(holder.tvAltitude, "海拔", gps.getPass3() + "m", "#ff9019");
        setHtmlText(holder.tvSpeed, "速度", gps.getPass4() + "km/h", "#508dff");
        return convertView;
    }

    /**
     * Caches the four TextViews so that binding a row skips findViewById.
     */
    class ViewHolder {
        TextView tvTime;
        TextView tvPosition;
        TextView tvAltitude;
        TextView tvSpeed;
    }
}
