/*
 * Checklist screen that reuses activity_open_inspection_01 and fills it with a fixed title,
 * subtitle and instruction, without a photo grid, service id or upload. The navigation icons open
 * other screens through jumpTo without extras, and both the back icon and the save area close the
 * screen.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;

/**
 * 产品试验界面
 */
public class ProductTest01Activity extends BaseActivity {
	private ImageView ivBank;
	private ImageView ivProcessPreview;
	private ImageView ivResourceAllocation;
	private ImageView ivInstallLog;
	private RelativeLayout save;
	private TextView tvPercent;
	private TextView tvEndDate;
	private TextView tvOneTitle;
	private TextView tvSecondTitle;
	private TextView tvContent;
	private TextView tvDataCollection;
	private TextView tvVisible;
	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection_01);
		// initview runs before setLisetener because the listener calls use the fields it fills.
		initview();
		setLisetener();
	}

	/**
	 * Here the save target is a RelativeLayout with id save, not the tv_finish_or_save text used
	 * by the photo screens. Any id not listed, including the registered tv_visible, is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 资源分配
		case R.id.iv_resource_allocation:
			jumpTo(EmergencyManagementActivity.class, false);
			break;
		// 流程预览
		case R.id.iv_process_preview:
			jumpTo(ProcessPerviewActivity.class, false);
			break;
		// 安装日志
		case R.id.iv_install_log:
			//安装日志表
			jumpTo(InstallLogActivity.class, false);
			break;
		// 返回
		case R.id.iv_service_bank:
			finish();
			break;
		// 保存
		case R.id.save:
			finish();
			break;
		}
	}

	private void setLisetener() {
		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
		ivInstallLog.setOnClickListener(this);
		save.setOnClickListener(this);
		tvVisible.setOnClickListener(this);
	}

	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		ivBank = (ImageView) findViewById(R.id.iv_service_bank);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
		save = (RelativeLayout) findViewById(R.id.save);
		tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
		tvOneTitle.setText("产品试验>试验前的检查");
		tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
		tvSecondTitle.setText("阀门检查:");
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText("所有阀门的开、闭状态应正确。");
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		// tv_visible and tv_data_collection are hidden with INVISIBLE, so they keep their space in
		// the shared layout.
		tvVisible.setVisibility(View.INVISIBLE);
		tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
		tvDataCollection.setVisibility(View.INVISIBLE);
	}
}
