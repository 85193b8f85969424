/*
 * Binds FillGasInfo records to table rows, each showing a row number, the start and end times, the
 * start and end pressures and the duration of one gas fill.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.FillGasInfo;

import java.util.List;

public class FillGasInfoAdapter extends MyBaseAdapter<FillGasInfo> {
    public FillGasInfoAdapter(Context context, List<FillGasInfo> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==convertView){
            convertView=inflater.inflate(R.layout.item_fill_gas_info,null);
            holder=new ViewHolder();
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_fill_gas_time);
            holder.tvNum=(TextView)convertView.findViewById(R.id.tv_fill_gas_num);
            holder.tvPressure=(TextView)convertView.findViewById(R.id.tv_fill_gas_pressure);
            holder.tvDuration=(TextView)convertView.findViewById(R.id.tv_fill_gas_duration);
            convertView.setTag(holder);
        }
        holder=(ViewHolder)convertView.getTag();
        FillGasInfo fill=lists.get(position);
        // The number comes from the list position, not the record: position 0 shows "1", so the
        // numbering follows list order.
        holder.tvNum.setText(""+(position+1));
        // Start and end go on two lines of one cell. The pressures use the same layout with "Pa"
        // after each, so 100 and 80 give "100Pa" over "80Pa", and the duration gets "min".
        holder.tvTime.setText(fill.getStartDate()+"\n"+fill.getEndDate());
        holder.tvPressure.setText(fill.getStartPressure()+"Pa"+"\n"+fill.getEndPressure()+"Pa");
        holder.tvDuration.setText(fill.getTime()+"min");


        return convertView;
    }
    class ViewHolder{
        TextView tvTime,tvNum,tvPressure,tvDuration;
    }
}
