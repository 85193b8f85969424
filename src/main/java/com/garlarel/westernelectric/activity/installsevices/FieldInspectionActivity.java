/*
 * Collects an on-site inspection and uploads it: inspector, work time and work content from fixed
 * fields, plus a growing table of tool rows. Rows are inflated into llAddView, one at start and
 * one more for each tap on the add icon. On the complete button, printData turns every row into a
 * FieldInspection and serialises the list with Gson into fieldInspections. The three fields are
 * then checked in order, and startCarryTools posts everything as a multipart form with state "1".
 * The button stays disabled while the request runs: a reqCode "1" reply closes the screen, while
 * another code or a network failure enables it again.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.FieldInspection;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.util.RegexUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 到场检查
 *
 */
public class FieldInspectionActivity extends BaseActivity {

	/**
	 * Static handle to the most recently created screen, assigned in onCreate.
	 */
	public static FieldInspectionActivity instance;
	private ImageView ivBank;
	private ImageView ivProcessPreview, ivInstallLog, ivResourceAllocation, ivAddData;
	private LinearLayout llAddView;
	private EditText etFieldInspectionName;
	private EditText etFieldInspectionDate;
	private EditText etFieldInspectionContent;
	private Button tvComplete;
	private String installServiceId;
	private ProgressBar pbPercent;
	private ProgressBar pbEndDate;
	private TextView tvPercent;
	private String person;
	private String workTime;
	private String workInfo;
	/**
	 * Stage state sent with every upload; nothing in this class changes it.
	 */
	private String state = "1";
	/**
	 * JSON array text built by printData; it is null until the complete button is first tapped.
	 */
	private String fieldInspections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_inspection);
		instance = this;
		// 读取安装任务id
		SharedPreferences sharedPreferences = getSharedPreferences(
				"installServiceId", MODE_PRIVATE);
		// Null when no task id has been saved; it is sent as installTaskId.
		installServiceId = sharedPreferences.getString("installServiceId", null);
		initview();
		setLisetener();
		// 根据安装任务id获取进度条进度
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
		// Seeds the table with one empty row. addViewItem ignores its argument, so null is fine.
		addViewItem(null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_service_bank:
			finish();
			break;
		case R.id.iv_add_data:
			addViewItem(v);
			break;
		case R.id.tv_field_inspection_complete:
			// 收集表格数据
			printData();
			person = etFieldInspectionName.getText().toString();
			workTime = etFieldInspectionDate.getText().toString();
			workInfo = etFieldInspectionContent.getText().toString();
			// The checks run in order and stop at the first problem. For example, with a name
			// filled in but the time empty, only the work-time prompt is shown.
			if (TextUtils.isEmpty(person)) {
				toast("请输入检查者");
				return;
			}

			if (TextUtils.isEmpty(workTime)) {
				toast("请输入作业时间");
				return;
			}

			if (TextUtils.isEmpty(workInfo)) {
				toast("请输入作业内容");
				return;
			}

			// The format test runs only on a non-empty time; the accepted pattern is defined by
			// RegexUtil.checkBirthday.
			if (!RegexUtil.checkBirthday(workTime)) {
				toast("请输入正确的时间格式");
				return;
			}

			toast("上传数据中，请等待...");
			startCarryTools(installServiceId, person, workTime, workInfo, state, fieldInspections);
			//把按钮设为不可点击
			tvComplete.setClickable(false);
			break;
		}
	}

	/**
	 * 开始随车工具与材料请求
	 * @param installTaskId
	 * @param person
	 * @param workTime
	 * @param workInfo
	 * @param state
	 * @param tableInfo
	 */
	private void startCarryTools(final String installTaskId, final String person, final String workTime,
								 final String workInfo, final String state, final String tableInfo) {
		// A new client is built for each upload.
		OkHttpClient client = new OkHttpClient();
		okhttp3.MultipartBody.Builder builder = new okhttp3.MultipartBody.Builder()
				.setType(okhttp3.MultipartBody.FORM);
		builder.addFormDataPart("installTaskId", installTaskId); // 安装服务id
		builder.addFormDataPart("person", person); // 检查者
		builder.addFormDataPart("workTime", workTime); // 作业时间
		builder.addFormDataPart("workInfo", workInfo); // 作业内容
		builder.addFormDataPart("state", state); // 阶段状态
		// A Gson array with one element per table row. It is never empty, because onCreate adds a
		// row and this class never removes one.
		builder.addFormDataPart("tableInfo", tableInfo);  // “装备与工具检查表”json数组数据
		okhttp3.MultipartBody body = builder.build();
		Request request = new okhttp3.Request.Builder()
				.url(HttpUrl.startCarryTools).post(body).build();
		Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Enables the button again on the UI thread so the user can retry.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvComplete.setClickable(true);
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				String tempResponse = response.body().string();
				// The raw reply is logged under the tag "tag".
				Log.i("tag", tempResponse.toString());

				try {
					JSONObject jsonObject = new JSONObject(tempResponse);
					// getString throws if reqCode is missing; the runnable is then never posted
					// and the button stays unclickable.
					final String recode = jsonObject.getString("reqCode");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Only "1" closes the screen; any other code enables the button for
							// another try.
							if(recode.equals("1")){
								finish();
							}else{
								tvComplete.setClickable(true);
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void printData() {
		List<FieldInspection> fis = new ArrayList<FieldInspection>();
		// Walks every row in display order. Each child is an inflated item_field_inspection
		// holding four EditTexts, and blank rows are included as entries with empty strings.
		for(int i = 0; i < llAddView.getChildCount(); i++) {
			View view = llAddView.getChildAt(i);
			EditText etToolName = (EditText) view.findViewById(R.id.et_toolName);
			EditText etNumber = (EditText) view.findViewById(R.id.et_number);
			EditText etHoldName = (EditText) view.findViewById(R.id.et_holdName);
			EditText etTimeConfirm = (EditText) view.findViewById(R.id.et_timeConfirm);
			FieldInspection fieldInspection = new FieldInspection(etToolName.getText().toString(),
					etNumber.getText().toString(), etHoldName.getText().toString(),
					etTimeConfirm.getText().toString());
			fis.add(fieldInspection);
		}
		Gson gson = new Gson();
		// Stored in a field instead of returned; the complete-button branch reads it right after.
		fieldInspections = gson.toJson(fis);
	}

	/**
	 * Each call appends one newly inflated row to the end of llAddView; the view argument is not
	 * read.
	 */
	private void addViewItem(View v) {
		if(llAddView.getChildCount() == 0) {
			View view = View.inflate(this, R.layout.item_field_inspection, null);
			llAddView.addView(view);
		} else {
			 View view = View.inflate(this, R.layout.item_field_inspection, null);
			llAddView.addView(view);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setLisetener() {
		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
		ivAddData.setOnClickListener(this);
	}

	/**
	 * 初始化VIEW
	 */
	private void initview() {
		pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
		// The end-date bar is bound to pb_end_date_second in this layout, not pb_end_date.
		pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date_second);
		tvPercent = (TextView) findViewById(R.id.tv_percent);
		tvComplete = (Button) findViewById(R.id.tv_field_inspection_complete);
		ivBank = (ImageView) findViewById(R.id.iv_service_bank);
		ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
		ivInstallLog.setVisibility(View.INVISIBLE);
		ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
		ivProcessPreview.setVisibility(View.INVISIBLE);
		ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
		ivResourceAllocation.setVisibility(View.INVISIBLE);
		ivAddData = (ImageView) findViewById(R.id.iv_add_data);
		llAddView = (LinearLayout) findViewById(R.id.ll_add_view);
		etFieldInspectionName = (EditText) findViewById(R.id.et_field_inspection_name);
		etFieldInspectionDate = (EditText) findViewById(R.id.et_field_inspection_date);
		etFieldInspectionContent = (EditText) findViewById(R.id.et_field_inspection_content);
	}

}
