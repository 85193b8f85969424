/*
 * Shows the details of one resource-allocation record and lets the user confirm it when the server
 * allows. onCreate takes the task id from preferences and the record id from the resourceId extra.
 * getData then posts that record id as a multipart form through OkHttp. The reply is handled on an
 * OkHttp worker thread and handed to the main thread, which fills the text views, sets the confirm
 * button from examineState, and appends image URLs to imageurlLsit for the grid adapter. Pressing
 * confirm calls the inherited confirmCompleted and sets RESULT_OK for the screen that opened this
 * one.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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

public class EmergencyManagementShowActivity extends BaseActivity {

    private TextView tvPercent;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvFault;
    private TextView tvReason;
    private TextView tvConsignee;
    private TextView tvReceivingAddress;
    private TextView tvContact;
    private TextView tvProductName;
    private TextView tvManufacturerNumber;
    private TextView tvProductSpecification;
    private TextView tvNumber;
    private TextView tvDetailed;
    private TextView tvConfirmCompleted;
    private GridView gvShow;
    private String installServiceId;
    private String resourceId;
    /**
     * Image URLs shown by the grid adapter; getData appends to this list in place.
     */
    private List<String> imageurlLsit = new ArrayList<>();
    private String[] imageurls;
    private String examineState;
    private EmergencyManagementShowAdpter emergencyManagementShowAdpter;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static EmergencyManagementShowActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_management_show);
        instance = this;
        SharedPreferences spf = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = spf.getString("installServiceId", null);
        // The record id must be read before getData, which sends it as the only form field.
        resourceId = getIntent().getStringExtra("resourceId");
        initview();
        setLisetener();
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
        getData();
        // The adapter is ready in time because the response is posted to the main thread and
        // cannot run until onCreate returns.
        setAdapter();
    }

    private void setAdapter() {
        emergencyManagementShowAdpter = new EmergencyManagementShowAdpter(EmergencyManagementShowActivity.this, imageurlLsit);
        gvShow.setAdapter(emergencyManagementShowAdpter);
    }

    /**
     * 获取资源调配详情
     */
    private void getData() {
        // A new client is built for each call of getData.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipartBodyBuilder.addFormDataPart("resourceId", resourceId);
        MultipartBody body = multipartBodyBuilder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getResourceAllocation)
                .post(body)
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            // A network failure is ignored, leaving the views as the layout set them.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's background thread, which is why the view updates
                // below are wrapped in runOnUiThread.
                String json = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // reqCode is compared in its string form, so the reply must carry 1 there for
                    // anything to be shown.
                    if ("1".equals(jsonObject.getString("reqCode"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Every field sits in one try block, so a missing key throws at
                                // that field. The fields after it, the confirm button and the
                                // images are then left unset.
                                try {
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
                                    examineState = jsonObject.getJSONObject("data").getString("examineState");
                                    // Only "1" makes the confirm button visible and clickable; "0"
                                    // and "2" hide and disable it, and any other value leaves it
                                    // as the layout set it.
                                    switch (examineState) {
                                        case "0":
                                            tvConfirmCompleted.setClickable(false);
                                            tvConfirmCompleted.setVisibility(View.INVISIBLE);
                                            break;
                                        case "1":
                                            tvConfirmCompleted.setClickable(true);
                                            tvConfirmCompleted.setVisibility(View.VISIBLE);
                                            break;
                                        case "2":
                                            tvConfirmCompleted.setClickable(false);
                                            tvConfirmCompleted.setVisibility(View.INVISIBLE);
                                            break;
                                    }
                                    // An empty images string adds nothing. Otherwise
                                    // Utils.modifyArray turns it into an array whose items are
                                    // appended one by one, and then the grid is refreshed.
                                    if (!TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("images"))) {
                                        imageurls = Utils.modifyArray(jsonObject.getJSONObject("data").getString("images"));
                                        for (String s : imageurls) {
                                            imageurlLsit.add(s);
                                        }
                                        emergencyManagementShowAdpter.notifyDataSetChanged();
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
            case R.id.tv_emergency_management_confirm_completed:
                // Confirming passes 0 and the record id to the inherited confirmCompleted and
                // marks the result OK. The screen is not finished here, so the list screen reloads
                // only once the user leaves.
                confirmCompleted(0, resourceId);
                setResult(RESULT_OK);
                break;
        }
    }

    private void setLisetener() {
        // Only the back icon and the confirm button get listeners; the other navigation icons are
        // hidden in initview.
        ivBank.setOnClickListener(this);
        tvConfirmCompleted.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        tvFault = (TextView) findViewById(R.id.tv_emergency_management_show_fault);
        tvReason = (TextView) findViewById(R.id.tv_emergency_management_show_reason);
        tvConsignee = (TextView) findViewById(R.id.tv_emergency_management_show_consignee);
        tvReceivingAddress = (TextView) findViewById(R.id.tv_emergency_management_show_receivingAddress);
        tvContact = (TextView) findViewById(R.id.tv_emergency_management_show_contact);
        tvProductName = (TextView) findViewById(R.id.tv_emergency_management_show_productName);
        tvManufacturerNumber = (TextView) findViewById(R.id.tv_emergency_management_show_manufacturerNumber);
        tvProductSpecification = (TextView) findViewById(R.id.tv_emergency_management_show_productSpecification);
        tvNumber = (TextView) findViewById(R.id.tv_emergency_management_show_number);
        tvDetailed = (TextView) findViewById(R.id.tv_emergency_management_show_detailed);
        tvConfirmCompleted = (TextView) findViewById(R.id.tv_emergency_management_confirm_completed);
        gvShow = (GridView) findViewById(R.id.gv_emergency_management_show);
    }

}
