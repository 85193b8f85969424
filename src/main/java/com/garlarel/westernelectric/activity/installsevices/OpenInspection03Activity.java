/*
 * Runs stage "3" of an install-service workflow. It shows a fixed HTML checklist, lets the user
 * pick up to six photos, and uploads them for that stage. onCreate reads the service id from
 * shared preferences, binds views, wires listeners and the photo grid, then calls BaseActivity
 * helpers to start the stage and load progress. mSelectPath is the single source for the grid:
 * selector results replace it and adapter deletes edit it, and photoPath rebuilds datas after each
 * change. Saving uploads mSelectPath and passes the returned state to judgeJumpPage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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
 * Implements GridViewAddAdpter.Callback so the grid adapter can report delete taps back through
 * click.
 */
public class OpenInspection03Activity extends BaseActivity implements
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
	 * Backing list for the grid adapter; each entry is a map with a single "path" key, rebuilt
	 * from mSelectPath by photoPath.
	 */
	private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
	private GridViewAddAdpter gridViewAddImgesAdpter;
	/**
	 * Checklist text that initview renders with Html.fromHtml: <br> separates the five numbered
	 * items, and font tags colour selected passages red.
	 */
	private String xx = "1.开箱检查前，应通知业主、监理单位和生产厂家一起，到现场共同清点、交接附件。"
			+ "<br>" + "2.附件开箱前应先检查包装箱完好程度，若有损伤， "
			+ "需拍照留档。" + "<br>" + "3.<font color='red'>对CT、"
			+ "套管等附件进行相关实验（拉杆式结构套管要检查拉杆是否紧固，防止脱落）。</font><br>" + "4.应先将仪器"
			+ "仪表箱开箱检查，各类仪表外观无问题，交用" + "户尽快校验。<font color='red'>同时将各类仪表箱内的说明书、合格证、"
			+ "校验报告等交用户存档（应说明交接几份资料，用户收到了几份）。</font><br>"
			+ "5.将资料箱开箱后，所有资料移交用户，"
			+ " 若现场安装需要， 可向用户说明临时借出。利用箱中装箱清单，逐一清点其他附件，做好清点记录。";
	/**
	 * Request code matched in onActivityResult to recognise results from the image selector.
	 */
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Paths currently chosen; passed back to the selector as its default selection and uploaded on
	 * save.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	public static OpenInspection03Activity instance;
	private String jumpState;
	private DataCollectionDialog dialog;
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	/**
	 * Read from shared preferences in onCreate; null if no value has been stored, and passed as-is
	 * to the stage, progress and upload calls.
	 */
	private String installServiceId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as OpenInspection04Activity; this stage's title and text are set afterwards
		// in initview.
		setContentView(R.layout.activity_open_inspection_01);
		instance = this;
		SharedPreferences sp = getSharedPreferences("installServiceId",
				MODE_PRIVATE);
		installServiceId = sp.getString("installServiceId", null);
		// initview must run before setLisetener and setAdapter, which dereference the views it
		// looks up.
		initview();
		setLisetener();
		setAdapter();
		// 开始安装
		startStageInstall("3", installServiceId);
		// 获取流程数据
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent,
				tvEndDate);
	}

	// 适配器
	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas,
				OpenInspection03Activity.this, OpenInspection03Activity.this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		gvSelectPicture.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Opens the multi-image selector with the camera allowed and at most 6 picks. The
				// current selection is pre-ticked, so reopening edits the set instead of
				// restarting it.
				Intent intent = new Intent(OpenInspection03Activity.this,
						MultiImageSelectorActivity.class);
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
		// Only an OK result replaces the selection; a cancelled selector leaves mSelectPath and
		// the grid untouched.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				mSelectPath = data
						.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
				photoPath(mSelectPath);
			}
		}
	}

	/**
	 * Rebuilds datas from scratch rather than appending, so the grid mirrors the given list; e.g.
	 * paths [a, b] yield two maps, {path=a} and {path=b}. The parameter shadows the field.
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
			jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "3");
			break;
		case R.id.iv_resource_allocation:
			jumpTo(EmergencyManagementListActivity.class, false);
			break;
		case R.id.iv_install_log:
			jumpTo(InstallLogActivity.class, false);
			break;
		case R.id.tv_unfinished:
			// A new popup is built on each tap; itemsOnClick dismisses whichever instance this
			// field last held.
			resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(
					OpenInspection03Activity.this, itemsOnClick);
			resourceAllocationPopupwindown
					.showAtLocation(findViewById(R.id.ll_install_service),
							Gravity.BOTTOM, 0, 0);
			break;
		case R.id.tv_visible:
			jumpTo(TransformerAcceptanceListActivity.class, false);
			break;
		case R.id.tv_finish_or_save:

			// Save needs at least one photo. The paths are then uploaded under stage "3", and the
			// returned state decides the next page via judgeJumpPage.
			if (mSelectPath.size() > 0) {
				toast("上传数据中，请等待...");
				jumpState = RequestParams.upload(mSelectPath, "3",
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
		// Each navigation option passes "unfinishedPage"="3" to identify this stage and then
		// closes the popup; cancel only closes it.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_otc_aid:
				jumpTo(FieldAidActivity.class, false, "unfinishedPage", "3");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_resource_allocation:
				jumpTo(EmergencyManagementActivity.class, false,
						"unfinishedPage", "3");
				resourceAllocationPopupwindown.dismiss();
				break;
			case R.id.btn_jump_process:
				jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "3");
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
		// The data-collection entry gets its own listener, which builds a fresh dialog on each
		// tap. In this stage initview hides that view, so it cannot be tapped here.
		tvDataCollection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog=new DataCollectionDialog(OpenInspection03Activity.this);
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
		tvSecondTitle.setText("附件检查");
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvContent.setText(Html.fromHtml(xx));
		tvVisible = (TextView) findViewById(R.id.tv_visible);
		tvVisible.setVisibility(View.VISIBLE);
		tvDataCollection=(TextView)findViewById(R.id.tv_data_collection);
		tvDataCollection.setVisibility(View.GONE);
		gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
	}

	@Override
	public void click(View v) {
		// Adapter callback in which the view's tag holds the grid position. Removing that index
		// and then rebuilding keeps datas aligned; e.g. [a, b, c] with tag 1 becomes [a, c].
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.bt_del:
			mSelectPath.remove(position);
			photoPath(mSelectPath);
			break;
		}
	}
}
