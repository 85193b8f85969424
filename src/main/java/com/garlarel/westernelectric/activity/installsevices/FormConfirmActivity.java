/*
 * Shows the form-confirmation checklist for the install service whose id is kept in the
 * "installServiceId" preferences. It has six form rows, each marked done or still open from a
 * server status query. getStateOfAllTables posts the id, stores the overall state and six per-form
 * states in fields, then hands off to setData on the UI thread, which locks finished rows and
 * swaps their icon. Open rows and toolbar icons go through onClick to the matching screen. The
 * complete button only proceeds once the overall state is no longer "0"; getProcess then asks the
 * server whether to upload and jump on or to open the emergency list.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:表格确认
 */
public class FormConfirmActivity extends BaseActivity{

	/**
	 * Read once in onCreate and reused as the id in every request and jump this screen makes; a
	 * missing preference leaves it null.
	 */
	private String installServiceId;
	//所有表格是否都已完成
	private String state = "0";
	//运输单是否完成
	private String state1 = "0";
	//辅助材料是否完成
	private String state2 = "0";
	//零部件信息是否完成
	private String state3 = "0";
	//安装现场缺陷记录是否完成
	private String state4 = "0";
	//电工工具登记是否完成
	private String state5 = "0";
	//油品配送表是否完成
	private String state6 = "0";
	private ImageView iv1,iv2,iv3,iv4,iv5,iv6;
	private ImageView ivResourceAllocation,ivProcessPreview,ivInstallLog,ivBank;
	private RelativeLayout rl1,rl2,rl3,rl4,rl5,rl6;
	private TextView tvPercent,tvComplete;
	/**
	 * Written by the details callback on an OkHttp worker thread and read afterwards on the UI
	 * thread; it stays false unless a reply with reqCode "1" sets it.
	 */
	private boolean flag;
	//跳转页面
	private String jumpState;
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	private ProgressBar pbPercent,pbEndDate;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_form_confirm);
	// Mode 0 is Context.MODE_PRIVATE; the file and the key share the same name.
	SharedPreferences sp = getSharedPreferences("installServiceId", 0);
	installServiceId = sp.getString("installServiceId", null);
	// Views must be bound before listeners are attached and before any reply reaches setData,
	// which touches the same fields.
	initview();
	setLisetener();
	//判断各类表格是否都完成
	getStateOfAllTables(installServiceId);
	//进入第三阶段，参数为第三阶段跳转的行数
	startStageInstall("45",installServiceId);
		//进入安装服务
	getProcess(installServiceId,pbPercent,pbEndDate,tvPercent);
}

@Override
protected void onResume() {
	// Re-queries on every return to this screen, so a form finished in a child screen shows as
	// done and its row gets locked.
	super.onResume();
	//判断各类表格是否都完成
	getStateOfAllTables(installServiceId);
}

/**
  * 功能描述:获取各个表格完成的状态信息
  */
private void getStateOfAllTables(String installTaskId){
	// A fresh client is built per call; nothing is shared with getProcess.
	OkHttpClient client = new OkHttpClient();
	MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
	builder.addFormDataPart("installTaskId",installTaskId);
	RequestBody requestBody = builder.build();
	Request request = new Request.Builder().url(HttpUrl.getStateOfAllTables).post(requestBody).build();
	// enqueue runs the call off the main thread, and both callbacks arrive on a worker thread, so
	// views are only touched inside runOnUiThread.
	client.newCall(request).enqueue(new Callback() {

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			String result = response.body().string();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String reqCode = jsonObject.getString("reqCode");
				// For any other reqCode the state fields keep their previous values (initially
				// "0") and setData still runs, redrawing the last known state.
				if(reqCode.equals("1")){
					state = jsonObject.getJSONObject("data").getString("state");
					// infoState positions 0 to 5 map in order to state1..state6 and so to rows
					// rl1..rl6; each element is cast, so the server must send them as JSON
					// strings.
					state1 = (String) jsonObject.getJSONObject("data").getJSONArray("infoState").get(0);
					state2 = (String) jsonObject.getJSONObject("data").getJSONArray("infoState").get(1);
					state3 = (String) jsonObject.getJSONObject("data").getJSONArray("infoState").get(2);
					state4 = (String) jsonObject.getJSONObject("data").getJSONArray("infoState").get(3);
					state5 = (String) jsonObject.getJSONObject("data").getJSONArray("infoState").get(4);
					state6 = (String) jsonObject.getJSONObject("data").getJSONArray("infoState").get(5);
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setData();
					}
				});
			} catch (JSONException e) {
				// A malformed body or a missing key ends up here and skips the UI refresh
				// entirely.
				e.printStackTrace();
			}
		}
		
		// Network failures are ignored; the rows keep whatever they last showed and state keeps
		// blocking the complete button if it was "0".
		@Override
		public void onFailure(Call call, IOException e) {
			
		}
	});
	
}

