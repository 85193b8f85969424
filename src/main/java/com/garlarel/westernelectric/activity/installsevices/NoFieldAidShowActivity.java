/*
 * Read-only screen for a field-aid acceptance record. On creation it reads the install-service id
 * from shared preferences and a resource id from the intent, then binds the header and three text
 * views. It posts the resource id to the resource-allocation endpoint and asks the base class for
 * progress. The response is parsed on an OkHttp worker thread, and the three texts are set through
 * runOnUiThread. The edit icons and the bottom bar are hidden, and only the back icon responds to
 * taps.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

public class NoFieldAidShowActivity extends BaseActivity {
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;

    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    //现场援助受领
    private TextView tvFieldAidFaultPoint; //故障点描述
    private TextView tvFieldAidFaultReason; //故障原因
    private TextView tvFieldAidDepartment; //承修部门
    private LinearLayout llFieldAidShowBottom;

    private String installServiceId;
    private String resourceId;
    /**
     * Assigned in onCreate so the current screen can be reached through the class.
     */
    public static NoFieldAidShowActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_aid_show);
        instance=this;
        SharedPreferences bf = getSharedPreferences("installServiceId", MODE_PRIVATE);
        // Null when nothing is stored under this key.
        installServiceId = bf.getString("installServiceId", null);
        Intent intent=getIntent();
        resourceId=intent.getStringExtra("resourceId");

        initview();
        setLisetener();
        // The request body is built from the resourceId field, not from the argument passed here.
        getData(installServiceId);
        getProcess(installServiceId,pbPercent, pbEndDate,tvPercent);
    }
    private void getData(String id) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // resourceId comes from the launching intent and is the only form field posted.
        builder.addFormDataPart("resourceId",resourceId);
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getResourceAllocation)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread. Failures are ignored, so on a network error
        // the three texts stay empty.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultData = response.body().string();
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resultData);
                    // Only the string reqCode "1" fills the views. Any other value leaves them
                    // untouched.
                    if ("1".equals(jsonObject.getString("reqCode"))) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If any key is missing, getString throws and the remaining
                                    // setText calls are skipped.
                                    tvFieldAidFaultPoint.setText(jsonObject.getJSONObject("data").getString("fault"));
                                    tvFieldAidFaultReason.setText(jsonObject.getJSONObject("data").getString("reason"));
                                    // The department view is filled from the response's detailed
                                    // value.
                                    tvFieldAidDepartment.setText(jsonObject.getJSONObject("data").getString("detailed"));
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
    switch (v.getId()){
        // Only the back icon is handled, and it closes the screen.
        case R.id.iv_service_bank://安装服务处理过程  返回按钮
            finish();
            break;
    }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        // The navigation icons are made INVISIBLE, so they keep their space but cannot be seen.
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog= (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        //现场援助受领
        tvFieldAidFaultPoint= (TextView) findViewById(R.id.tv_field_aid_show_fault_point);
        tvFieldAidFaultReason= (TextView) findViewById(R.id.tv_field_aid_show_fault_reason);
        tvFieldAidDepartment= (TextView) findViewById(R.id.tv_field_aid_show_department);
        llFieldAidShowBottom= (LinearLayout) findViewById(R.id.ll_field_aid_show_bottom);
        // The bottom action bar is hidden, so this screen only displays data.
        llFieldAidShowBottom.setVisibility(View.INVISIBLE);

    }
}
