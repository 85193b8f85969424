/*
 * Binds install log entries to rows that show the time and work description of each entry. It
 * inflates item_install_log only when no view is offered for reuse, and it keeps the two text
 * views in a ViewHolder on the row's tag.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.InstallLogInfoList;

import java.util.List;

public class InstallLogAdapter extends MyBaseAdapter<InstallLogInfoList> {

    public InstallLogAdapter(Context context, List<InstallLogInfoList> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(null==convertView){
            convertView=inflater.inflate(R.layout.item_install_log,null);
            holder=new ViewHolder();
            holder.tvIntallDate=(TextView)convertView.findViewById(R.id.tv_intall_date);
            holder.tvIntallContent=(TextView)convertView.findViewById(R.id.tv_intall_content);

            convertView.setTag(holder);
        }
        // The holder is read from the tag on both paths, so new and recycled rows are filled by
        // the same two setText calls.
        holder=(ViewHolder)convertView.getTag();
        InstallLogInfoList bean=lists.get(position);
        holder.tvIntallDate.setText(bean.getTime());
        holder.tvIntallContent.setText(bean.getWorkInfo());
        return convertView;
    }
    /**
     * Declared static, so the holder keeps no reference to the adapter.
     */
    public static class ViewHolder{
        TextView tvIntallDate,tvIntallContent;
    }
}
