/*
 * Shows two WebView line charts, acceleration and tilt angle, for one device. Both are loaded from
 * URLs built by ChartUrl.setAcceleration using the intent's snCode and start timestamp. The two
 * icon buttons reload their own chart with the same parameters. There is no date picker here; the
 * end timestamp is always passed empty.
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

//冲撞仪记录
public class CollisionRecorderDataActivity extends BaseActivity {
	
	private String snCode;//sn码
	/**
	 * Millisecond start of the record. When the intent has no "startTime" extra, the fixed default
	 * in onCreate is used.
	 */
	private Long startTime;//起始时间戳
	
	//两个折线图
	private WebView webAcceleration;//加速度
	private WebView webTiltAngle;//倾角
	private ProgressBar pg1;
	private ProgressBar pg2;
	private String acceleration;
	private String tiltAngle;
	
	
	private ImageView ivBack;
	private ImageView ivTiltAngle;
	private ImageView ivAcceleration;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collision_data_recorder);
		
		Intent intent = getIntent();
		snCode = intent.getStringExtra("snCode");
		startTime = intent.getLongExtra("startTime", 1514736000000L);
		initview();
		initListener();
		initData();
	}
	
	
	
	private void initData(){
		// Both charts share one URL builder and differ only by type code: "2" for acceleration and
		// "4" for tilt angle.
		acceleration = setAcceleration(snCode,""+startTime,"","2");
		tiltAngle = setAcceleration(snCode,""+startTime,"","4");
		
		webDay(webAcceleration,acceleration,pg1);
		webDay(webTiltAngle,tiltAngle,pg2);
		
	}
	
	
	
	private void initListener(){
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		ivAcceleration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//冲撞仪加速度
				acceleration = setAcceleration(snCode,""+String.valueOf(startTime),"","2");
				webDay(webAcceleration,acceleration,pg1);
			}
		});
		
		ivTiltAngle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//倾角
				tiltAngle = setAcceleration(snCode,""+String.valueOf(startTime),"","4");
				webDay(webTiltAngle,tiltAngle,pg2);
			}
		});
		
		
		
	}
	
	private void initview() {
		
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("冲撞仪记录");
		ivBack = (ImageView) findViewById(R.id.iv_life);
		ivBack.setImageResource(R.drawable.btn_return);
		
		webAcceleration = (WebView) findViewById(R.id.web_acceleration);
		webTiltAngle = (WebView) findViewById(R.id.web_tilt_angle);
		
		pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		pg2 = (ProgressBar) findViewById(R.id.progressBar2);
		
		ivTiltAngle = (ImageView) findViewById(R.id.iv_tilt_angle);
		ivAcceleration = (ImageView) findViewById(R.id.iv_acceleration);
	}

	
	/**
	 * Passes its arguments straight to ChartUrl.setAcceleration; timeStamp2 is the end bound,
	 * always empty in this class.
	 */
	private String setAcceleration(String snCode,String timeStamp,String timeStamp2,String type){
		String url = ChartUrl.setAcceleration(snCode, timeStamp, timeStamp2, type);
		return url;
	}
	
}
