/*
 * Shows the current longitude, latitude, speed and pressure passed in as extras, and lists the
 * device's GPS records. initList must run after setContentView because it looks up lv_data_list in
 * this layout. The four text fields come straight from the intent, with km/h and Pa passed
 * alongside speed and pressure. The records load through a POST keyed sn with the snCode extra.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.GpsInfoAdapter;
import com.garlarel.westernelectric.entity.GPSInfo;
import com.garlarel.westernelectric.http.HttpUrl;

/**
 * GPS信息：当前位置、速度、压力，以及设备的GPS记录
 */
public class GpsInfoActivity extends DataListActivity<GPSInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_info);
        Intent intent = getIntent();

        initList("GPS信息", new GpsInfoAdapter(this, lists));
        setText((TextView) findViewById(R.id.tv_gps_lng), intent.getStringExtra("mlng"));
        setText((TextView) findViewById(R.id.tv_gps_lat), intent.getStringExtra("mlat"));
        setText((TextView) findViewById(R.id.tv_gps_speed), intent.getStringExtra("speed"), "km/h");
        setText((TextView) findViewById(R.id.tv_gps_pressure), intent.getStringExtra("pressure"), "Pa");
        getData(HttpUrl.getGpsData, "sn", intent.getStringExtra("snCode"), GPSInfo.class);
    }
}
