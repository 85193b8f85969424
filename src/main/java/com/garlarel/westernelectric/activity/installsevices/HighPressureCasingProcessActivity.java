/*
 * Menu screen for an emergency-handling flow with two entries, bushing lifting and oil
 * distribution, each opening its own screen, plus a save bar that jumps to the insulation
 * inspection process screen. Both entries come from the same included row layout, so their views
 * are found inside each include by the shared ids rl and tv. A Volley queue and a Gson instance
 * are created in onCreate, and the queue is stopped in onDestroy.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;

/**
 * Function: 高压套管吊装流程页面
 */
public class HighPressureCasingProcessActivity extends BaseActivity {

	private ImageView ivBack;
	private RelativeLayout rlHighPressureCasing,rlOilsDistribution,saveHighPressureCasing;
	private TextView tvServiceTitle;
	private TextView tvFinishOrSave;
	private TextView tvHighPressureCasing,tvOilsDistribution;
	private RequestQueue queue;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_pressure_casing_process);
		
		// Built on the application context, so the queue does not hold a reference to this
		// activity.
		queue = Volley.newRequestQueue(getApplicationContext());
		gson = new Gson();
		
		initview();

		setLisetener();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatching when the screen is torn down.
		queue.stop();
		super.onDestroy();
	}

	/**
	 * Function: 初始化view
	 * 
	 */
	private void initview() {
		ivBack = (ImageView) findViewById(R.id.iv_service_bank);
		// The lookup is scoped to each include's root because both includes contain a view with id
		// rl; a plain findViewById would return only the first match.
		rlHighPressureCasing = (RelativeLayout) findViewById(R.id.ic_high_pressure_casing).findViewById(R.id.rl);
		rlOilsDistribution = (RelativeLayout) findViewById(R.id.ic_oils_distribution).findViewById(R.id.rl);
		saveHighPressureCasing = (RelativeLayout) findViewById(R.id.save_high_pressure_casing);
		
		tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
		tvServiceTitle.setText("紧急事件处理");
		// Same scoping for the shared tv id; each label is then set in code below.
		tvHighPressureCasing = (TextView) findViewById(R.id.ic_high_pressure_casing).findViewById(R.id.tv);
		tvOilsDistribution = (TextView) findViewById(R.id.ic_oils_distribution).findViewById(R.id.tv);
		tvFinishOrSave = (TextView) findViewById(R.id.tv_finish_or_save);
		tvFinishOrSave.setText("完成");
		
		tvHighPressureCasing.setText("高压套管吊装");
		tvOilsDistribution.setText("油品配送");
	}

	/**
	 * Function：给控件添加事件监听
	 */
	private void setLisetener() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		saveHighPressureCasing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the two row taps, this jump passes true to jumpTo.
				jumpTo(InsulationInspectionProcessActivity.class,true);
			}
		});
		
		rlHighPressureCasing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(HighPressureCasingActivity.class, false);
			}
		});
		
		rlOilsDistribution.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(OilsDistributionActivity.class, false);
			}
		});
	}
}
