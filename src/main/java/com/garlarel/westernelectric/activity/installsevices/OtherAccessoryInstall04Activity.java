/*
 * Runs one photo-evidence step of the install workflow. On creation it reads the cached
 * installServiceId, binds the shared inspection layout and writes this step's own titles, then
 * reports stage "24" as started and loads progress through BaseActivity helpers. Picked image
 * paths live in mSelectPath and are copied into datas, the map list that GridViewAddAdpter
 * renders; photoPath rebuilds that copy after every pick or delete. The finish button uploads the
 * paths for stage "24" and passes the returned state to judgeJumpPage. The unfinished button and
 * the pop icon open popups that share the itemsOnClick listener.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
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
 * 其他附件安装_在线监测装置安装
 */
public class OtherAccessoryInstall04Activity extends BaseActivity implements GridViewAddAdpter.Callback{
	/**
	 * Points at the most recently created instance; it is set in onCreate and not reset anywhere
	 * in this class.
	 */
	public static OtherAccessoryInstall04Activity instance = null;
	private TextView tvUnfinished, tvSave, tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;
	private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog, ivPop;// 返回，流程预览，资源调配，安装日志
	private ProgressBar pbPercent, pbEndDate;// 完成百分比，剩余天数
	private TextView tvPercent, tvEndDate;// 完成百分比，剩余天数
	/**
	 * Adapter backing list, with one map per selected image keyed "path". The adapter holds this
	 * same list instance, so it is cleared and refilled in place rather than replaced.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private GridViewAddAdpter gridViewAddImgesAdpter;
	private GridView gvSelectPicture; // 上传图片
	private String jumpState; // 记录上传后的跳转状态
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	private OilToPrompt oilToPrompt;
	// 缓存installServiceId
	private String installServiceId;
	private static final int REQUEST_IMAGE = 2; // 选择图片的一个参数
	/**
	 * Selected image paths in pick order; an index here matches the grid position that click()
	 * reads from the delete button's tag. The selector result replaces the whole list.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>(); // 选择的图片集
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection_01);
		instance = this;
		SharedPreferences sp = getSharedPreferences("installServiceId",
				Context.MODE_PRIVATE);
		// This is null when nothing has been cached under this key. The value is passed unchanged
		// to the stage-start, progress and upload calls.
		installServiceId = sp.getString("installServiceId", null);
		// initview must run first because setLisetener and setAdapter dereference the view fields
		// it assigns. setAdapter must also run before any photoPath call, since photoPath notifies
		// the adapter.
		initview();
		setLisetener();
		setAdapter();
		startStageInstall("24", installServiceId); // 进入页面开启当前阶段安装
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate); // 获取当前进度条百分比及剩余天数
	}
	/**
	 * 初始化适配器
	 */
	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick
			(AdapterView<?> parent, View view, int position, long id) {
				// 调用图片选择器
				Intent intent = new Intent(OtherAccessoryInstall04Activity.this,
						MultiImageSelectorActivity.class);
				// Selector options: the camera tile is shown, at most 6 images can be picked, and
				// the mode is 1.
				intent.putExtra("show_camera", true);
				intent.putExtra
				("max_select_count", 6);
				intent.putExtra("select_count_mode", 1);
				// 把已有的存到list中
				if (mSelectPath != null && mSelectPath.size() > 0) {
					intent.putExtra("default_list", mSelectPath);
				}
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
	}
	@Override
	protected void onActivityResult
	(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the selector's result is handled, and only on RESULT_OK; a cancelled pick leaves
		// the previous selection and the grid untouched.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				mSelectPath = data
						.getStringArrayListExtra("select_result");
				photoPath(mSelectPath);
			}
		}
	}
	// 刷新已选图片列表
	private void photoPath(ArrayList<String> mSelectPath2) {
		// Rebuilds datas from scratch. For example, paths [a, b, c] give three maps {path=a},
		// {path=b}, {path=c}, and notifyDataSetChanged then redraws the grid; an empty list leaves
		// datas empty.
		datas.clear();
		for (int i = 0; i < mSelectPath2.size(); i++) {
			Map<String, Object> map = new HashMap<>();
			map.put("path", mSelectPath2.get(i));
			datas.add(map);
		}
		gridViewAddImgesAdpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_service_bank: // 返回
				finish();
				break;
			case R.id.iv_process_preview: // 流程预览
				jumpTo(ProcessPerviewActivity.class, false,
						"unfinishedPage", "24");
				break;
			case R.id.iv_resource_allocation: // 资源调配
				jumpTo(EmergencyManagementListActivity.class, false);
				break;
			case R.id.iv_install_log: // 安装日志
				jumpTo(InstallLogActivity.class, false);
				break;
			case R.id.tv_finish_or_save: // 完成
				// The upload is refused with a prompt when no image has been chosen.
				if (mSelectPath.size() > 0) {
					toast("上传数据中，请等待...");
					// The upload's result string is kept in jumpState and handed, together with
					// true, to judgeJumpPage.
					jumpState = RequestParams.upload
							(mSelectPath, "24", installServiceId);
					judgeJumpPage(jumpState, true);
				} else {
					toast("请添加操作图片");
				}
				break;
			case R.id.tv_unfinished: // 未完成
				// A fresh popup is built on each tap and stored in the field, so itemsOnClick
				// always dismisses the latest one.
				resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OtherAccessoryInstall04Activity.this, itemsOnClick);
				resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_visible: // 可视化界面
				jumpTo(ComponentInfoFormActivity.class, false);
				break;
			case R.id.iv_pop:
				// The prompt popup follows the same pattern and reuses itemsOnClick, where its
				// tv_oil_understand button dismisses oilToPrompt.
				oilToPrompt = new OilToPrompt(this, itemsOnClick);
				oilToPrompt.showAtLocation(findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
				break;
		}
	}

    /*
     * 资源调配选择列表点击
     */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by button id. The cancel button and the three navigation buttons act on
			// resourceAllocationPopupwindown, so they require that the unfinished popup was opened
			// first; only tv_oil_understand touches oilToPrompt.
			switch (v.getId()) {
				case R.id.btn_cancel:
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_resource_allocation:
					jumpTo(EmergencyManagementActivity.class, false,
							"unfinishedPage",
							"24");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_otc_aid:
					jumpTo(FieldAidActivity.class, false, "unfinishedPage", "24");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_jump_process:
					jumpTo(JumpProcessActivity.class, false,
							"unfinishedPage", "24");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.tv_oil_understand:
					oilToPrompt.dismiss();
					break;
			}
		}
	};
	/**
	 * 设置监听
	 */
	private void setLisetener() {
		// Routes all eight header and footer views to onClick; the grid's items get their own
		// listener in setAdapter.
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
	 * 初始化布局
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
		// The layout is shared with other screens, so this step turns on the pop icon and the
		// visible-link text and writes its own titles here.
		ivPop.setVisibility(View.VISIBLE);
		tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
		tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
		tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
		tvOneTitle.setText("附件安装 > 其他附件安装");
		tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
		tvSecondTitle.setText("在线监测装置安装：");
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText("在线监测装置按说明书规定安装。");
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		tvVisible.setVisibility(View.VISIBLE);
		tvVisible.setText("产品实际安装各类组件信息表");

		tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
		// INVISIBLE rather than GONE hides the data-collection view but keeps its space in the
		// layout.
		tvDataCollection.setVisibility(View.INVISIBLE);
		gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
	}
	@Override
	public void click(View view) {
		// The delete button's tag carries its grid position. Unboxed to int, it selects
		// List.remove(int) and removes by index; for example, tag 1 on [a, b, c] leaves [a, c]
		// before the grid is rebuilt.
		int p = (Integer) view.getTag();
		switch (view.getId()) {
			case R.id.bt_del:
				mSelectPath.remove(p);
				photoPath(mSelectPath);
				break;
		}
	}

}
