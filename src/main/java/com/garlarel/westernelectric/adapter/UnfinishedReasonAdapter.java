/*
 * Shows each pause-reason string in its own row. Row views are recycled, but the text view is
 * looked up again on every bind.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

import java.util.List;

/**
 * 安装阶段暂停原因列表，每行一条原因
 */
public class UnfinishedReasonAdapter extends MyBaseAdapter<String> {
    public UnfinishedReasonAdapter(Context context, List<String> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_unfinished_reason, null);
        }
        // No holder is cached, so findViewById runs on each bind, costing one lookup per row
        // shown.
        TextView tvReason = (TextView) convertView.findViewById(R.id.tv_unfinished_reason);
        tvReason.setText(lists.get(position));
        return convertView;
    }
}
