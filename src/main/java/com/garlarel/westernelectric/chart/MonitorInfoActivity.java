/*
 * Shows three monitoring charts for one device, chosen by the snCode and startTime intent extras,
 * each in its own WebView with a matching ProgressBar. onCreate looks up the views, attaches the
 * listeners, then builds and loads all three chart URLs. The codes "12", "10" and "6" give the
 * results stored as speed, altitude and pressure. Each image button rebuilds its own chart's URL
 * from the same inputs and reloads only that WebView, so one tap refreshes one chart and leaves
 * the others as they are.
 */
package com.garlarel.westernelectric.chart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.http.ChartUrl;

/**
 * 监测信息
 */

public class MonitorInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private String snCode;
    private Long startTime;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv6;
    private WebView webPressure;
    private WebView webSpeed;
    private WebView webAltitude;
    private String speed;
    private String altitude;
    private String pressure;
    private ProgressBar pg3;
    private ProgressBar pg4;
    private ProgressBar pg5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_information);

        Intent intent = getIntent();
        snCode = intent.getStringExtra("snCode");
        // When the caller supplies no startTime extra, this fixed default is used; the value is
        // sent as a decimal string in every chart request.
        startTime = intent.getLongExtra("startTime", 1514736000000L);

        // Order matters: initListener and initData use the views that initview looks up, so
        // calling either one first would throw a NullPointerException.
        initview();
        initListener();
        initData();
    }

    /**
     * Each URL starts at startTime with an empty end time; the inherited webDay receives the URL,
     * the target WebView and that chart's progress bar.
     */
    private void initData() {
        speed = setMonitor(snCode, startTime + "", "", "12");
        altitude = setMonitor(snCode, startTime + "", "", "10");
        pressure = setMonitor(snCode, startTime + "", "", "6");

        webDay(webSpeed, speed,pg3);
        webDay(webAltitude, altitude,pg4);
        webDay(webPressure, pressure,pg5);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    /**
     * 风速
     */
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is rebuilt rather than reused, so the request is identical to the one
                // made in initData.
                speed = setMonitor(snCode, startTime + "", "", "12");
                webDay(webSpeed,speed,pg3);
            }
        });
    /**
     * 高度
     */
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                altitude = setMonitor(snCode, startTime + "", "", "10");
                webDay(webAltitude,altitude,pg4);
            }
        });
    /**
     * 气压
     */
        iv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pressure = setMonitor(snCode, startTime + "", "", "6");
                webDay(webPressure,pressure,pg5);
            }
        });
    }

    private void initview() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("监测信息");
        ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        iv3 = findViewById(R.id.iv3);
        iv4 = findViewById(R.id.iv4);
        iv6 = findViewById(R.id.iv6);
        webPressure = findViewById(R.id.web_pressure);
        webSpeed = findViewById(R.id.web_speed);
        webAltitude = findViewById(R.id.web_altitude);
        pg3 = findViewById(R.id.progressBar3);
        pg4 = findViewById(R.id.progressBar4);
        pg5 = findViewById(R.id.progressBar5);

    }

    /**
     * Thin wrapper over ChartUrl.setMonitor; the device serial it sends is the snCode field read
     * from the intent.
     */
    private String setMonitor(String sn_code, String fromTime, String toTime, String fix) {
        return ChartUrl.setMonitor(snCode, fromTime, toTime, fix);
    }
}
