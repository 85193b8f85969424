/*
 * Shows one field-aid record (fault point, fault reason and department) and decides whether the
 * confirm-completed button is offered. onCreate reads the install task id from shared preferences
 * and the resource id from the launching intent, binds the views, then posts the resource id to
 * the resource allocation endpoint. The OkHttp callback parses the reply on a background thread
 * and switches to the UI thread to fill the text views and set examineState, which gates the
 * button. Tapping the button calls the inherited confirmCompleted with state 1 and sets RESULT_OK
 * for the caller.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.http.HttpUrl;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现场急救详情页面
 *
 */
public class FieldAidShowActivity extends BaseActivity {

	/**
	 * Static handle to the most recently created screen, assigned in onCreate so other code can
	 * reach it.
	 */
	public static FieldAidShowActivity instance;
	private String installServiceId;
	private String resourceId;
	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;
	private TextView tvPercent;
	private ImageView ivBank;
	private ImageView ivProcessPreview, ivResourceAllocation, ivInstallLog;
	private TextView tvFieldAidFaultPoint;
	private TextView tvFieldAidFaultReason;
	private TextView tvFieldAidDepartment;
	private TextView tvConfirmCompleted;
	/**
	 * Last review state from the server; the switch in getData handles "0", "1" and "2". It is
	 * written on the UI thread inside the response runnable.
	 */
	private String examineState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_aid_show);
		instance = this;
//		 读取安装任务id
		SharedPreferences sharedPreferences = getSharedPreferences(
				"installServiceId", MODE_PRIVATE);
		// Null when no task id has been saved; the value is passed on unchanged to getData and
		// getProcess.
		installServiceId = sharedPreferences.getString("installServiceId", null);
//		将任务详情id传到此页面，用于获取数据
		resourceId=getIntent().getStringExtra("resourceId");
		// initview must run first, because setLisetener and the response handler use the view
		// fields it fills.
		initview();
		setLisetener();
		getData(installServiceId);
//		根据安装任务id获取进度条进度
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
	}
//	获取资源调配页
	private void getData(final String installServiceId) {
		OkHttpClient client = new OkHttpClient();
		okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder()
				.setType(okhttp3.MultipartBody.FORM);
		// Only resourceId from the intent is posted; the installServiceId parameter is not used in
		// the request.
		builder.addFormDataPart("resourceId", resourceId); // 资源id
		okhttp3.MultipartBody body = builder.build();
		Request request = new okhttp3.Request.Builder().url(HttpUrl.getResourceAllocation)
				.post(body).build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			// A network failure leaves every view as the layout defined it.
			@Override
			public void onFailure(Call call, IOException e) {

			}

			@Override
			public void onResponse(Call call, okhttp3.Response response)
					throws IOException {
				// The body is read once, as a string, on OkHttp's background thread.
				String tempResponse = response.body().string();

				try {
					final JSONObject jsonObject = new JSONObject(tempResponse);

					// Only reqCode "1" updates the screen. Any other code, or a reply without
					// reqCode (a JSONException caught below), leaves it unchanged.
					if ("1".equals(jsonObject.getString("reqCode"))) {
						// Views may only be touched on the main thread, so the update is posted
						// there; jsonObject is final so the runnable can capture it.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									tvFieldAidFaultPoint.setText(jsonObject.getJSONObject("data").getString("fault"));
									tvFieldAidFaultReason.setText(jsonObject.getJSONObject("data").getString("reason"));
									tvFieldAidDepartment.setText(jsonObject.getJSONObject("data").getString("detailed"));
									// If "examineState" is missing, getString throws after the
									// three texts are already set, and the button is left as it
									// was.
									examineState = jsonObject.getJSONObject("data").getString("examineState");
//									只有examineState为1时才可确认完成
									switch ((String) examineState) {
										case "0":
											tvConfirmCompleted.setClickable(false);
											tvConfirmCompleted.setVisibility(View.INVISIBLE);
											break;
										case "1":
//										确认完成可用
											tvConfirmCompleted.setClickable(true);
											tvConfirmCompleted.setVisibility(View.VISIBLE);
											break;
										case "2":
                                            tvConfirmCompleted.setClickable(false);
											tvConfirmCompleted.setVisibility(View.INVISIBLE);
											break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_service_bank:
			finish();
			break;
		case R.id.tv_field_aid_confirm_completed:
//			state为1，确认完成
			confirmCompleted(1,resourceId);
			// The screen is not finished here, so RESULT_OK reaches the starting activity only
			// when this screen later closes.
			setResult(RESULT_OK);
			break;
		}
	}

	/**
	 * 设置监听器
	 */
	private void setLisetener() {
		// Only the back icon and the confirm text get listeners; the three header icons are hidden
		// in initview.
		ivBank.setOnClickListener(this);
		tvConfirmCompleted.setOnClickListener(this);
	}

	/**
	 * 初始化VIEW
	 */
	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
		tvPercent = (TextView)findViewById(R.id.tv_percent);
		ivBank = (ImageView) findViewById(R.id.iv_service_bank);

		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivProcessPreview.setVisibility(View.INVISIBLE);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		ivResourceAllocation.setVisibility(View.INVISIBLE);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
		ivInstallLog.setVisibility(View.INVISIBLE);
		tvFieldAidFaultPoint = (TextView) findViewById(R.id.tv_field_aid_show_fault_point);
		tvFieldAidFaultReason = (TextView) findViewById(R.id.tv_field_aid_show_fault_reason);
		tvFieldAidDepartment = (TextView) findViewById(R.id.tv_field_aid_show_department);
		tvConfirmCompleted = (TextView) findViewById(R.id.tv_field_aid_confirm_completed);
	}

}