/**
  * 功能描述:根据表格是否完成显示不同的结果
  */
private void setData() {
	// Only the exact string "1" counts as done: that row stops taking clicks and shows choose03,
	// anything else keeps it clickable with btn_more. Example: infoState ["1","0","1","0","0","0"]
	// locks rows 1 and 3 and leaves the other four open.
	if("1".equals(state1)){
		rl1.setClickable(false);
		iv1.setBackgroundResource(R.drawable.choose03);
	}else {
		rl1.setClickable(true);
		iv1.setBackgroundResource(R.drawable.btn_more);
	}
	if("1".equals(state2)){
		rl2.setClickable(false);
		iv2.setBackgroundResource(R.drawable.choose03);
	}else {
		rl2.setClickable(true);
		iv2.setBackgroundResource(R.drawable.btn_more);
	}
	if("1".equals(state3)){
		rl3.setClickable(false);
		iv3.setBackgroundResource(R.drawable.choose03);
	}else {
		rl3.setClickable(true);
		iv3.setBackgroundResource(R.drawable.btn_more);
	}
	if("1".equals(state4)){
		rl4.setClickable(false);
		iv4.setBackgroundResource(R.drawable.choose03);
	}else {
		rl4.setClickable(true);
		iv4.setBackgroundResource(R.drawable.btn_more);
	}
	if("1".equals(state5)){
		rl5.setClickable(false);
		iv5.setBackgroundResource(R.drawable.choose03);
	}else {
		rl5.setClickable(true);
		iv5.setBackgroundResource(R.drawable.btn_more);
	}
	if("1".equals(state6)){
		rl6.setClickable(false);
		iv6.setBackgroundResource(R.drawable.choose03);
	}else {
		rl6.setClickable(true);
		iv6.setBackgroundResource(R.drawable.btn_more);
	}
}

/**
 * 功能描述:进入各表格界面或其他功能页面
 */
@Override
public void onClick(View v) {
	// Rows reach this switch only while clickable, that is while their form is not yet done; the
	// complete button and back icon have their own listeners.
	switch (v.getId()) {
		case R.id.iv_install_log:
			jumpTo(InstallLogActivity.class, false);
			break;
		case R.id.iv_process_preview:
			// Passes the same stage code "45" that onCreate gives to startStageInstall, as the
			// unfinishedPage extra.
			jumpTo(ProcessPerviewActivity.class,false,"unfinishedPage","45");
			break;
		case R.id.iv_resource_allocation:
			jumpTo(EmergencyManagementListActivity.class,false);
			break;
		//运输单
		case R.id.rl_form_confirm_1:
			jumpTo(TransformerAcceptanceListActivity.class,false);
			break;
		//辅助材料
		case R.id.rl_form_confirm_2:
			jumpTo(AuxiliaryMaterialsActivity.class,false);
			break;
		//零部件
		case R.id.rl_form_confirm_3:
			jumpTo(ComponentInfoFormActivity.class,false);
			break;
		//安装现场缺陷记录
		case R.id.rl_form_confirm_4:
			jumpTo(FieldInspectionActivity.class,false);
			break;
		//电工工具登记
		case R.id.rl_form_confirm_5:
			jumpTo(ToolRegistrationFormActivity.class,false);
			break;
		//油品配送
		case R.id.rl_form_confirm_6:
			jumpTo(OilsDistributionFormActivity.class,false);
			break;
	}
}

