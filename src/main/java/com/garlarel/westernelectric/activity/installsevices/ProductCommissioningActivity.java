/*
 * Screen with Finish and Save buttons and a back arrow. Finish opens InstallServiceFinishActivity
 * through jumpTo with true, while Save and back both just close the screen. onCreate loads the
 * layout and calls initview, which finds the views and sets the header title, before setLisetener
 * registers this activity as their click handler.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.ui.PromptDialog;

/**
 * 产品调试界面
 */
public class ProductCommissioningActivity extends BaseActivity {
	private PromptDialog promptDialog;
	private ImageView ivBank;
	private ImageView ivProcessPreview;
	private ImageView ivResourceAllocation;
	private TextView tvSecondFinish;
	private TextView tvSecondSave;
	private TextView tvPercent;
	private TextView tvEndDate;
	private TextView tvServiceTitle;
	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_commissioning);

		// initview must run first, because setLisetener calls methods on the fields it fills.
		initview();
		setLisetener();
	}

	/**
	 * Ids without a case here are ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_service_bank:
			finish();
			break;
		// 完成、生成报告
		case R.id.tv_second_finish:
			jumpTo(InstallServiceFinishActivity.class, true);
			break;
		// 保存
		case R.id.tv_second_save:
			finish();
			break;
		}
	}

	private void setLisetener() {
		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
		tvSecondFinish.setOnClickListener(this);
		tvSecondSave.setOnClickListener(this);
	}

	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		// This layout uses the _second ids for the end-date bar and its text.
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date_second);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date_second);
		ivBank = (ImageView) findViewById(R.id.iv_service_bank);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		tvSecondFinish = (TextView) findViewById(R.id.tv_second_finish);
		tvSecondSave = (TextView) findViewById(R.id.tv_second_save);
		tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
		tvServiceTitle.setText("紧急事件处理");
	}
}
