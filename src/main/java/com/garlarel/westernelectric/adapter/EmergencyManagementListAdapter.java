/*
 * Fills the rows of the emergency handling list from Show items, showing type, order number,
 * transformer work number and level, installer, contact, submit time and a coloured handling
 * state. It inflates item_emergency_management_list, the same row layout the approval list uses.
 * The looked-up views are kept in a ViewHolder on the row's tag, so recycled rows skip the
 * lookups. Every field is rewritten on each call, because a reused row still holds the previous
 * item's values.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.Show;

import java.util.List;

public class EmergencyManagementListAdapter extends MyBaseAdapter<Show> {
    public EmergencyManagementListAdapter(Context context, List<Show> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==convertView){
            convertView=inflater.inflate(R.layout.item_emergency_management_list,null);
            holder=new ViewHolder();

            holder.tvType=(TextView)convertView.findViewById(R.id.tv_emergency_management_work_type);
            holder.tvNum=(TextView)convertView.findViewById(R.id.tv_event_number_details);
            holder.tvWorkNum=(TextView)convertView.findViewById(R.id.tv_emergency_management_work_num);
            holder.tvGrade=(TextView)convertView.findViewById(R.id.tv_emergency_management_grade);
            holder.tvPerson=(TextView)convertView.findViewById(R.id.tv_emergency_management_person);
            holder.tvContact=(TextView)convertView.findViewById(R.id.tv_emergency_management_contact);
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_emergency_management_time);
            holder.tvState=(TextView)convertView.findViewById(R.id.tv_emergency_management_state);
            holder.ivShow=(ImageView)convertView.findViewById(R.id.iv_show);

            convertView.setTag(holder);
        }
        holder=(ViewHolder)convertView.getTag();
        Show bean=lists.get(position);

        // "0" is unhandled (red), "1" is in progress (blue) and "2" is handled (green). The icon
        // is hidden only for handled items, so the first two cases set it visible again to undo
        // that on a recycled row. INVISIBLE keeps the icon's space, so the row layout does not
        // shift.
        switch (bean.getExamineState()){
            case "0":
                holder.ivShow.setVisibility(View.VISIBLE);
                holder.tvState.setText("未处理");
                holder.tvState.setTextColor(Color.parseColor("#ea6060"));
                break;
            case "1":
                holder.ivShow.setVisibility(View.VISIBLE);
                holder.tvState.setText("处理中");
                holder.tvState.setTextColor(Color.parseColor("#3d98ff"));
                break;
            case "2":
                holder.ivShow.setVisibility(View.INVISIBLE);
                holder.tvState.setText("已处理");
                holder.tvState.setTextColor(Color.parseColor("#16c12e"));
                break;
        }
        // "0" is resource allocation and "1" is off-site assistance; other values keep the
        // recycled row's old type text.
        switch (bean.getType()){
            case "0":
                holder.tvType.setText("类型：资源调配");
                break;
            case "1":
                holder.tvType.setText("类型：场外援助");
                break;
        }
        holder.tvNum.setText(bean.getOrderNumber());
        holder.tvWorkNum.setText("变压器工号："+bean.getGoodsCode());
        holder.tvGrade.setText("变压器等级："+bean.getVoltageLevel());
        holder.tvPerson.setText("安装人："+bean.getRepairPerson());
        holder.tvContact.setText("联系方式："+bean.getContact());
        holder.tvTime.setText("提交时间："+bean.getCreateDate());


        return convertView;
    }
    class ViewHolder{
        TextView tvType, tvNum, tvWorkNum, tvGrade, tvPerson, tvContact, tvTime, tvState;
        ImageView ivShow;
    }
}
