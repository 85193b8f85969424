/*
 * Hub screen for the opening-inspection step, listing five checks that each open
 * OpenInspection01Activity through OpenInspection05Activity. onCreate reads installServiceId from
 * SharedPreferences, finds the rows inside their included layouts and wires the navigation
 * listeners. It then fetches the step's state over a Volley POST for code "101", parses the "data"
 * array with Gson into InstallProcess objects, and uses the first entry's children to set each
 * row's state. The request queue lives for as long as the activity and is stopped in onDestroy.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.InstallProcess;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.ui.DataCollectionDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenInspectionActivity extends BaseActivity {

	private ImageView ivBack;
	private ImageView ivResourceAllocation;
	private ImageView ivProcessPreview;
	private ImageView ivInstallLog;
	private Button btnOpenInspectionComplete;
	private TextView tvPercent;
	private ProgressBar pbPercent;
	private RelativeLayout rlRecorder;
	private RelativeLayout rlBodyCheck;
	private RelativeLayout rlAttachmentCheck;
	private RelativeLayout rlCheckAcceptance;
	private RelativeLayout rlCheckPrepare;
	private ImageView ivRecorder;
	private ImageView ivBodyCheck;
	private ImageView ivAttachmentCheck;
	private ImageView ivCheckAcceptance;
	private ImageView ivCheckPrepare;
	private TextView tvRecorder;
	private TextView tvBodyCheck;
	private TextView tvAttachmentCheck;
	private TextView tvCheckAcceptance;
	private TextView tvCheckPrepare;
	private TextView tvDataCollection;
	/**
	 * Built in onCreate from the application context and stopped in onDestroy.
	 */
	private RequestQueue queue;
	private Gson gson;
	private InstallProcess installProcess;
	/**
	 * Appended to on each successful response and never cleared; setData reads only its first
	 * element.
	 */
	private List<InstallProcess> installProcesses = new ArrayList<InstallProcess>();
	private String installServiceId;
	private DataCollectionDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_inspection);
		queue = Volley.newRequestQueue(this.getApplicationContext());
		gson = new Gson();
		SharedPreferences sp = getSharedPreferences("installServiceId",
				MODE_PRIVATE);
		// Null if nothing was stored; the value is used as-is in the request URL and in the row
		// extras.
		installServiceId = sp.getString("installServiceId", null);
		initview();
		setLisetener();
		// getData is asynchronous, so the row states are set later, when the response arrives,
		// while getProcess runs independently.
		getData();
		getProcess(installServiceId, pbPercent, tvPercent);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue before the activity is torn down stops it dispatching any requests
		// still waiting.
		queue.stop();
		super.onDestroy();
	}

	private void getData() {
		String url = HttpUrl.getInstallState("101", installServiceId);
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							JSONObject object = new JSONObject(response);
							// Only reqCode 1 is handled; any other code leaves the rows untouched
							// and shows no message.
							if (object.getInt("reqCode") == 1) {
								JSONArray jsonArray = object
										.getJSONArray("data");
								// An empty array shows the "no data" toast. A missing "data" key
								// makes getJSONArray throw a JSONException, which lands in the
								// catch below.
								if (jsonArray == null
										|| jsonArray.length() <= 0) {
									toast("暂无数据");
								} else {
									for (int i = 0; i < jsonArray.length(); i++) {
										// Each element is turned back into a string and parsed by
										// Gson into an InstallProcess.
										installProcess = gson.fromJson(
												jsonArray.getJSONObject(i)
														.toString(),
												InstallProcess.class);
										installProcesses.add(installProcess);
									}
									// Reached only when at least one element was parsed, so
									// installProcesses.get(0) exists.
									setData();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					// Network errors are ignored, and the rows keep whatever state the layout
					// gives them.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		queue.add(request);
	}

	/**
	 * Children 0 to 4 of the first process are mapped, in order, to recorder, body, attachment,
	 * acceptance and preparation, which is the same order as OpenInspection01 to 05. This needs at
	 * least five children to be present.
	 */
	private void setData() {
		setState(installProcesses.get(0).getChildrens().get(0).getState(), rlRecorder, ivRecorder);
		setState(installProcesses.get(0).getChildrens().get(1).getState(), rlBodyCheck, ivBodyCheck);
		setState(installProcesses.get(0).getChildrens().get(2).getState(), rlAttachmentCheck, ivAttachmentCheck);
		setState(installProcesses.get(0).getChildrens().get(3).getState(), rlCheckAcceptance, ivCheckAcceptance);
		setState(installProcesses.get(0).getChildrens().get(4).getState(), rlCheckPrepare, ivCheckPrepare);
	}

	private void initview() {
		ivBack = (ImageView) findViewById(R.id.iv_service_bank);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		// Hidden on this screen, and no listener is registered for it.
		ivResourceAllocation.setVisibility(View.INVISIBLE);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		btnOpenInspectionComplete = (Button) findViewById(R.id.btn_open_inspection_complete);
		// Each row is an included layout that reuses the ids rl, iv and tv, so each lookup starts
		// from the include's own root to get that row's view.
		rlRecorder = (RelativeLayout) findViewById(R.id.ic_recorder).findViewById(R.id.rl);
		ivRecorder=(ImageView) findViewById(R.id.ic_recorder).findViewById(R.id.iv);
		rlBodyCheck = (RelativeLayout) findViewById(R.id.ic_body_check).findViewById(R.id.rl);
		ivBodyCheck=(ImageView) findViewById(R.id.ic_body_check).findViewById(R.id.iv);
		rlAttachmentCheck = (RelativeLayout) findViewById(R.id.ic_attachment_check)
				.findViewById(R.id.rl);
		ivAttachmentCheck=(ImageView) findViewById(R.id.ic_attachment_check).findViewById(R.id.iv);
		rlCheckAcceptance = (RelativeLayout) findViewById(R.id.ic_check_acceptance)
				.findViewById(R.id.rl);
		ivCheckAcceptance=(ImageView) findViewById(R.id.ic_check_acceptance).findViewById(R.id.iv);
		rlCheckPrepare = (RelativeLayout) findViewById(R.id.ic_check_prepare)
				.findViewById(R.id.rl);
		ivCheckPrepare=(ImageView) findViewById(R.id.ic_check_prepare).findViewById(R.id.iv);
		tvRecorder = (TextView) findViewById(R.id.ic_recorder).findViewById(R.id.tv);
		tvBodyCheck = (TextView) findViewById(R.id.ic_body_check).findViewById(R.id.tv);
		tvAttachmentCheck = (TextView) findViewById(R.id.ic_attachment_check)
				.findViewById(R.id.tv);
		tvCheckAcceptance = (TextView) findViewById(R.id.ic_check_acceptance)
				.findViewById(R.id.tv);
		tvCheckPrepare = (TextView) findViewById(R.id.ic_check_prepare).findViewById(R.id.tv);
		tvRecorder.setText("检查并保管冲撞记录仪");
		tvBodyCheck.setText("本体检查");
		tvAttachmentCheck.setText("附件检查");
		tvCheckAcceptance.setText("裸装件的检查验收");
		tvCheckPrepare.setText("施工单位的工器具准备情况");
		tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
	}

	private void setLisetener() {

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OpenInspectionActivity.this.finish();
			}
		});

		ivProcessPreview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jumpTo(ProcessPerviewActivity.class, false);
			}
		});

		ivInstallLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jumpTo(InstallLogActivity.class, false);
			}
		});

		btnOpenInspectionComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaving through the complete button or any row passes true to jumpTo, while
				// back, preview and log pass false.
				jumpTo(InstallPrepareActivity.class, true);
			}
		});

		rlRecorder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is sent as an extra, although OpenInspection05Activity reads it from
				// SharedPreferences rather than from the intent.
				jumpTo(OpenInspection01Activity.class, true, "installServiceId",
						installServiceId);
			}
		});

		rlBodyCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(OpenInspection02Activity.class, true, "installServiceId",
						installServiceId);
			}
		});

		rlAttachmentCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(OpenInspection03Activity.class, true, "installServiceId",
						installServiceId);
			}
		});

		rlCheckAcceptance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(OpenInspection04Activity.class, true, "installServiceId",
						installServiceId);
			}
		});

		rlCheckPrepare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpTo(OpenInspection05Activity.class, true, "installServiceId",
						installServiceId);
			}
		});
		
		tvDataCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, as on the stage screens.
				dialog = new DataCollectionDialog(OpenInspectionActivity.this);
				dialog.show();
			}
		});
	}
}
