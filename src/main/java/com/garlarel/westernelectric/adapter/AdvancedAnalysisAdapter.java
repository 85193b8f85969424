/*
 * Binds AdvancedAnalysis items to list rows that show an event number and a time range, inflating
 * a row and its ViewHolder only when the list offers no view to reuse.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.AdvancedAnalysis;

import java.util.List;

public class AdvancedAnalysisAdapter extends MyBaseAdapter<AdvancedAnalysis> {
    public AdvancedAnalysisAdapter(Context context, List<AdvancedAnalysis> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==convertView){
            convertView=inflater.inflate(R.layout.item_advanced_analysis,null);
            holder=new ViewHolder();
            holder.tvEventNumber=(TextView)convertView.findViewById(R.id.tv_event_number);
            holder.tvTimeInterval=(TextView)convertView.findViewById(R.id.tv_time_interval);

            convertView.setTag(holder);
        }
        // The holder is read back from the tag on both paths, so a recycled row and a new row are
        // filled the same way.
        holder=(ViewHolder)convertView.getTag();
        AdvancedAnalysis aa=lists.get(position);
        holder.tvEventNumber.setText("事件编号："+aa.getEventNumber());
        // An end time that is null or empty means the event is still open: a start S gives "S ~
        // 至今" (up to now) instead of an end value.
        if(aa.getEndTime()==null||aa.getEndTime().equals("")){
            holder.tvTimeInterval.setText("时间区间："+aa.getStartTime()+" ~ "+"至今");
        }else{
            holder.tvTimeInterval.setText("时间区间："+aa.getStartTime()+" ~ "+aa.getEndTime());
        }

        return convertView;
    }
    class ViewHolder{
        TextView tvEventNumber,tvTimeInterval;
    }
}
