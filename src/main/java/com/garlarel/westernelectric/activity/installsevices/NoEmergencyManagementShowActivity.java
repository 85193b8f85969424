/*
 * Read-only screen that shows one emergency-event record. On creation it reads the install-service
 * id from shared preferences and a resource id from the launching intent, binds the views, asks
 * the base class for progress, and posts the resource id to the resource-allocation endpoint. The
 * response arrives on an OkHttp background thread, where it is parsed; the text views are then
 * filled on the UI thread. Image URLs from the response are appended to a list that the grid
 * adapter also holds. The edit icons and the bottom bar are hidden, and the back icon is the only
 * view given a click listener here.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class NoEmergencyManagementShowActivity extends BaseActivity {

    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;

    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    //紧急事件展示
    private TextView tvFault; //故障描述
    private TextView tvReason; //故障原因
    private TextView tvConsignee; //受领单位
    private TextView tvReceivingAddress; //详细地址
    private TextView tvContact; //联系人
    private TextView tvProductName; //产品名称
    private TextView tvManufacturerNumber; //出厂编号
    private TextView tvProductSpecification; //产品规格
    private TextView tvNumber; //数量
    private TextView tvDetailed; //主要技术规范及规格
    private GridView gvShow;

    private String[] imageurls;
    /**
     * This is the same list instance handed to the grid adapter, so URLs added here appear in the
     * grid once the adapter is notified.
     */
    private List<String> imageurlLsit = new ArrayList<String>();
    private LinearLayout llEmergencyManagementShowBottom;

    private EmergencyManagementShowAdpter mEmergencyManagementShowAdpter;

    private String installServiceId;
    private String resourceId;
    /**
     * Assigned in onCreate so the current screen can be reached through the class.
     */
    public static NoEmergencyManagementShowActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_management_show);
        instance=this;
        // Returns null when no id has been stored under this key, and that null is then passed on
        // to getProcess.
        SharedPreferences bf = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = bf.getString("installServiceId", null);
        Intent intent = getIntent();
        // This id is the only form field sent to the resource-allocation endpoint.
        resourceId = intent.getStringExtra("resourceId");

        initview();
        setLisetener();
        getProcess(installServiceId,pbPercent, pbEndDate,tvPercent);
        // The request is asynchronous, so setAdapter below still runs first. The response runnable
        // is posted to the main thread while onCreate is running there, so it can only run after
        // onCreate returns, when the adapter already exists.
        getData();
        setAdapter();

    }

    private void setAdapter() {
        mEmergencyManagementShowAdpter=new EmergencyManagementShowAdpter(this,imageurlLsit);
        gvShow.setAdapter(mEmergencyManagementShowAdpter);
    }

    private void getData() {
        OkHttpClient client = new OkHttpClient();
        // The multipart form body carries a single field, resourceId.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("resourceId",resourceId);
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getResourceAllocation)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and calls back on an OkHttp worker thread. onFailure is empty,
        // so a network error leaves every field blank.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the worker thread, and views cannot be touched until
                // the runnable below is posted.
                String resultData = response.body().string();
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resultData);
                    // reqCode is compared as the string "1". Any other code, or a missing key that
                    // throws, shows nothing.
                    if ("1".equals(jsonObject.getString("reqCode"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getString throws if a key is absent. The catch then skips
                                    // every remaining setText, so fields after the missing one
                                    // stay empty.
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
                                    // With an empty images value, the grid stays empty. Otherwise
                                    // the string goes through Utils.modifyArray and each resulting
                                    // element is appended, not replaced.
                                    if (!TextUtils.isEmpty(jsonObject.getJSONObject("data").getString("images"))) {
                                        imageurls = Utils.modifyArray(jsonObject.getJSONObject("data").getString("images"));
                                        for (String url:imageurls) {
                                            imageurlLsit.add(url);
                                        }
                                        // Without this call the grid would not re-read the shared
                                        // list and would keep showing nothing.
                                        mEmergencyManagementShowAdpter.notifyDataSetChanged();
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
        // Only the back icon is handled. Tapping it closes this screen.
        switch (v.getId()) {
            case R.id.iv_service_bank://安装服务处理过程  返回按钮
                finish();
                break;
        }
    }

    private void setLisetener() {
    // The activity itself is registered as the listener, so taps reach onClick above.
    ivBank.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        // INVISIBLE hides the icon but keeps its layout space, so the header keeps its shape.
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        //紧急事件展示
        tvFault= (TextView) findViewById(R.id.tv_emergency_management_show_fault);
        tvReason= (TextView) findViewById(R.id.tv_emergency_management_show_reason);
        tvConsignee= (TextView) findViewById(R.id.tv_emergency_management_show_consignee);
        tvReceivingAddress= (TextView) findViewById(R.id.tv_emergency_management_show_receivingAddress);
        tvContact= (TextView) findViewById(R.id.tv_emergency_management_show_contact);
        tvProductName= (TextView) findViewById(R.id.tv_emergency_management_show_productName);
        tvManufacturerNumber= (TextView) findViewById(R.id.tv_emergency_management_show_manufacturerNumber);
        tvProductSpecification= (TextView) findViewById(R.id.tv_emergency_management_show_productSpecification);
        tvNumber= (TextView) findViewById(R.id.tv_emergency_management_show_number);
        tvDetailed= (TextView) findViewById(R.id.tv_emergency_management_show_detailed);
        gvShow= (GridView) findViewById(R.id.gv_emergency_management_show);
        llEmergencyManagementShowBottom= (LinearLayout) findViewById(R.id.ll_emergency_management_show_bottom);
        // The bottom action bar is hidden, leaving the screen read-only.
        llEmergencyManagementShowBottom.setVisibility(View.INVISIBLE);
    }
}
