/*
 * Runs one photo-backed step of an install service, the stage with code "26". It shows the step's
 * instructions, lets the user pick up to six photos into a grid, and uploads them. onCreate reads
 * the service id from shared preferences, wires the views, listeners and grid adapter, then hands
 * the stage code and id to inherited BaseActivity helpers. Both picker results and per-photo
 * deletes rewrite mSelectPath and rebuild datas through photoPath, so the grid and the upload list
 * stay in step.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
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

public class AccessoryInstall01Activity extends BaseActivity implements GridViewAddAdpter.Callback{
	/**
	 * Static handle assigned in onCreate to the most recently created instance; nothing in this
	 * class sets it back to null.
	 */
	public static AccessoryInstall01Activity instance = null;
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

	private GridViewAddAdpter gridViewAddImgesAdpter;
	private  String installServiceId;
	/**
	 * Backing list for the grid: one map per selected photo, holding its file path under the key
	 * "path". photoPath clears and refills this same object rather than reassigning it, so the
	 * list given to the adapter in setAdapter is the one that changes.
	 */
	private List<Map<String, Object>> datas = new ArrayList<>();
	/**
	 * Request code that onActivityResult checks to recognise results coming back from the image
	 * picker.
	 */
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Paths of the currently selected photos. This list is sent to upload and is preselected when
	 * the picker reopens.
	 */
	private ArrayList<String> mSelectPath = new ArrayList<>();

	/**
	 * Created anew on every tap of tv_unfinished and kept in a field so that itemsOnClick can
	 * dismiss the popup shown last.
	 */
	private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
	private OilToPrompt oilToPrompt;
	/**
	 * Step instructions as an HTML fragment. Each <br> starts a numbered item and font color='red'
	 * marks warnings; initview renders it with Html.fromHtml.
	 */
	private String contentHtml="1.确认操纵杆是否正确进入安装位置，单项开关应先检查三相指示位置是否一致，检查合格后方可操动；装上定位螺钉及防雨罩。" +
			"<br>2.操作机构中的传动机构、电动机、传动齿轮和传动杆应固定牢固，连接位置正确，且操作灵活，无卡阻现象；传动机构的摩擦部分应涂以适合当地气候条件的润滑脂。" +
			"<br>3.开关的触头及其连接线性能完好无损，接触良好，限流电阻应完好无断裂现象。" +
			"<br>4.切换装置在极限位置时，其机械联锁与极限开关的电气联锁动作应正确。" +
			"<br>5.应检查开关动作程序，正反转偏差不大于3/4圈，单相开关三相联动时，三相不同步不大于3/4圈。<font color='red'>(调整分解开关的圈数必须在本体注完油后进行)</font>" +
			"<br>6.有载开关油室内应清洁，油室应做密封试验，<font color='red'>调整圈数之前，要确定油室密封性良好后，真空注油。(保证切换开关时是满油状态，针对真空开关。)</font>" +
			"<br>7.对有载分接开关的安装应注意水平轴和垂直轴的配装，应关注开关头部法兰密封件的良好状况，装好后应使手柄转动灵活可靠，分接指示正确。（详见有载开关使用说明书）";
	/**
	 * Holds the string returned by RequestParams.upload, which is passed straight on to
	 * judgeJumpPage.
	 */
	private String jumpState;
	/**
	 * Click handler shared by the buttons of both popups. Each jump passes "26" under
	 * "unfinishedPage" before closing the resource allocation popup, while tv_oil_understand only
	 * closes the oil prompt.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_otc_aid :
					jumpTo(FieldAidActivity.class,false,"unfinishedPage","26");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_jump_process :
					jumpTo(JumpProcessActivity.class,false,"unfinishedPage","26");
					resourceAllocationPopupwindown.dismiss();
					break;
				case R.id.btn_resource_allocation:
					jumpTo(EmergencyManagementActivity.class,false,"unfinishedPage","26");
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
		// The id is null if nothing was stored under this key, and it is passed on unchanged.
		SharedPreferences mySharedPreferences= getSharedPreferences("installServiceId", Activity.MODE_PRIVATE);
		installServiceId = mySharedPreferences.getString("installServiceId",null);
		// initview must run first, because setLisetener and setAdapter dereference the view fields
		// it fills.
		initview();
		setLisetener();
		setAdapter();
		// Stage code "26" identifies this step to the inherited helpers, to the upload and to the
		// popup jumps.
		startStageInstall("26",installServiceId);

		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);

	}

	private void setAdapter() {
		gridViewAddImgesAdpter = new GridViewAddAdpter(datas,this,this);
		gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
		// Tapping any grid item, not only an empty slot, opens the picker.
		gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AccessoryInstall01Activity.this, MultiImageSelectorActivity.class);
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
		// Only RESULT_OK from the picker replaces the selection. Any other result leaves
		// mSelectPath and the grid as they were.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// 获取返回的图片列表
				mSelectPath = data.getStringArrayListExtra("select_result");

				// The returned list replaces the old selection wholesale. For example, if 5 photos
				// were shown and 3 are confirmed, the grid ends with 3 entries.
				photoPath(mSelectPath);

			}
		}
	}

	/**
	 * Rebuilds datas from the given paths, one map per path and in the same order, then tells the
	 * adapter to redraw. An empty list leaves an empty grid.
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
				jumpTo(ProcessPerviewActivity.class,false,"unfinishedPage","26");
				break;
			case R.id.iv_resource_allocation:
				jumpTo(EmergencyManagementListActivity.class,false);
				break;
			case R.id.tv_unfinished:
				resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this,itemsOnClick);
				// The popup is anchored at the bottom of the ll_install_service container.
				resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.tv_finish_or_save:
				// Upload needs at least one photo. With none, the user is asked to add operation
				// pictures and nothing is sent.
				if(mSelectPath.size()<=0){
					toast("请添加操作图片");
					return;
				}
				toast("上传数据中，请等待...");
				// The paths, stage code and service id go to upload, and the state it returns
				// decides the next page.
				jumpState = RequestParams.upload(mSelectPath,"26",installServiceId);
				judgeJumpPage(jumpState,true);
				break;
			case R.id.tv_visible:
				jumpTo(ComponentInfoFormActivity.class,false);
				break;
			case R.id.iv_install_log:
				jumpTo(InstallLogActivity.class,false);
				break;
			case R.id.iv_pop:
				oilToPrompt = new OilToPrompt(this,itemsOnClick);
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
		tvSecondTitle.setText("分接开关安装：");

		tvContent=findViewById(R.id.tv_content);//为名称为tv_content的控件
		tvContent.setText(Html.fromHtml(contentHtml));
		// Lets the long instruction text scroll inside its own TextView.
		tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvVisible = findViewById(R.id.tv_visible);//为名称为tv_visible的控件
		tvVisible.setVisibility(View.VISIBLE);
		tvVisible.setText("产品实际安装各类组件信息表");

		tvDataCollection = findViewById(R.id.tv_data_collection);//为名称为tv_data_collection的控件
		// INVISIBLE hides the label but keeps its space in the layout, unlike GONE.
		tvDataCollection.setVisibility(View.INVISIBLE);
		gvSelectPicture=findViewById(R.id.gv_select_picture);//为名称为gv_select_picture的控件
	}

	/**
	 * Adapter callback: the view's tag carries the grid position, and only the bt_del button is
	 * handled.
	 */
	@Override
	public void click(View v) {
		int position = (int) v.getTag();
		if(v.getId()==R.id.bt_del){
			// position is an int, so this removes by index. With paths [a, b, c] and tag 1 the
			// list becomes [a, c], and then the grid is rebuilt.
			mSelectPath.remove(position);
			photoPath(mSelectPath);
		}
	}
}
