/*
 * Handles stage "4" of the install-service workflow. It shows inspection guidance from a string
 * resource, collects up to six photos in a grid, and uploads them for this stage on save. Startup
 * reads the service id from shared preferences, binds views, and attaches listeners and the grid
 * adapter. It then calls the BaseActivity helpers that start the stage and fill the progress bars.
 * mSelectPath drives the grid: selector results replace it, adapter delete callbacks shrink it,
 * and photoPath rebuilds datas from it each time.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.GridViewAddAdpter;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.ui.DataCollectionDialog;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as GridViewAddAdpter.Callback; the adapter calls click when a per-item delete button is
 * pressed.
 */
public class OpenInspection04Activity extends BaseActivity implements
		GridViewAddAdpter.Callback {

	private TextView tvSecondTitle, tvContent,tvVisible, tvUnfinished, tvSave,tvDataCollection;
	private GridView gvSelectPicture;
	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;
	private TextView tvPercent;
	private TextView tvEndDate;
	private ImageView ivBank, ivProcessPreview, ivResourceAllocation,
			ivInstallLog;
	/**
	 * Grid contents, one map per selected path under the key "path", regenerated by photoPath.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private GridViewAddAdpter gridViewAddImgesAdpter;
	/**
	 * Identifies the image selector's result in onActivityResult.
	 */
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Current picks, used as the selector's pre-selection and as the upload payload.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	public static OpenInspection04Activity instance;
	private String jumpState;
	private DataCollectionDialog dialog;
	private ProgressBar progressBarPicture;
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	/**
	 * Null when no id is saved in preferences; forwarded unchanged to startStageInstall,
	 * getProcess and the upload.
	 */
	private String installServiceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection_01);
		instance = this;
		SharedPreferences sp = getSharedPreferences("installServiceId",
				MODE_PRIVATE);
		installServiceId = sp.getString("installServiceId", null);
		// Views must be looked up before listeners and the adapter are attached to them.
		initview();
		setLisetener();
		setAdapter();
		// 开始安装
		startStageInstall("4", installServiceId);
		// 获取流程数据
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent,
				tvEndDate);
	}

	// 适配器
	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas,
				OpenInspection04Activity.this, OpenInspection04Activity.this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		gvSelectPicture.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(OpenInspection04Activity.this,
						MultiImageSelectorActivity.class);
				// Selector configuration: camera on, multi-select capped at 6, and existing paths
				// sent as the default list so the user sees earlier picks.
				intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA,
						true);
				// 最大可选择图片数量
				intent.putExtra(
						MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
				// 选择模式
				intent.putExtra(
						MultiImageSelectorActivity.EXTRA_SELECT_MODE,
						MultiImageSelectorActivity.MODE_MULTI);
				// 默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra(
							MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
							mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE) {
			// Any result other than OK is ignored, keeping the previous selection.
			if (resultCode == RESULT_OK) {
				mSelectPath = data
						.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
				photoPath(mSelectPath);
			}
		}
	}

	/**
	 * Clears and refills datas so the adapter shows exactly the given paths, then refreshes; an
	 * empty list leaves an empty grid.
	 */
	private void photoPath(ArrayList<String> mSelectPath) {
		datas.clear();
		for (int i = 0; i < mSelectPath.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("path", mSelectPath.get(i));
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
			jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "4");
			break;
		case R.id.iv_resource_allocation:
			jumpTo(EmergencyManagementListActivity.class, false);
			break;
		case R.id.iv_install_log:
			jumpTo(InstallLogActivity.class, false);
			break;
		case R.id.tv_unfinished:
			// Builds and shows a fresh popup at the bottom of the install-service container; the
			// field is kept so itemsOnClick can dismiss it.
			resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(
					OpenInspection04Activity.this, itemsOnClick);
			resourceAllocationPopupwindown.showAtLocation(
					findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0,
					0);
			break;
		case R.id.tv_visible:
			jumpTo(TransformerAcceptanceListActivity.class, false);
			break;
		case R.id.tv_finish_or_save:

			// Upload is refused with a toast while no photo is selected. Otherwise the paths go up
			// under stage "4", and judgeJumpPage acts on the returned state.
			if (mSelectPath.size() > 0) {
				toast("上传数据中，请等待...");
				jumpState = RequestParams.upload(mSelectPath, "4",
						installServiceId);

				judgeJumpPage(jumpState, true);
			} else {
				toast("请添加操作图片");
			}
			break;
		}
	}

	// popupwindown的点击事件
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// Navigation choices give the target "unfinishedPage"="4" so it knows the originating
		// stage; every branch except default closes the popup.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_otc_aid:
				jumpTo(FieldAidActivity.class, false, "unfinishedPage", "4");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_resource_allocation:
				jumpTo(EmergencyManagementActivity.class, false,
						"unfinishedPage", "4");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_jump_process:
				jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "4");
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

	// 控件添加监听
	private void setLisetener() {
		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
		ivInstallLog.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvUnfinished.setOnClickListener(this);
		tvVisible.setOnClickListener(this);
		// Unlike the shared onClick, this view opens a new DataCollectionDialog on every tap.
		// initview does not change its visibility, so it stays as the layout sets it.
		tvDataCollection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog=new DataCollectionDialog(OpenInspection04Activity.this);
				dialog.show();
			}
		});

	}

	// 根据id初始化控件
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
		tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
		tvSecondTitle.setText("裸装件的检查验收");
		tvContent = (TextView) findViewById(R.id.tv_content);
		// Guidance text comes from a string resource rather than inline HTML.
		tvContent.setText(R.string.lzys);
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		tvVisible.setVisibility(View.VISIBLE);
		tvDataCollection=(TextView)findViewById(R.id.tv_data_collection);
		gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
		progressBarPicture = (ProgressBar) findViewById(R.id.progressBar_picture);
	}

	@Override
	public void click(View v) {
		// The tag carries the item's position; that path is removed and the grid rebuilt, e.g. [a,
		// b] with tag 0 leaves [b].
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.bt_del:
			mSelectPath.remove(position);
			photoPath(mSelectPath);
			break;
		}
	}
}