/**
  * 功能描述:获取安装服务详情
  */
private void getProcess(String installServiceId) {
	OkHttpClient client = new OkHttpClient();
	MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
	// The same id is sent here under the key installationServiceId, unlike the installTaskId key
	// of the status query.
	builder.addFormDataPart("installationServiceId",installServiceId);
	RequestBody requestBody = builder.build();
	Request request = new Request.Builder().url(HttpUrl.getInstallServiceDetails).post(requestBody).build();
	client.newCall(request).enqueue(new Callback() {

		@Override
		public void onResponse(Call call, Response response) throws IOException {
			String result = response.body().string();
			try {
				JSONObject jsonObject = new JSONObject(result);
				String reqCode = jsonObject.getString("reqCode");
				// If reqCode is not "1", flag keeps its previous value and the branch below still
				// runs.
				if(reqCode.equals("1")){
					 flag = jsonObject.getJSONObject("data").getBoolean("flag");
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// true: upload with stage "45" and let judgeJumpPage choose the next page
						// from the returned string; false, including when no valid reply ever set
						// it, opens the emergency list instead.
						if(flag){
							jumpState = RequestParams.upload(mSelectPath, "45", installServiceId);
							//跳转动态信息界面
							judgeJumpPage(jumpState,true);
						}else {
							jumpTo(EmergencyManagementListActivity.class,false);
						}
					}
				});
			} catch (JSONException e) {
				// A bad reply skips the jump, so tapping complete then appears to do nothing.
				e.printStackTrace();
			}
		}
		
		// Network failures are ignored here too; no toast and no jump.
		@Override
		public void onFailure(Call call, IOException e) {
			
		}
	});
	
}

/**
  * 功能描述:绑定点击事件
  */
private void setLisetener() {
	// All six rows and the three toolbar icons share this activity's onClick, which tells them
	// apart by view id.
	rl1.setOnClickListener(this);
	rl2.setOnClickListener(this);
	rl3.setOnClickListener(this);
	rl4.setOnClickListener(this);
	rl5.setOnClickListener(this);
	rl6.setOnClickListener(this);

	ivResourceAllocation.setOnClickListener(this);
	ivProcessPreview.setOnClickListener(this);
	ivInstallLog.setOnClickListener(this);
	
	tvComplete.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the overall state from the last status reply; until a reply with reqCode "1"
			// says otherwise it is "0" and the tap only shows a toast.
			if("0".equals(state)){
				toast("请确认所有的表格已完成");
			}else {
				getProcess(installServiceId);
			}
		}
	});
	ivBank.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	});
}

/**
  * 功能描述:初始化view
  */
private void initview() {
	// IDs come from activity_form_confirm; row rl_form_confirm_N pairs with icon iv_form_confirm_N
	// for N from 1 to 6.
	pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
	pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
	tvPercent = (TextView) findViewById(R.id.tv_percent);
	
	tvComplete = (TextView) findViewById(R.id.tv_form_confirm_complete);
	
	ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
	ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
	ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
	ivBank = (ImageView) findViewById(R.id.iv_service_bank);
	
	rl1 = (RelativeLayout) findViewById(R.id.rl_form_confirm_1);
	rl2 = (RelativeLayout) findViewById(R.id.rl_form_confirm_2);
	rl3 = (RelativeLayout) findViewById(R.id.rl_form_confirm_3);
	rl4 = (RelativeLayout) findViewById(R.id.rl_form_confirm_4);
	rl5 = (RelativeLayout) findViewById(R.id.rl_form_confirm_5);
	rl6 = (RelativeLayout) findViewById(R.id.rl_form_confirm_6);
	
	iv1 = (ImageView) findViewById(R.id.iv_form_confirm_1);
	iv2 = (ImageView) findViewById(R.id.iv_form_confirm_2);
	iv3 = (ImageView) findViewById(R.id.iv_form_confirm_3);
	iv4 = (ImageView) findViewById(R.id.iv_form_confirm_4);
	iv5 = (ImageView) findViewById(R.id.iv_form_confirm_5);
	iv6 = (ImageView) findViewById(R.id.iv_form_confirm_6);
}

}
