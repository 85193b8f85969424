/*
 * Shows cooling equipment rows with a running-state icon and text, the current and total run
 * times, and a highlighted background for units whose total run time passes a limit. The row's
 * original background is kept in its ViewHolder, so a recycled row can be reset before the
 * highlight is decided again.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.CoolingEquipment;

import java.util.List;

public class CoolingEquipmentAdapter extends MyBaseAdapter<CoolingEquipment> {
    public CoolingEquipmentAdapter(Context context, List<CoolingEquipment> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==convertView){
            convertView=inflater.inflate(R.layout.item_cooling_equipment,null);
            holder=new ViewHolder();
            holder.bk_all=(RelativeLayout)convertView.findViewById(R.id.bk_all);
            // Saved once, when the row is inflated, so that later reuse can restore it.
            holder.bkDefault=holder.bk_all.getBackground();
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_equipment_running_time);
            holder.tvStatus=(TextView)convertView.findViewById(R.id.tv_equipment_running_status);
            holder.tvNum=(TextView)convertView.findViewById(R.id.tv_equipment_num);
            holder.tvTotalTime=(TextView)convertView.findViewById(R.id.tv_equipment_running_total_time);
            holder.ivStatus=(ImageView)convertView.findViewById(R.id.iv_equipment_running_status);
            convertView.setTag(holder);
        }
        holder=(ViewHolder)convertView.getTag();
        CoolingEquipment ce=lists.get(position);
        // Reset first, because a recycled row that was highlighted for an earlier item would
        // otherwise keep that colour.
        holder.bk_all.setBackgroundDrawable(holder.bkDefault);
        if(ce.getRunningTimeTotal()!=null&&!(ce.getRunningTimeTotal().equals(""))){
            // The total is parsed as a whole number: "150000" is over 100000 and turns the row the
            // time_total colour, while "90000" keeps the default.
            if(Integer.parseInt(ce.getRunningTimeTotal())>100000){
                holder.bk_all.setBackgroundResource(R.color.time_total);
            }
        }
        // A fault string longer than one character takes priority and marks the unit as failed,
        // whatever its status. Otherwise status "1" means running and "0" means paused. Any other
        // status leaves the icon and text from the row's last use.
        if(ce.getFault().length()>1){
            holder.ivStatus.setBackgroundResource(R.drawable.btn_equipment_s);
            holder.tvStatus.setText("已故障");
        }else if(ce.getStatus().equals("1")){
            holder.ivStatus.setBackgroundResource(R.drawable.btn_equipment);
            holder.tvStatus.setText("运行中");
        }else if(ce.getStatus().equals("0")){
            holder.ivStatus.setBackgroundResource(R.drawable.btn_equipment_ss);
            holder.tvStatus.setText("已暂停");
        }
        holder.tvNum.setText("设备"+ce.getPass());
        setCoolingText(holder.tvTime,ce.getRunningTime(),"本次运行时长：");
        setCoolingText(holder.tvTotalTime,ce.getRunningTimeTotal(),"总运行时长：");

        return convertView;
    }
    class ViewHolder{
        TextView tvTime,tvStatus,tvNum,tvTotalTime;
        ImageView ivStatus;
        RelativeLayout bk_all;
        Drawable bkDefault;

    }
}
