/*
 * Runs the high-voltage bushing lifting step (stage code "25") of an install service. It shows the
 * step text in a shared layout, lets the user pick up to six photos, and uploads them before
 * moving on. Picked paths live in mSelectPath and are mirrored into datas, the list behind the
 * GridView adapter; photoPath rebuilds datas whenever the selection changes, whether from the
 * picker result or from the adapter's delete callback. One listener, itemsOnClick, serves both
 * popups, the unfinished-step menu and the oil prompt, and tells them apart by the clicked view
 * id. Finishing requires at least one photo.
 */
package com.garlarel.westernelectric.activity.installsevices;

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

/**
 * Function: 高压套管吊装
 * 
 */
public class HighPressureCasingActivity extends BaseActivity implements GridViewAddAdpter.Callback{

	/**
	 * Public and static, so code elsewhere can reach the most recently created instance; it is set
	 * in onCreate.
	 */
	public static HighPressureCasingActivity instance = null;
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	private OilToPrompt oilToPrompt;
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	/**
	 * Request code that onActivityResult matches to recognise the picker's reply.
	 */
	private static final int REQUEST_IMAGE = 2;
	private TextView tvUnfinished,tvSave,tvOneTitle,tvSecondTitle,tvContent,tvVisible,tvPercent,tvEndDate,tvDataCollection;
	private GridViewAddAdpter gridViewAddImgesAdpter;
	/**
	 * Each entry is a map with a single "path" key; photoPath keeps it index-aligned with
	 * mSelectPath.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private ImageView ivBank,ivProcessPreview,ivResourceAllocation,ivInstallLog,ivPop;
	private ProgressBar pbPercent,pbEndDate;
	private GridView gvSelectPicture;
	private String installServiceId;
	//跳转页面
	private String jumpState;
	
	//PopupWindow的点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Menu choices open their screen with unfinishedPage "25" and close the menu;
		// tv_oil_understand belongs to the oil prompt. Each branch dismisses the popup it belongs
		// to, so that popup must already have been created in onClick.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_resource_allocation:
				jumpTo(EmergencyManagementActivity.class,false,"unfinishedPage","25");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_jump_process:
				jumpTo(JumpProcessActivity.class,false,"unfinishedPage","25");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_otc_aid:
				jumpTo(FieldAidActivity.class,false,"unfinishedPage","25");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_cancel:
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.tv_oil_understand:
				oilToPrompt.dismiss();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is shared with other steps; initview relabels titles and toggles views for
		// this one.
		setContentView(R.layout.activity_open_inspection_01);
		instance = this;
		SharedPreferences sp = getSharedPreferences("installServiceId",0);
		installServiceId = sp.getString("installServiceId", null);

		initview();
		setLisetener();
		
		//设置GridView的Adapter
		setAdapter();
		// Both this call and every jump on this screen use the stage code "25".
		startStageInstall("25",installServiceId);
		getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);
	}

	/**
	  * 功能描述:配置GridView的Adapter
	  */
	private void setAdapter() {
		// Passing this as the callback routes the adapter's delete taps to click().
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this,this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		// Any cell, whatever its position, opens the picker with the camera shown, at most 6
		// photos and multi-select mode 1.
		gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(HighPressureCasingActivity.this,MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true);
				intent.putExtra("max_select_count", 6);
				intent.putExtra("select_count_mode", 1);
				// Passing the current selection preselects it, so the returned list is the whole
				// new selection rather than an addition.
				if(mSelectPath != null && mSelectPath.size() > 0){
					intent.putExtra("default_list",mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // Only a RESULT_OK reply replaces the selection; backing out of the picker keeps the
		 // previous photos.
		 if (requestCode == REQUEST_IMAGE) {
	            if (resultCode == RESULT_OK) {
	                mSelectPath = data.getStringArrayListExtra("select_result");
	                photoPath(mSelectPath);
	            }
	        }
	}
	
	/**
	 * The parameter shadows the field, and callers pass the field itself. Example:
	 * ["a.jpg","b.jpg"] yields two maps, {path=a.jpg} and {path=b.jpg}, then a grid refresh.
	 */
	private void photoPath(ArrayList<String> mSelectPath){
		// Cleared first so a rebuild never leaves entries from an earlier selection behind.
		datas.clear();
		for(int i = 0;i<mSelectPath.size();i++){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("path",mSelectPath.get(i));
			datas.add(map);
		}
		gridViewAddImgesAdpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_service_bank:
			finish();
			break;
		case R.id.iv_process_preview:
			jumpTo(ProcessPerviewActivity.class,false,"unfinishedPage","25");
			break;
		case R.id.iv_resource_allocation:
			jumpTo(EmergencyManagementListActivity.class,false);
			break;
		case R.id.iv_install_log:
			jumpTo(InstallLogActivity.class,false);
			break;
		case R.id.iv_pop:
			// A new prompt is built on each tap and stored, so itemsOnClick can dismiss the one
			// now showing.
			oilToPrompt = new OilToPrompt(HighPressureCasingActivity.this,itemsOnClick);
			oilToPrompt.showAtLocation(HighPressureCasingActivity.this.findViewById(R.id.ll_install_service),Gravity.CENTER, 0, 0);
			break;
		case R.id.tv_visible:
			jumpTo(ComponentInfoFormActivity.class,false);
			break;
		case R.id.tv_unfinished:
			resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this,itemsOnClick);
			resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service),Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_finish_or_save:
			//判断是否有附件上传
			if(mSelectPath.size() > 0){
				toast("上传数据中，请等待...");
				// The toast shows before upload runs; the returned string decides the next page in
				// judgeJumpPage.
				jumpState = RequestParams.upload(mSelectPath, "25", installServiceId);
				//跳转动态信息界面
				judgeJumpPage(jumpState,true);
			}else {
				toast("请添加操作图片");
			}
			break;
		}
	}

	/**
	 * Function: 给控件设置点击事件监听
	 * 
	 */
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

	/**
	 * Function: 初始化view
	 * 
	 */
	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		
		ivBank = (ImageView) findViewById(R.id.iv_service_bank);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
		ivPop = (ImageView) findViewById(R.id.iv_pop);
		// This step turns on the oil prompt icon, which onClick answers with the OilToPrompt
		// popup.
		ivPop.setVisibility(View.VISIBLE);
		
		tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
		tvSave = (TextView) findViewById(R.id.tv_finish_or_save);

		tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
		tvOneTitle.setText("附件安装");
		tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
		tvSecondTitle.setText("高压套管吊装：");
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(R.string.gytgdz);
		
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		// Made visible here as a link that onClick sends to the component information form.
		tvVisible.setVisibility(View.VISIBLE);
		tvVisible.setText("产品实际安装各类组件信息表");
		
		tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
		// INVISIBLE keeps its space in the layout, unlike GONE, so the surrounding views do not
		// shift.
		tvDataCollection.setVisibility(View.INVISIBLE);
		
		gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
	}

	/**
	  * 功能描述:gridview的回调接口
	  */
	@Override
	public void click(View view) {
		// The adapter stores the item position as the view's tag; delete removes that path and
		// rebuilds the grid. Example: paths [a,b,c] with tag 1 leave [a,c] and two grid entries.
		int positon = (Integer) view.getTag();
		switch (view.getId()) {
		case R.id.bt_del:
			mSelectPath.remove(positon);
			photoPath(mSelectPath);
			break;
		}
	}
}
