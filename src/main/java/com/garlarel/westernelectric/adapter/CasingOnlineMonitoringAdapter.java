/*
 * Binds CasingOnline readings to rows, one per channel, each showing its dielectric loss and
 * capacitance through the base adapter's setHtmlText with a label, a value and a colour.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.CasingOnline;

import java.util.List;

public class CasingOnlineMonitoringAdapter extends MyBaseAdapter<CasingOnline> {
    public CasingOnlineMonitoringAdapter(Context context, List<CasingOnline> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==convertView){
            convertView=inflater.inflate(R.layout.item_casing_monitoring,null);
            holder=new ViewHolder();
            holder.tvChannel=(TextView)convertView.findViewById(R.id.tv_casing_monitoring_channel);
            holder.tvDielectricLoss=(TextView)convertView.findViewById(R.id.tv_dielectric_loss);
            holder.tvCapacitance=(TextView)convertView.findViewById(R.id.tv_capacitance);

            convertView.setTag(holder);
        }
        holder=(ViewHolder)convertView.getTag();
        CasingOnline co=lists.get(position);
        // A channel number p from getPass gives the caption "通道p".
        holder.tvChannel.setText("通道"+co.getPass());
        // Double.toString gives the plain decimal form, so 0.25 becomes "0.25". Loss has no unit,
        // capacitance gets a "pc" suffix, and each is drawn in its own colour.
        setHtmlText(holder.tvDielectricLoss,"介质损耗",Double.toString(co.getJ())+"","#ff9019");
        setHtmlText(holder.tvCapacitance,"电容量",Double.toString(co.getD())+"pc","#508dff");
        return convertView;
    }
    class ViewHolder{
        TextView tvChannel,tvDielectricLoss,tvCapacitance;
    }

}
