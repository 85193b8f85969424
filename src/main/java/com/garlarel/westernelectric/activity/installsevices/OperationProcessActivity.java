/*
 * Runs the stage "44" operation screen. On creation it reads the install-service id saved in
 * SharedPreferences, binds the views and click listeners, and passes the id to the base class for
 * the stage start and the progress display. A background POST to the service-details endpoint sets
 * flag. The complete button reads flag to choose between uploading the stage and opening the
 * emergency-management list. onResume repeats that POST so flag is refreshed whenever the screen
 * comes back to the front.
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
import com.garlarel.westernelectric.util.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//操作过程
public class OperationProcessActivity extends BaseActivity {
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvComplete;
    private ImageView ivBank;//取消
    private ImageView ivProcessPreview;//流程预览
    private ImageView ivResourceAllocation;//妥善处理接口
    private ImageView ivInstallLog;//安装日志
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private String installServiceId, jumpState;
    /**
     * Defaults to false, so until a details reply with reqCode "1" sets it, the complete button
     * always opens the emergency-management list instead of uploading.
     */
    private boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_process);
        // The preferences file and the key are both named installServiceId; if nothing was stored,
        // the id is null and that null is what every later call here receives.
        SharedPreferences sp = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        // Views must be bound before setLisetener runs, otherwise it would attach listeners to
        // null fields.
        initview();
        setLisetener();
        // 个阶段任务开始标记
        startStageInstall("44",installServiceId);
        // The one-argument overload only refreshes flag; the four-argument call below is given the
        // progress bars and the percent text to fill.
        getProcess(installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent);
    }
    /**
     * 页面重启，重新判断是否妥善处理
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch the details request is sent
        // twice; on later returns it refreshes flag after the user comes back from the screens
        // opened here.
        getProcess(installServiceId);
    }
    /**
     * 判断是否妥善处理
     */
    private void getProcess(String installServiceId) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installationServiceId", installServiceId);
        MultipartBody body = builder.build();
        // Sends the id as the multipart form field installationServiceId; the reply arrives on an
        // OkHttp background thread, so the callback only stores a boolean and touches no views.
        Request request = new Request.Builder().url(HttpUrl.getInstallServiceDetails).post(body).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
            }
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                String paramStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(paramStr);
                    // Only reqCode "1" updates flag; for any other code flag is unchanged, and a
                    // missing data or flag key throws a JSONException that is only printed.
                    if (jsonObject.getString("reqCode").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        //根据它来判断点击完成时是否可以完成
                        flag = data.getBoolean("flag");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_resource_allocation://妥善处理
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class,false);
                break;
            case R.id.iv_process_preview://流程预览
                // Passes stage code "44" under the key unfinishedPage, the same code used for the
                // stage start and the upload.
                jumpTo(ProcessPerviewActivity.class, false,"unfinishedPage", "44");
                break;
        }
    }
    private void setLisetener() {
        ivResourceAllocation.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        // 完成部分
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag) { //如果报过异常，就可以完成
                    // Uploads mSelectPath under stage code "44" with the service id; the returned
                    // state string is passed with true to judgeJumpPage.
                    jumpState = RequestParams.upload(mSelectPath, "44", installServiceId);
                    judgeJumpPage(jumpState,true);
                } else { //否则跳到妥善处理界面
                    jumpTo(EmergencyManagementListActivity.class, false);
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
     * Binds every view by id; each field used in setLisetener must be assigned here first.
     */
    private void initview() {
        // 进度
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        // 完成部分
        tvComplete = (TextView) findViewById(R.id.tv_operation_process_complete);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview=(ImageView)findViewById(R.id.iv_process_preview);
        ivResourceAllocation=(ImageView)findViewById(R.id.iv_resource_allocation);
        ivInstallLog=(ImageView)findViewById(R.id.iv_install_log);

    }


}
