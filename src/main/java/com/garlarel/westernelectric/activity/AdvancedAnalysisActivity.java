/*
 * Lists the analysis events for the item named by the id extra and lets the user pick an analysis
 * method for a tapped event. The list loading comes from DataListActivity. onCreate sets the
 * layout, binds the adapter to the shared lists and installs the click listener, and only then
 * posts the request with key id. A tap opens a two-item dialog whose choice decides the target
 * screen, and the tapped event's fields go to that screen as extras.
 */
package com.garlarel.westernelectric.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.AdvancedAnalysisAdapter;
import com.garlarel.westernelectric.entity.AdvancedAnalysis;
import com.garlarel.westernelectric.http.HttpUrl;

/**
 * 高级分析：变压器的分析事件列表，点击事件选择大卫三角或三比值分析
 */
public class AdvancedAnalysisActivity extends DataListActivity<AdvancedAnalysis> {
    /**
     * Dialog item order matters: index 0 opens DavidTriangleActivity and any other index opens
     * ThreeRatioActivity.
     */
    private static final String[] METHODS = {"大卫三角", "三比值"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        String id = getIntent().getStringExtra("id");

        initList("高级分析", new AdvancedAnalysisAdapter(this, lists));
        initListener();
        getData(HttpUrl.getAnalysisEvent, "id", id, AdvancedAnalysis.class);
    }

    private void initListener() {
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                new AlertDialog.Builder(AdvancedAnalysisActivity.this)
                        .setTitle("分析方法")
                        .setItems(METHODS, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is final so the dialog listener can capture it. The row
                                // is read only when a method is chosen, so lists must still hold
                                // the same rows at that moment.
                                AdvancedAnalysis aa = lists.get(position);
                                // which is the index of the chosen dialog item. For example,
                                // choosing the second entry gives 1 and opens ThreeRatioActivity.
                                Intent intent = new Intent(AdvancedAnalysisActivity.this,
                                        which == 0 ? DavidTriangleActivity.class : ThreeRatioActivity.class);
                                intent.putExtra("id", aa.getId());
                                intent.putExtra("startTime", aa.getStartTime());
                                intent.putExtra("endTime", aa.getEndTime());
                                intent.putExtra("analysisAlarmType", aa.getAnalysisAlarmType());
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });
    }
}
