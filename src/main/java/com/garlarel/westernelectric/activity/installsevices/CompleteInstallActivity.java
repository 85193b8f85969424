/*
 * Shows the completed-install screen: onCreate inflates activity_complete_install, looks up the
 * progress and toolbar views, hides the percent bar, its text and the install-log icon, and
 * registers click handlers. Only the back icon has an action, which closes the screen.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;

public class CompleteInstallActivity extends BaseActivity {

	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;
	private TextView tvPercent;
	private TextView tvEndDate;
	private TextView tvServiceTitle;

	private ImageView ivBank;
	private ImageView ivProcessPreview;
	private ImageView ivResourceAllocation;
	private ImageView ivInstallLog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_install);
		initview();
		setLisetener();
	}

	@Override
	public void onClick(View v) {
		// The preview and allocation icons also reach this method but fall to the default branch,
		// which does nothing.
		switch (v.getId()) {
		case R.id.iv_service_bank:
			finish();			
			break;		
		default:
			break;
		}
	}
	private void setLisetener() {

		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
	}

	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		// INVISIBLE keeps the view's space in the layout, so neighbouring views do not shift.
		pbPercent.setVisibility(View.INVISIBLE);
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		tvPercent.setVisibility(View.INVISIBLE);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		
		ivBank = (ImageView) findViewById(R.id.iv_service_bank);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
		// Hidden, and setLisetener does not register this icon.
		ivInstallLog.setVisibility(View.INVISIBLE);
	}
}
