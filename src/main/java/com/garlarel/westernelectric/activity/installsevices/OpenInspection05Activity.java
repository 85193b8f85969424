/*
 * Drives the tool-preparation step of the opening inspection, which is stage "5", and lets the
 * user pick up to six photos and upload them. onCreate reads installServiceId from
 * SharedPreferences, finds the views, wires the listeners and the photo grid, then passes the
 * stage and id to the base-class stage and progress calls. mSelectPath holds the chosen image
 * paths, and datas is rebuilt from it by photoPath whenever the selector returns or the adapter
 * reports a delete. Saving needs at least one photo; it uploads the paths and hands the returned
 * state to judgeJumpPage.
 */
package com.garlarel.westernelectric.activity.installsevices;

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
import com.garlarel.westernelectric.ui.DataCollectionDialog;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 施工单位的工器具准备情况
 * 
 */
public class OpenInspection05Activity extends BaseActivity implements
		GridViewAddAdpter.Callback {

	private TextView tvPercent;
	private TextView tvEndDate;
	private TextView tvUnfinished;
	private TextView tvSave;
	private TextView tvVisible;
	private TextView tvDataCollection;
	private ImageView ivBank;
	private ImageView ivProcessPreview;
	private ImageView ivResourceAllocation;
	private ImageView ivInstallLog;
	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

	private DataCollectionDialog dialog;
	private String installServiceId;
	private GridView gvSelectPicture; // 图片展示
	/**
	 * Replaced as a whole by the selector's result and shrunk by deletes; its index order matches
	 * datas, because photoPath rebuilds datas from it.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>(); // 选好的图片路径集合
	private static final int REQUEST_IMAGE = 2; // 选择图片时需要的请求码
	private GridViewAddAdpter gridViewAddImgesAdpter;
	/**
	 * Each map holds one "path" entry. photoPath clears and refills this same list, then notifies
	 * the adapter built over it in setAdapter.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();// 选择图片时需要的数据源
	/**
	 * Html.fromHtml in initview turns the br tag into a line break and colours the second sentence
	 * red.
	 */
	private String tipHtml = "准备好相关设备及主要辅助材料，并填写下方表格。<br>"
			+ "<font color='red'>注意：各种需要吊装的部件应备齐合适的吊具。</font>";
	private TextView tvContent;
	private TextView tvSecondTitle;
	private String jumpState; // 上传后跳转的页面
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static OpenInspection05Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection_01);
		instance = this;
		SharedPreferences sp = getSharedPreferences("installServiceId",
				MODE_PRIVATE);
		// Null if no id was ever stored; the null is then passed on to the stage, progress and
		// upload calls unchanged.
		installServiceId = sp.getString("installServiceId", null);
		// initview must run first, because setLisetener, setAdapter and getProcess all use the
		// views it finds.
		initview();
		setLisetener();
		setAdapter();
		// "5" is this screen's stage number, and the same value is used by the upload and the
		// "unfinishedPage" extras.
		startStageInstall("5", installServiceId);
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
	}

	/**
	 * Every tap on a grid cell opens the selector, whatever its position; deleting goes through
	 * the adapter's click callback instead.
	 */
	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OpenInspection05Activity.this,
						MultiImageSelectorActivity.class);
				// whether show camera
				intent.putExtra("show_camera", true);
				// max select image count
				intent.putExtra("max_select_count", 6);
				// select mode (multi)
				intent.putExtra("select_count_mode", 1);
				// default select images (support array list)
				if (mSelectPath != null && mSelectPath.size() > 0) {
					// Passing the current paths preselects them, so the selector returns the whole
					// new selection rather than only the additions.
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理获取图片结果
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// The result replaces the old list. For example, with three photos chosen and one
				// deselected on reopening, mSelectPath ends up holding two paths.
				mSelectPath = data.getStringArrayListExtra("select_result");
				photoPath(mSelectPath);
			}
		}
	}

	/**
	 * 展示选择的图片
	 * 
	 * @param mSelectPath2 选好的图片路径集合
	 */
	private void photoPath(ArrayList<String> mSelectPath2) {
		// Clearing first means removed paths disappear from the grid. For example, paths ["a","b"]
		// become two maps, {path=a} and {path=b}.
		datas.clear();
		for (int i = 0; i < mSelectPath2.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("path", mSelectPath2.get(i));
			datas.add(map);
		}
		gridViewAddImgesAdpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_service_bank: // 返回
			this.finish();
			break;
		case R.id.iv_process_preview: // 流程预览
			jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "5");
			break;
		case R.id.iv_resource_allocation: // 应急预案库
			jumpTo(EmergencyManagementListActivity.class, false);
			break;
		case R.id.iv_install_log: // 施工日志
			jumpTo(InstallLogActivity.class, false);
			break;
		case R.id.tv_finish_or_save: // 保存和完成
			// Saving is refused with a toast until at least one photo is chosen.
			if (mSelectPath.size() <= 0) {
				toast("请添加操作图片");
				return;
			}
			toast("上传数据中，请等待...");
			// The value returned by the upload decides where judgeJumpPage goes next.
			jumpState = RequestParams.upload(mSelectPath, "5", installServiceId);
			judgeJumpPage(jumpState, true);
			break;
		case R.id.tv_unfinished: // 未完成事项
			// A new popup is made on each tap; itemsOnClick reads this field, so its dismiss calls
			// act on the latest popup.
			resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(
					this, itemsOnClick);
			// 显示窗口
			resourceAllocationPopupwindown.showAtLocation(
					this.findViewById(R.id.ll_install_service),
					Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.tv_visible: // 现场安装准备设备
			jumpTo(AuxiliaryMaterialsActivity.class, false);
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出窗口中按钮的监听事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each jump passes stage "5" as "unfinishedPage" and then closes the popup; cancel
			// only closes it.
			switch (v.getId()) {
			case R.id.btn_resource_allocation: // 应急资源分配
				jumpTo(EmergencyManagementActivity.class, false,
						"unfinishedPage", "5");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_jump_process: // 跳转施工流程
				jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "5");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_otc_aid: // 应急辅助系统预案
				jumpTo(FieldAidActivity.class, false, "unfinishedPage", "5");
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

	private void setLisetener() {
		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		ivResourceAllocation.setOnClickListener(this);
		ivInstallLog.setOnClickListener(this);
		tvSave.setOnClickListener(this);
		tvUnfinished.setOnClickListener(this);
		tvVisible.setOnClickListener(this);
		// A fresh dialog is created on every tap instead of reusing the previous one.
		tvDataCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new DataCollectionDialog(OpenInspection05Activity.this);
				dialog.show();
			}
		});
	}

	/**
	 * The screen uses the shared layout activity_open_inspection_01 and sets its own title, HTML
	 * tip and extra link text here.
	 */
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
		tvSecondTitle.setText("施工单位的工器具准备情况");
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(Html.fromHtml(tipHtml));
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		tvVisible.setText("现场安装需准备的设备及主要辅助材料");
		// Made visible on this screen so the auxiliary-materials link in onClick can be reached.
		tvVisible.setVisibility(View.VISIBLE);
		tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
		gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
	}

	@Override
	public void click(View v) {
		// The adapter's tag is the photo's grid position, which equals its index in mSelectPath.
		// For example, with paths [a,b,c], deleting position 1 leaves [a,c], and the grid is
		// rebuilt to match.
		final int position = (Integer) v.getTag(); // 要删除的图片位置
		switch (v.getId()) {
		case R.id.bt_del:
			mSelectPath.remove(position);
			photoPath(mSelectPath);
			break;
		}
	}
}
