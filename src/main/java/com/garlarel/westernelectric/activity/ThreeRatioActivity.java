/*
 * Shows the three-ratio analysis for one analysis event: its time range, the fault type, and a
 * chart page embedded in a WebView. The start time, end time, alarm type and event id arrive as
 * intent extras and are read before the views are bound. setData runs last because it writes into
 * the views that initview finds.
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

public class ThreeRatioActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle, tvFaultType, tvTimeInterval;
    private WebView webDavidTriangle;
    private ProgressBar pg1;
    private String startTime;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the caller did not send one.
     */
    private String endTime = "";
    private String analysisAlarmType;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_ratio);
        Intent intent = getIntent();
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        analysisAlarmType = intent.getStringExtra("analysisAlarmType");
        id = intent.getStringExtra("id");
        initview();
        setLisetener();
        setData();
    }

    private void setData() {
        // Putting the constant first keeps equals safe when endTime is null; an empty or missing
        // end time shows the range as running "until now".
        if ("".equals(endTime) || endTime == null) {
            tvTimeInterval.setText("时间区间：" + startTime + " ~ " + "至今");
        } else {
            tvTimeInterval.setText("时间区间：" + startTime + " ~ " + endTime);
        }

        //分析告警类型 故障类型判断
        fault(tvFaultType, analysisAlarmType, "故障类型判断");
        // Logs the same chart URL that is embedded below, so the requested address can be checked.
        log(HttpUrl.HOST10 + "/xd/api/analysis/getDV3J" + "?analysisEventId=" + id);
        //大卫三角形接口数据
        webDay(webDavidTriangle, "<iframe src=\"" + HttpUrl.HOST10 + "/xd/api/analysis/getDV3J" + "?analysisEventId=" + id + "\"frameborder=\"0\" width=\"100%\" height=\"100%\"></iframe>", pg1);
    }

    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("三比值");
        tvFaultType = (TextView) findViewById(R.id.tv_fault_type_three_ratio);
        tvTimeInterval = (TextView) findViewById(R.id.tv_time_interval_three_ratio);
        webDavidTriangle = (WebView) findViewById(R.id.web_three_ratio);
        pg1 = (ProgressBar) findViewById(R.id.progressBar_three_ratio);
    }

    private void setLisetener() {
        //返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
