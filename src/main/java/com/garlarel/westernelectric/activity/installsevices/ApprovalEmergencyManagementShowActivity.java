/*
 * Shows one resource request in detail and lets the user submit an approval note for it. onCreate
 * takes the task id and resource id from the intent and the user id from the "login" preferences,
 * then binds views and wires the back and confirm clicks. It then posts the resource id with
 * OkHttp; the callback runs off the main thread and hands all view updates to runOnUiThread. The
 * reply's examineState decides whether the bottom approval area is shown. The confirm click posts
 * the note and sets RESULT_OK, which makes the list screen reload.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.EmergencyManagementShowAdpter;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.util.Utils;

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

public class ApprovalEmergencyManagementShowActivity extends BaseActivity {
    private String installServiceId;
    private ImageView ivBank;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private ImageView ivProcessPreview;
    private ImageView ivInstallLog;
    private ImageView ivResourceAllocation;
    private GridView gvShow;
    private TextView tvReason;
    private TextView tvConsignee;
    private TextView tvReceivingAddress;
    private TextView tvContact;
    private TextView tvProductName;
    private TextView tvManufacturerNumber;
    private TextView tvProductSpecification;
    private TextView tvNumber;
    private TextView tvDetailed;
    private TextView tvCompleted;
    private String resourceId;
    private TextView tvFault;
    /**
     * Image addresses parsed from the reply's "images" string; the grid adapter reads
     * imageurlLsit, so parsed entries are appended there and the adapter is notified.
     */
    private String[] imageurls;
    private List<String> imageurlLsit = new ArrayList<>();
    private EmergencyManagementShowAdpter emergencyManagementShowAdpter;
    private EditText etApprovalReason;
    private LinearLayout llEmergencyManagementShowBottom;
    /**
     * Review state from the reply: "0" shows the approval area, while "1" and "2" hide it.
     */
    private String examineState;
    private String examineDetailed;
    /**
     * Read from the "login" preferences; it is null when no userId was saved.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_emergency_management_show);

        SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        //获取传过来数据
        Intent intent = getIntent();
        installServiceId = intent.getStringExtra("installServiceId");
        resourceId = intent.getStringExtra("resourceId");
        initview();
        //设置监听
        setLisetener();
        //获取进程信息显示到界面
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
        //获取数据显示
        getData();
        //设置适配器
        setAdapter();

    }

    /**
     * Assigned after getData enqueues its call; the code that uses the adapter is posted to the
     * main thread only after the reply arrives, which is after onCreate has completed.
     */
    private void setAdapter() {
        emergencyManagementShowAdpter = new EmergencyManagementShowAdpter(this, imageurlLsit);
        gvShow.setAdapter(emergencyManagementShowAdpter);
    }

    /**
     * Posts resourceId as a multipart form field and fills the detail views from the reply's
     * "data" object when reqCode is the string "1". Other codes, network failures and parse errors
     * leave the views unchanged.
     */
    private void getData() {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("resourceId", resourceId);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getResourceAllocation)
                .post(multipartBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 网络访问错误！
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read on OkHttp's background thread; views are only touched inside
                // the runOnUiThread block below.
                final String res = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(res);
                    if ("1".equals(jsonObject.getString("reqCode"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Every field is read with getString, so a missing key throws
                                    // JSONException and skips all the fields after it, including
                                    // the images and the approval area.
                                    tvFault.setText(jsonObject.getJSONObject("data").getString("fault"));
                                    tvReason.setText(jsonObject.getJSONObject("data").getString("reason"));
                                    tvConsignee.setText(jsonObject.getJSONObject("data").getString("consignee"));
                                    tvReceivingAddress.setText(jsonObject.getJSONObject("data").getString("receivingAddress"));
                                    tvContact.setText(jsonObject.getJSONObject("data").getString("contact"));
                                    tvProductName.setText(jsonObject.getJSONObject("data").getString("productName"));
                                    tvManufacturerNumber.setText(jsonObject.getJSONObject("data").getString("manufacturerNumber"));
                                    tvProductSpecification.setText(jsonObject.getJSONObject("data").getString("productSpecification"));
                                    tvNumber.setText(jsonObject.getJSONObject("data").getString("number"));
                                    tvDetailed.setText(jsonObject.getJSONObject("data").getString("detailed"));

                                    log("----------------"+jsonObject.getJSONObject("data").getString("images"));


                                    // An empty images string leaves the grid empty; otherwise
                                    // Utils.modifyArray turns the string into an array of
                                    // addresses, which are appended and displayed.
                                    if (!TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("images"))) {
                                        imageurls = Utils.modifyArray(jsonObject.getJSONObject("data").getString("images"));
                                        for (String str : imageurls) {
                                            imageurlLsit.add(str);
                                        }
                                        emergencyManagementShowAdpter.notifyDataSetChanged();
                                    }
                                    examineState = jsonObject.getJSONObject("data").getString("examineState");
                                    // An examineState other than "0", "1" or "2" leaves the
                                    // approval area at its layout default.
                                    switch (examineState) {
                                        case "0":
                                            llEmergencyManagementShowBottom.setVisibility(View.VISIBLE);
                                            break;
                                        case "1":
                                            llEmergencyManagementShowBottom.setVisibility(View.GONE);
                                            break;
                                        case "2":
                                            llEmergencyManagementShowBottom.setVisibility(View.GONE);
                                            break;
                                    }
                                    etApprovalReason.setText(jsonObject.getJSONObject("data").getString("examineDetailed"));
                                    // Puts the cursor at the end of the prefilled note so further
                                    // typing appends to it.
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
                //返回
                finish();
                break;
            case R.id.tv_approval_emergency_management_confirm_completed:
                //审批通过/不通过
                examineDetailed = etApprovalReason.getText().toString();
                approvalEmergencyManagement(installServiceId, userId, examineDetailed);
                setResult(RESULT_OK);
                break;
        }
    }

    /**
     * Sends the resourceId field under the key "resourcesId", along with userId and the note as
     * form fields.
     */
    private void approvalEmergencyManagement(String installServiceId, String userId, String examineDetailed) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("resourcesId", resourceId);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("examineDetailed", examineDetailed);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.approvalEmergencyManagement)
                .post(multipartBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 网络访问错误！
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Only reqCode "1" closes the screen and returns to the list with the result
                    // set in onClick; otherwise the screen stays open and the note remains
                    // editable.
                    if (jsonObject.getString("reqCode").equals("1")) {
                        // 成功
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The back icon and the confirm TextView both route to onClick above.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        tvCompleted.setOnClickListener(this);
    }

    /**
     * Must run before setLisetener and before any response callback, since both use these fields;
     * the three header icons are given visibility 4 here.
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.approval_pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(4);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(4);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(4);
        tvFault = (TextView) findViewById(R.id.tv_approval_emergency_management_show_fault);
        tvReason = (TextView) findViewById(R.id.tv_approval_emergency_management_show_reason);
        tvConsignee = (TextView) findViewById(R.id.tv_approval_emergency_management_show_consignee);
        tvReceivingAddress = (TextView) findViewById(R.id.tv_approval_emergency_management_show_receivingAddress);
        tvContact = (TextView) findViewById(R.id.tv_approval_emergency_management_show_contact);
        tvProductName = (TextView) findViewById(R.id.tv_approval_emergency_management_show_productName);
        tvManufacturerNumber = (TextView) findViewById(R.id.tv_approval_emergency_management_show_manufacturerNumber);
        tvProductSpecification = (TextView) findViewById(R.id.tv_approval_emergency_management_show_productSpecification);
        tvNumber = (TextView) findViewById(R.id.tv_approval_emergency_management_show_number);
        tvDetailed = (TextView) findViewById(R.id.tv_approval_emergency_management_show_detailed);
        tvCompleted = (TextView) findViewById(R.id.tv_approval_emergency_management_confirm_completed);
        gvShow = (GridView) findViewById(R.id.gv_approval_emergency_management_show);
        etApprovalReason = (EditText) findViewById(R.id.et_approval_reason);
        llEmergencyManagementShowBottom = (LinearLayout) findViewById(R.id.ll_emergency_management_show_bottom);
    }
}
