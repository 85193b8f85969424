/*
 * Runs one step of an install-service workflow. onCreate reads the install service id from shared
 * preferences, fills the shared inspection layout with this step's title and HTML instructions,
 * and wires the click handlers. It then passes stage code "11" and the id to startStageInstall and
 * getProcess. Image paths picked in MultiImageSelectorActivity come back through onActivityResult
 * into mSelectPath, photoPath rebuilds datas from them, and the grid adapter shows datas. The save
 * button sends mSelectPath, "11" and the id to RequestParams.upload and passes the returned state
 * to judgeJumpPage. initview must run before setLisetener and setAdapter, because both use the
 * views it looks up.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 破气
 *
 */
public class BrokenGasActivity extends BaseActivity implements GridViewAddAdpter.Callback{

	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;
	private TextView tvPercent;
	private TextView tvEndDate;
	private TextView tvUnfinished;
	private TextView tvSave;
	private TextView tvOneTitle;
	private TextView tvSecondTitle;
	private TextView tvContent;
	private TextView tvVisible;
	private TextView tvDataCollection;

	private ImageView ivBank;
	private ImageView ivProcessPreview;
	private ImageView ivResourceAllocation;
	private ImageView ivInstallLog;

	private GridViewAddAdpter gridViewAddImgesAdpter;
	/**
	 * One map per selected image, each holding only a "path" key; it is filled only by photoPath,
	 * which clears and refills this same list before notifying the adapter built from it.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	/**
	 * Paths of the selected images: replaced by the selector's result and shortened by the delete
	 * callback. Its size decides whether saving is allowed.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	private GridView gvSelectPicture;
	/**
	 * Request code that matches the selector's result in onActivityResult.
	 */
	private static final int REQUEST_IMAGE = 2;
	//资源调配界面
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	private String installServiceId;
	private String jumpState;

	/**
	 * Holds the most recently created instance, assigned in onCreate, for static access.
	 */
	public static BrokenGasActivity instance;
	//拼接字符串
	private String xx = "准备好相关工器具(填写进箱作业检查表)<br>" +
				"1、打开一侧阀门，进行排气。<br>" +
				"<font color='red'>2、在人员进入箱体之前打开另一侧阀门，用干燥空气发射器进行露点应低于-40℃干燥空气注射，保持变压器内的干燥。</font><br>" ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection_01);

		instance = this;
		// Reads the key from a private preferences file of the same name. If the key is absent,
		// the id is null and that null is passed on to the stage calls and the upload.
		SharedPreferences sharedPreferences = getSharedPreferences("installServiceId",  Context.MODE_PRIVATE);
		installServiceId = sharedPreferences.getString("installServiceId", null);

		// Order matters: the listeners and adapter set up next use the views looked up here.
		initview();
		setLisetener();
		setAdapter();
		// Stage code "11" identifies this screen everywhere in it: here, in the navigation extras
		// and in the upload.
		startStageInstall("11",installServiceId);
		getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);
	}

	// 设置适配
	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(this.datas, this, this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// A tap on any cell opens the selector whatever the position, with the camera
				// shown, at most 6 images and multi-select mode.
				Intent intent = new Intent(BrokenGasActivity.this, MultiImageSelectorActivity.class);
				// whether show camera
				intent.putExtra("show_camera", true);
				// max select image amount
				intent.putExtra("max_select_count", 6);
				// select mode: multi
				intent.putExtra("select_count_mode", 1);
				// default select images (support array list)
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

			if (resultCode == RESULT_OK) {
				// The returned list replaces mSelectPath as a whole, so it holds only what this
				// latest pick chose.
				mSelectPath = data.getStringArrayListExtra("select_result");

				photoPath(mSelectPath);
			}
		}
	}

	/**
	 * Rebuilds datas from the paths in order; for example, paths a and b give {path=a}, {path=b},
	 * and an empty list empties the grid. The parameter shadows the field, and both callers pass
	 * the field itself.
	 */
	private void photoPath(ArrayList<String> mSelectPath) {
		datas.clear();
		Map<String, Object> map;
		String path;
		for (int i = 0; i < mSelectPath.size(); i++) {
			map = new HashMap<String, Object>();
			path = mSelectPath.get(i);
			map.put("path", path);
			datas.add(map);
		}
		gridViewAddImgesAdpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_service_bank:
				finish();
				break;
			case R.id.iv_process_preview:
				// The "unfinishedPage" extra carries this stage code to the preview screen.
				jumpTo(ProcessPerviewActivity.class,false,"unfinishedPage","11");
				break;
			case R.id.iv_resource_allocation:
				jumpTo(EmergencyManagementListActivity.class, false);
				break;
			case R.id.iv_install_log:
				jumpTo(InstallLogActivity.class,false);
				break;
			case R.id.tv_finish_or_save:
				// The upload runs only with at least one image; otherwise a toast asks the user to
				// add images.
				if (mSelectPath.size() > 0) {
					toast("上传数据中，请等待...");
					// The returned state is kept in jumpState and handed to judgeJumpPage.
					jumpState = RequestParams.upload(mSelectPath,"11",installServiceId);
					judgeJumpPage(jumpState, true);
				} else {
					toast("请添加操作图片");
				}
				break;
			case R.id.tv_visible:
				jumpTo(FieldInspectionActivity.class, false);
				break;
			case R.id.tv_unfinished:
				// A new popup is built on each tap; itemsOnClick dismisses whichever one is stored
				// in this field.
				resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(BrokenGasActivity.this,itemsOnClick);
				resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
				break;
			default:
				break;
		}
	}
	/**
	 * The four icons and three text actions all route to onClick.
	 */
	private void setLisetener() {

		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
		ivInstallLog.setOnClickListener(this);

		tvSave.setOnClickListener(this);
		tvUnfinished.setOnClickListener(this);
		tvVisible.setOnClickListener(this);
	}

	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		tvEndDate = (TextView) findViewById(R.id.tv_end_date);
		tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
		tvSave = (TextView) findViewById(R.id.tv_finish_or_save);

		ivBank = (ImageView) findViewById(R.id.iv_service_bank);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);

		tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
		// Adapts the shared layout to this step: sets the title, hides the second title and the
		// data-collection view, and shows tvVisible with the form label that opens
		// FieldInspectionActivity.
		tvOneTitle.setText("破气");
		tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
		tvSecondTitle.setVisibility(View.GONE);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(Html.fromHtml(xx));
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		tvVisible.setText("进箱检查携带工具、材料、仪器仪表登记表");
		tvVisible.setVisibility(View.VISIBLE);
		tvDataCollection = (TextView)findViewById(R.id.tv_data_collection);
		tvDataCollection.setVisibility(View.GONE);
		gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
	}

	/**
	 * Adapter callback: the view's tag gives the item position, so bt_del removes that path and
	 * rebuilds the grid; e.g. tag 1 on [a, b, c] leaves [a, c].
	 */
	@Override
	public void click(View v) {
		int position = (Integer) v.getTag();

		switch (v.getId()) {
			case R.id.bt_del:
				mSelectPath.remove(position);
				photoPath(mSelectPath);
				break;
			default:
				break;
		}
	}

	/**
	 * 资源调配弹窗中按钮的点击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_otc_aid:
					jumpTo(FieldAidActivity.class,false,"unfinishedPage","11");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_resource_allocation:
					jumpTo(EmergencyManagementActivity.class, false,"unfinishedPage","11");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_jump_process:
					jumpTo(JumpProcessActivity.class, false,"unfinishedPage","11");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_cancel:
					resourceAllocationPopupwindown.dismiss();
					break;
				default:
					break;
			}

		}
	};
}
