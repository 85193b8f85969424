/*
 * Shows one field-aid (on-site rescue) request for review and lets the reviewer approve it with a
 * written reason. onCreate reads the user id from the "login" preferences and the service and
 * resource ids from the launching Intent, binds the views, then posts resourceId to fetch the
 * request details. When the reply's reqCode is "1", the fault, reason and department are filled
 * in, the bottom approval bar is shown only for examineState "0", and the saved review text is
 * preloaded into the reason box. The confirm button posts the edited reason to the approval
 * endpoint, and the screen closes once that reply reports reqCode "1".
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/***
 * 审核现场救助信息
 */
public class ApprovalFieldAidShowActivity extends BaseActivity {
    private ImageView ivBank;
    private TextView tvConfirmCompleted;//点击确认完成
    private String userId;
    private LinearLayout llFieldAidShowBottom;//现场救助底部布局
    /**
     * Holds the server's review state: "0" means not yet reviewed, while "1" and "2" hide the
     * approval controls.
     */
    private String examineState;//审核状态
    /**
     * Filled from the reason box only at the moment the confirm button is pressed, then sent as
     * the examineDetailed form field.
     */
    private String examineDetailed;
    private String installServiceId;//安装服务ID
    /**
     * Sent as the form field in both network calls of this screen, so both depend on the launching
     * Intent supplying it.
     */
    private String resourceId;
    private EditText etApprovalReason;//现场救助审核理由
    private ImageView ivProcessPreview;//进度预览
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private ProgressBar pbPercent;//安装流程进度
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvFieldAidFaultPoint;//现场救助类型
    private TextView tvFieldAidFaultReason;//故障原因
    private TextView tvFieldAidDepartment;//指派部门

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_field_aid_show);
        // Missing login data leaves userId null, and that null is later passed into the approval
        // form.
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // 取出数据
        userId = preferences.getString("userId", null);
        Intent intent = getIntent();
        installServiceId = intent.getStringExtra("installServiceId");
        resourceId = intent.getStringExtra("resourceId");
        // Views must be looked up before listeners are attached and before any network callback
        // writes into them, so this order is required.
        initview();
        setLisetener();
        getData(installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent);
    }

    /**
     * The request body holds only the resourceId field, and the installServiceId argument is not
     * added to the form.
     */
    private void getData(String installServiceId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("resourceId", resourceId);
        MultipartBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getResourceAllocation)
                .post(formBody)
                .build();
        // OkHttp runs this callback on a background thread, so UI updates must be handed off to
        // the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string and parsed here.
                String responseData = response.body().string();
                try {
                    // Declared final so the Runnable below can capture it; each field is read from
                    // the nested "data" object.
                    final JSONObject jsonObject = new JSONObject(responseData);
                    String reqCode = jsonObject.getString("reqCode");
                    if ("1".equals(reqCode)) {
                        // Views may be touched only on the UI thread, so the parsed values are
                        // applied there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    tvFieldAidFaultPoint.setText(jsonObject.getJSONObject("data").getString("fault"));
                                    tvFieldAidFaultReason.setText(jsonObject.getJSONObject("data").getString("reason"));
                                    tvFieldAidDepartment.setText(jsonObject.getJSONObject("data").getString("detailed"));
                                    examineState = jsonObject.getJSONObject("data").getString("examineState");
                                    // Any value other than "0", "1" or "2" matches no case and
                                    // leaves the bar at its layout default visibility.
                                    switch (examineState) {
                                        case "0"://未审核
                                            llFieldAidShowBottom.setVisibility(View.VISIBLE);
                                            break;
                                        case "1"://状态为0时展示，为1或2时不展示
                                            llFieldAidShowBottom.setVisibility(View.GONE);
                                            break;
                                        case "2":
                                            llFieldAidShowBottom.setVisibility(View.GONE);
                                            break;
                                    }
                                    etApprovalReason.setText(jsonObject.getJSONObject("data").getString("examineDetailed"));
                                    // Places the cursor after the preloaded text. For example, a
                                    // 10-character reason puts the caret at index 10.
                                    etApprovalReason.setSelection(jsonObject.getJSONObject("data").getString("examineDetailed").length());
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
            case R.id.tv_approval_field_aid_confirm_completed:
                // The reason is read at click time, so edits made after loading are included. An
                // empty box sends an empty string.
                examineDetailed = etApprovalReason.getText().toString();
                approvalEmergencyManagement(installServiceId, userId, examineDetailed);
                // The result is set right after the request is queued, so the caller receives
                // RESULT_OK whatever the server later answers.
                setResult(RESULT_OK);
                break;
        }
    }

    /***
     * 现场救助审核
     * @param installServiceId
     * @param userId
     * @param examineDetailed
     */
    private void approvalEmergencyManagement(String installServiceId, String userId, String examineDetailed) {
        // The installServiceId parameter is not sent; the form carries resourceId under the key
        // "resourcesId", plus the user id and the reason.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("resourcesId", resourceId);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("examineDetailed", examineDetailed);
        MultipartBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.approvalEmergencyManagement)
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String reqCode = jsonObject.getString("reqCode");
                    if (reqCode.equals("1")) {
                        // Closes the screen only when the reply has reqCode "1". Any other code or
                        // a parse error leaves it open with no message.
                        finish();//finish当前页面
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        tvConfirmCompleted.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = findViewById(R.id.pb_percent);
        pbEndDate = findViewById(R.id.approval_pb_end_date);
        tvPercent = findViewById(R.id.tv_percent);
        ivBank = findViewById(R.id.iv_service_bank);
        ivProcessPreview = findViewById(R.id.iv_process_preview);
        // The three toolbar shortcuts are hidden but still take up space, so the header layout
        // does not shift.
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog = findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        tvFieldAidFaultPoint = findViewById(R.id.tv_approval_field_aid_show_fault_point);
        tvFieldAidFaultReason = findViewById(R.id.tv_approval_field_aid_show_fault_reason);
        tvFieldAidDepartment = findViewById(R.id.tv_approval_field_aid_show_department);
        tvConfirmCompleted = findViewById(R.id.tv_approval_field_aid_confirm_completed);
        etApprovalReason = findViewById(R.id.et_approval_reason);
        llFieldAidShowBottom = findViewById(R.id.ll_field_aid_show_bottom);
    }


}
