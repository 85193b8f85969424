/*
 * Shows the last step of an install task, which it reports as stage "46", together with a single
 * progress bar and text. Tapping the finish text posts the task id as the form field
 * "installTaskId" to HttpUrl.getReport with OkHttp. When the server answers with reqCode "1", a
 * toast is shown and the screen closes. The icons close the screen or open the preview, emergency
 * list and log screens.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装完成以后的页面
 */
public class InstallServiceFinishActivity extends BaseActivity {
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvServiceFinish;

    private ProgressBar pbPercent;
    private TextView tvPercent;

    /**
     * Read from shared preferences in onCreate and used for the stage, progress and report calls.
     */
    private String installServiceId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_service_finish);
        SharedPreferences prefs = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = prefs.getString("installServiceId", null);
        initview();
        setLisetener();
        //修改安装阶段
        startStageInstall("46", installServiceId);
        //更新安装任务进度
        getProcess(installServiceId, pbPercent, tvPercent);
    }

    /**
     * 生成服务报告
     */
    private void getReport(String installServiceId) {
        OkHttpClient mOkHttpClient;
        // A new client is created for each report request.
        mOkHttpClient = new OkHttpClient();
        // A multipart form with one field holding the task id.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installServiceId);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(HttpUrl.getReport).post(body).build();
        Call s = mOkHttpClient.newCall(request);
        // enqueue returns at once, and the callbacks run on a background thread, so the toasts and
        // finish go through runOnUiThread.
        s.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure a toast appears and the screen stays open, so the user can
                // tap again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("报告生成失败，请检查网络后重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reqCode;
                // The body is read once and in full as text before parsing.
                final String rspTxt = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(rspTxt);
                    reqCode = jsonObject.getString("reqCode");
                    // Only reqCode "1" gives visible feedback. Other codes do nothing, and a body
                    // that is not JSON or lacks reqCode ends in the catch below.
                    if (reqCode.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override

                            public void run() {
                                toast("本次安装服务报告已生成");
                                finish();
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
            case R.id.tv_service_finish:
                // The toast appears before the request is sent, and each tap sends another
                // request.
                toast("正在生成报告，请等待...");
                getReport(installServiceId);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_process_preview:
                // Passes the same stage "46" that onCreate reports.
                jumpTo(ProcessPerviewActivity.class, false,"unfinishedPage","46");
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        // Unlike the preparation screen, there is no default branch; ids not listed are ignored.
        tvServiceFinish.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);

        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        tvServiceFinish = (TextView) findViewById(R.id.tv_service_finish);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);

    }
}
