/*
 * Shows one analysis event. The time range and fault type come from the intent extras, and the
 * chart is the server page for the event id, embedded as an iframe and loaded into the WebView
 * through BaseActivity's webDay together with its progress bar.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

public class DavidTriangleActivity extends BaseActivity {

    /**
     * endTime starts as "" but onCreate replaces it with the extra, which may be null.
     */
    private String id,startTime,endTime = "",analysisAlarmType;
    private TextView tvFaultType,tvTimeInterval;
    private ImageView ivBack;
    private WebView webDavidTriangle;
    private ProgressBar pg1;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_david_triangle);

        Intent intent = getIntent();
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        analysisAlarmType = intent.getStringExtra("analysisAlarmType");
        id = intent.getStringExtra("id");

        initview();
        setLisetener();
        // Runs after initview because it writes into the bound views and the WebView.
        setData();
    }

    private void setData() {
        // A missing or an empty endTime both mean an open range, so the line shows startTime
        // followed by "至今" instead of an end time.
        if ("".equals(endTime) || endTime == null)
            tvTimeInterval.setText("时间区间：" + startTime + " ~ " + "至今");
        else
            tvTimeInterval.setText("时间区间：" + startTime + " ~ " + endTime);
        fault(tvFaultType,analysisAlarmType,"故障类型判断");
        log(HttpUrl.HOST1 + "/xd/api/analysis/getDV3J?analysisEventId=" + id);
        // The event id is concatenated into the URL unencoded, and the iframe fills the WebView at
        // 100% width and height.
        webDay(webDavidTriangle, "<iframe src=\"" + HttpUrl.HOST1 + "/xd/api/analysis/getDV3J?analysisEventId=" + id + "\"frameborder=\"0\" width=\"100%\" height=\"100%\"></iframe>", pg1);
    }

    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("大卫三角");

        tvFaultType = (TextView) findViewById(R.id.tv_fault_type_david_triangle);
        tvTimeInterval = (TextView) findViewById(R.id.tv_time_interval_david_triangle);
        webDavidTriangle = (WebView) findViewById(R.id.web_david_triangle);
        pg1 = (ProgressBar) findViewById(R.id.progressBar_david_triangle);
    }

    private void setLisetener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
