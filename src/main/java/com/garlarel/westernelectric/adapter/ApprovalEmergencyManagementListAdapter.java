/*
 * Fills the rows of the approval list of emergency requests from Show items. Each row shows the
 * request type, order number, transformer work number and level, installer, contact and submit
 * time, plus a coloured approval state. Rows are recycled through a ViewHolder stored in the
 * view's tag, so every field set here overwrites what an earlier item left in the row.
 * EmergencyManagementListAdapter uses the same row layout, but this adapter maps the states to
 * approval wording instead.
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

public class ApprovalEmergencyManagementListAdapter extends MyBaseAdapter<Show> {

    public ApprovalEmergencyManagementListAdapter(Context context, List<Show> lists) {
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


        // State "0" shows as 未审批 (not approved) in red, while "1" and "2" both read 已审批 (approved)
        // in green. A value outside these keeps the state text and colour the recycled row last
        // had. A null state throws NullPointerException, since Java's string switch calls hashCode
        // on it.
        switch (bean.getExamineState()){
            case "0":
                holder.ivShow.setVisibility(View.VISIBLE);
                holder.tvState.setText("未审批");
                holder.tvState.setTextColor(Color.parseColor("#ea6060"));
                break;
            case "1":
                holder.ivShow.setVisibility(View.VISIBLE);
                holder.tvState.setText("已审批");
                holder.tvState.setTextColor(Color.parseColor("#16c12e"));
                break;
            case "2":
                holder.ivShow.setVisibility(View.VISIBLE);
                holder.tvState.setText("已审批");
                holder.tvState.setTextColor(Color.parseColor("#16c12e"));
                break;
        }
        // Type "0" labels the row as resource allocation and "1" as off-site assistance; any other
        // value leaves the previous type text in place.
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
