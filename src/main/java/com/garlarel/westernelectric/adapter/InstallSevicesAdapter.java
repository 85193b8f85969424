/*
 * Binds each install-service record to one row of the installation list, showing the goods name,
 * state, model, serial, total and elapsed days, voltage class and progress. MyBaseAdapter supplies
 * the backing list, the inflater and the count, so this class only implements getView. Rows are
 * recycled through a ViewHolder stored in the view's tag, so the findViewById lookups run only
 * when a row is first inflated.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.InstallServiceList;

import java.util.List;

public class InstallSevicesAdapter extends MyBaseAdapter<InstallServiceList> {
    public InstallSevicesAdapter(Context context, List<InstallServiceList> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no row to reuse, so a fresh row is inflated and
        // its holder is attached; later calls fetch that holder with getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_installation_services, null);
            ViewHolder holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_install_equipment_name);
            holder.tvInstallState = (TextView) convertView.findViewById(R.id.tv_install_state);
            holder.tvInstallEquipmentType = (TextView) convertView.findViewById(R.id.tv_install_equipment_type);
            holder.tvInstallTotalTime = (TextView) convertView.findViewById(R.id.tv_install_total_time);
            holder.tvInstallEquipmentId = (TextView) convertView.findViewById(R.id.tv_install_equipment_id);
            holder.tvInstallTime = (TextView) convertView.findViewById(R.id.tv_install_time);
            holder.tvVoltageClasses = (TextView) convertView.findViewById(R.id.tv_voltage_classes);
            holder.tvCompletionPercent = (TextView) convertView.findViewById(R.id.tv_completion_percent);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        InstallServiceList list = lists.get(position);
        holder.tvName.setText(list.getGoods().getName());
        // State codes map as "0" not installed, "1" installing, "2" paused and "3" complete; codes
        // outside these four set no text here.
        switch (list.getState()) {
            case "0":
                holder.tvInstallState.setText("未安装");
                break;
            case "1":
                holder.tvInstallState.setText("正在安装");
                break;
            case "2":
                holder.tvInstallState.setText("安装暂停");
                break;
            case "3":
                holder.tvInstallState.setText("安装完成");
                break;
        }
        holder.tvInstallEquipmentType.setText("型号：" + list.getGoods().getModelNumber());
        // Day counts are shown as received, e.g. a total of 30 and a past value of 12 give
        // "本次安装总时长：30天" and "已安装时长：12天".
        holder.tvInstallTotalTime.setText("本次安装总时长：" + list.getTotalDate() + "天");
        holder.tvInstallEquipmentId.setText("设备ID：" + list.getGoods().getSn());
        holder.tvInstallTime.setText("已安装时长：" + list.getPastDays() + "天");
        // Voltage codes "1" to "5" map to 220KV and below, 330KV, 500KV, 750KV and 1000KV, in that
        // order.
        switch (list.getGoods().getVoltageLevel()) {
            case "1":
                holder.tvVoltageClasses.setText("电压等级：220KV及以下");
                break;
            case "2":
                holder.tvVoltageClasses.setText("电压等级：330KV");
                break;
            case "3":
                holder.tvVoltageClasses.setText("电压等级：500KV");
                break;
            case "4":
                holder.tvVoltageClasses.setText("电压等级：750KV");
                break;
            case "5":
                holder.tvVoltageClasses.setText("电压等级：1000KV");
                break;
        }
        // For example, a progress of 45 shows "已完成：45%".
        holder.tvCompletionPercent.setText("已完成：" + list.getProgress() + "%");
        return convertView;
    }

    /**
     * Caches the eight TextViews of one row so that rebinding a recycled row skips the view
     * lookups.
     */
    class ViewHolder {
        TextView tvName;
        TextView tvInstallState;
        TextView tvInstallEquipmentType;
        TextView tvInstallTotalTime;
        TextView tvInstallEquipmentId;
        TextView tvInstallTime;
        TextView tvVoltageClasses;
        TextView tvCompletionPercent;
    }
}
