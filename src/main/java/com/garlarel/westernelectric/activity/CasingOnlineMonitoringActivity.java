/*
 * Lists per-channel casing monitoring values for the device in the snCode extra and opens the
 * historical chart for a tapped channel. The DataListActivity flow fills lists from a POST with
 * key sn. snCode is kept in a field so the click handler can pass the same device on, together
 * with the tapped row's channel.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.CasingOnlineMonitoringAdapter;
import com.garlarel.westernelectric.chart.CasingMonitoringHistoricalDataActivity;
import com.garlarel.westernelectric.entity.CasingOnline;
import com.garlarel.westernelectric.http.HttpUrl;

/**
 * 套管在线监测：各通道的介质损耗和电容量，点击通道查看历史数据
 */
public class CasingOnlineMonitoringActivity extends DataListActivity<CasingOnline> {
    private String snCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);
        snCode = getIntent().getStringExtra("snCode");

        initList("套管在线监测", new CasingOnlineMonitoringAdapter(this, lists));
        initListener();
        getData(HttpUrl.getCasingData, "sn", snCode, CasingOnline.class);
    }

    private void initListener() {
        lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(CasingOnlineMonitoringActivity.this, CasingMonitoringHistoricalDataActivity.class);
                intent.putExtra("snCode", snCode);
                // The channel comes from the loaded row at the tapped position. Before the data
                // arrives the list has no rows, so no click can fire.
                intent.putExtra("passNum", lists.get(position).getPass());
                startActivity(intent);
            }
        });
    }
}
