/*
 * Lists test results as rows that show only each result's time text. It uses the parent's inflater
 * and list, with a one-field ViewHolder cached in the row tag so that recycled rows skip the
 * lookup.
 */
package com.garlarel.westernelectric.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.entity.TestReuslt;

import java.util.List;

public class TestResultAdapter extends MyBaseAdapter<TestReuslt> {
    public TestResultAdapter(Context context, List<TestReuslt> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_test_result, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_test_result_time);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        TestReuslt testReuslt = lists.get(position);
        // The time is shown exactly as getTime() returns it, with no formatting or label added
        // here.
        viewHolder.tvTime.setText(testReuslt.getTime());
        return view;
    }

    class ViewHolder {
        TextView tvTime;
    }
}
