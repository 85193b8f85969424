/*
 * Runs the photo-backed flange step of an install service, stage code "19", on the same layout and
 * flow as the other accessory steps. onCreate loads the service id from shared preferences, binds
 * the views, listeners and grid adapter, and passes the stage code and id to inherited
 * BaseActivity helpers. Photos chosen in the picker or removed through the adapter callback both
 * rewrite mSelectPath and then rebuild the grid through photoPath. Saving uploads the selected
 * paths and lets judgeJumpPage choose what follows.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.GridViewAddAdpter;
import com.garlarel.westernelectric.pop.OilToPrompt;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AccessoryInstall02Activity extends BaseActivity implements GridViewAddAdpter.Callback{
	/**
	 * Static handle set in onCreate to the latest instance and never cleared in this class.
	 */
	public static AccessoryInstall02Activity instance = null;
	private ProgressBar pbPercent;//名称为pb_percent的控件
	private ProgressBar pbEndDate;//名称为pb_end_date的控件
	private TextView tvPercent;//名称为tv_percent的控件
	private TextView tvEndDate;//名称为tv_end_date的控件
	private ImageView ivBank;//为名称为iv_service_bank的控件
	private ImageView ivPop;//为名称为iv_pop的控件
	private ImageView ivProcessPreview;//为名称为iv_process_preview的控件
	private ImageView ivResourceAllocation;//为名称为iv_resource_allocation的控件
	private ImageView ivInstallLog;//为名称为iv_install_log的控件
	private TextView tvUnfinished;//为名称为tv_unfinished的控件
	private TextView tvSave; //为名称为tv_finish_or_save的控件
	private TextView tvOneTitle;
	private TextView tvSecondTitle;
	private TextView tvContent;//为名称为tv_content的控件
	private TextView tvVisible;//为名称为tv_visible的控件
	private TextView tvDataCollection;//为名称为tv_data_collection的控件
	private GridView gvSelectPicture;

	private  String installServiceId;

	/**
	 * One map per photo with its path under "path". It is cleared and refilled in place, never
	 * reassigned, so the adapter built in setAdapter keeps seeing the same list.
	 */
	private List<Map<String, Object>> datas = new ArrayList<>();
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Selected photo paths. This list is uploaded and is offered back to the picker as the default
	 * selection.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<>();

	/**
	 * Replaced by a new popup on each tap of tv_unfinished; itemsOnClick dismisses whichever one
	 * was stored last.
	 */
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	private GridViewAddAdpter gridViewAddImgesAdpter;
	private String jumpState;
	private OilToPrompt oilToPrompt;
	/**
	 * Handles clicks inside both popups. Each jump sends "19" as "unfinishedPage" and then closes
	 * the popup, and tv_oil_understand closes only the oil prompt.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_otc_aid :
					jumpTo(FieldAidActivity.class,false,"unfinishedPage","19");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_jump_process :
					jumpTo(JumpProcessActivity.class,false,"unfinishedPage","19");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_resource_allocation:
					jumpTo(EmergencyManagementActivity.class,false,"unfinishedPage","19");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_cancel:
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.tv_oil_understand :
					oilToPrompt.dismiss();
					break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection_01);
		instance = this;
		SharedPreferences mySharedPreferences= getSharedPreferences("installServiceId", Activity.MODE_PRIVATE);
		// Null when no id has been saved under this key; no check is made here.
		installServiceId = mySharedPreferences.getString("installServiceId",null);
		// Views must be looked up before setLisetener and setAdapter use them.
		initview();
		setLisetener();
		setAdapter();
		// "19" is the stage code this screen uses for the helpers, the jumps and the upload.
		startStageInstall("19",installServiceId);

		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);

	}

	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas,this,this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		// Any grid cell opens the multi-image picker with the camera enabled, at most 6 picks and
		// multi-select mode.
		gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AccessoryInstall02Activity.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 6);
				// 设置模式 (1 为多选）
				intent.putExtra("select_count_mode", 1);
				// 默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);


			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			// A cancelled or failed pick keeps the previous selection.
			if (resultCode == RESULT_OK) {
				// 获取返回的图片列表
				mSelectPath = data.getStringArrayListExtra("select_result");

				// The returned list replaces the old one, so the grid shows exactly what was
				// confirmed in the picker.
				photoPath(mSelectPath);

			}
		}
	}

	/**
	 * Turns each path into a one-entry map in order, then redraws the grid. For example, 2 paths
	 * give 2 maps.
	 */
	private void photoPath(ArrayList<String> mSelectPath) {
		datas.clear();
		for (int i = 0; i < mSelectPath.size();i++) {
			Map<String, Object> imgPath = new HashMap<>();
			imgPath.put("path",mSelectPath.get(i));
			datas.add(imgPath);
		}
		gridViewAddImgesAdpter.notifyDataSetChanged();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.iv_service_bank:
				finish();
				break;
			case R.id.iv_process_preview:
				jumpTo(ProcessPerviewActivity.class,false,"unfinishedPage","19");
				break;
			case R.id.iv_resource_allocation:
				jumpTo(EmergencyManagementListActivity.class,false);
				break;
			case R.id.tv_unfinished:
				resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this,itemsOnClick);
				// Shown at the bottom of the ll_install_service container.
				resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_finish_or_save:
				// Saving without any photo only shows a prompt to add pictures and returns.
				if(mSelectPath.size()<=0){
					toast("请添加操作图片");
					return;
				}
				toast("上传数据中，请等待...");
				// Upload is tagged with "19" and the service id, and its returned state feeds
				// judgeJumpPage.
				jumpState = RequestParams.upload(mSelectPath,"19",installServiceId);
				judgeJumpPage(jumpState,true);
				break;
			case R.id.tv_visible:
				jumpTo(ComponentInfoFormActivity.class,false);
				break;
			case R.id.iv_install_log:
				jumpTo(InstallLogActivity.class,false);
				break;
			case R.id.iv_pop:
				// Each tap builds a new prompt; its dismiss button is handled by itemsOnClick.
				oilToPrompt =new OilToPrompt(this,itemsOnClick);
				oilToPrompt.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
				break;
		}
	}

	private void setLisetener() {

		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
		ivInstallLog.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvUnfinished.setOnClickListener(this);
		tvVisible.setOnClickListener(this);
		ivPop.setOnClickListener(this);
	}

	private void initview() {
		pbPercent = findViewById(R.id.pb_percent);//名称为pb_percent的控件
		pbEndDate = findViewById(R.id.pb_end_date);//名称为pb_end_date的控件
		tvPercent = findViewById(R.id.tv_percent);//名称为tv_percent的控件
		tvEndDate = findViewById(R.id.tv_end_date);//名称为tv_end_date的控件
		ivBank = findViewById(R.id.iv_service_bank);//为名称为iv_service_bank的控件
		ivProcessPreview = findViewById(R.id.iv_process_preview);//为名称为iv_process_preview的控件
		ivResourceAllocation = findViewById(R.id.iv_resource_allocation);//为名称为iv_resource_allocation的控件
		ivInstallLog = findViewById(R.id.iv_install_log);//为名称为iv_install_log的控件
		ivPop = findViewById(R.id.iv_pop);//为名称为iv_pop的控件
		ivPop.setVisibility(View.VISIBLE);
		tvUnfinished = findViewById(R.id.tv_unfinished);//为名称为tv_unfinished的控件
		tvSave = findViewById(R.id.tv_finish_or_save);//为名称为tv_finish_or_save的控件
		tvOneTitle= findViewById(R.id.tv_one_title);//为名称为tv_one_title的控件
		tvOneTitle.setText("附件安装");
		tvSecondTitle=findViewById(R.id.tv_second_title);//为名称为tv_second_title的控件
		tvSecondTitle.setText("法兰安装：");
		tvContent=findViewById(R.id.tv_content);//为名称为tv_content的控件
		// Unlike the step with inline HTML, the instructions here come from a string resource and
		// no scrolling method is set.
		tvContent.setText(R.string.flaz);
		tvVisible = findViewById(R.id.tv_visible);//为名称为tv_visible的控件
		tvVisible.setVisibility(View.VISIBLE);
		tvVisible.setText("产品实际安装各类组件信息表");
		tvDataCollection = findViewById(R.id.tv_data_collection);//为名称为tv_data_collection的控件
		// INVISIBLE keeps the label's layout space while hiding it.
		tvDataCollection.setVisibility(View.INVISIBLE);
		gvSelectPicture=findViewById(R.id.gv_select_picture);//为名称为gv_select_picture的控件
	}

	/**
	 * Called by the grid adapter; the tag holds the cell's position.
	 */
	@Override
	public void click(View v) {
		int position = (int) v.getTag();
		if(v.getId()==R.id.bt_del){
			// Removes by index because position is an int. For example, [a, b] with tag 0 becomes
			// [b], and the grid is redrawn.
			mSelectPath.remove(position);
			photoPath(mSelectPath);
		}
	}
}
