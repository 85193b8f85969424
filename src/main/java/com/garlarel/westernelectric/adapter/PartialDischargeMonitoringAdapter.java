/*
 * Binds partial-discharge channels to rows showing the channel number, phase, discharge amount in
 * pC and pulse count. The three values go through the base adapter's HTML helper, so each number
 * is coloured after its label. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.PartialDischargeChannel;

import java.util.List;

public class PartialDischargeMonitoringAdapter extends MyBaseAdapter<PartialDischargeChannel> {
    public PartialDischargeMonitoringAdapter(Context context, List<PartialDischargeChannel> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder attached only when no recycled view is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_patial_discharge_monitoring, null);
            ViewHolder holder = new ViewHolder();
            holder.tvChannel = (TextView) convertView.findViewById(R.id.tv_patial_discharge_channel);
            holder.tvPhase = (TextView) convertView.findViewById(R.id.tv_phase);
            holder.tvPutElectricity = (TextView) convertView.findViewById(R.id.tv_put_electricity);
            holder.tvPulseNum = (TextView) convertView.findViewById(R.id.tv_pulse_num);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PartialDischargeChannel channel = lists.get(position);
        // For example, a pass of 3 shows as "通道3".
        holder.tvChannel.setText("通道" + channel.getPass());
        // Double.toString always gives a decimal form, e.g. 12 becomes "12.0", which is drawn in
        // yellow after "相位：".
        setHtmlText(holder.tvPhase, "相位", Double.toString(channel.getX()), "#ffcc19");
        // "pc" is appended inside the coloured part, e.g. 150.0 renders "放电量：" followed by a blue
        // "150.0pc".
        setHtmlText(holder.tvPutElectricity, "放电量", Double.toString(channel.getF()) + "pc", "#508dff");
        // The pulse count is also formatted as a double, e.g. "5.0", and is drawn in orange.
        setHtmlText(holder.tvPulseNum, "脉冲个数", Double.toString(channel.getM()), "#ff9019");
        return convertView;
    }

    class ViewHolder {
        TextView tvChannel;
        TextView tvPhase;
        TextView tvPutElectricity;
        TextView tvPulseNum;
    }
}
