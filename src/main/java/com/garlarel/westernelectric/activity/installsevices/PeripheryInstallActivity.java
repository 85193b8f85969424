/*
 * Shows the peripheral-installation menu with three sub-steps, frame, oil pillow and cooling
 * system, each row opening its own step screen. onCreate reads the install service id, creates a
 * Volley queue and a Gson instance, binds views and listeners, then posts a request for the
 * sub-step states. A response with reqCode 1 is parsed item by item into InstallProcess objects,
 * and setData marks each row from the state of the first process's first three children. The queue
 * is stopped in onDestroy.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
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
import com.garlarel.westernelectric.entity.Children;
import com.garlarel.westernelectric.entity.InstallProcess;
import com.garlarel.westernelectric.http.HttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外围附件安装
 */
public class PeripheryInstallActivity extends BaseActivity {

    private ImageView ivFrameInstall;
    private ImageView ivOilPillowInstall;
    private ImageView ivCoolingSystemInstall;
    private TextView tvFrameInstall;
    private TextView tvOilPillowInstall;
    private TextView tvCoolingSystemInstall;
    private RelativeLayout rlFrameInstall;
    private RelativeLayout rlOilPillowInstall;
    private RelativeLayout rlCoolingSystemInstall;
    private Button btnPeripheryInstall;
    private ImageView ivBack;
    private ImageView ivResourceAllocation;
    private ImageView ivProcessPreview;
    private ImageView ivInstallLog;
    private String installServiceId;
    /**
     * Parsed processes in response order; only index 0 is used, and getData appends to the list,
     * which is filled once because getData runs only from onCreate.
     */
    private List<InstallProcess> installProcesses = new ArrayList<InstallProcess>();
    private Gson gson;
    private RequestQueue queue;
    /**
     * Holds the most recently parsed process; the list above keeps every one of them.
     */
    private InstallProcess installProcess;
    private ProgressBar pbPercent;
    private TextView tvPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periphery_install);
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        getData();
        getProcess(installServiceId, pbPercent, tvPercent);
    }

    private void getData() {
        String url = HttpUrl.getInstallState("103", installServiceId);
        // POST with all parameters carried in the URL built by HttpUrl.getInstallState; the
        // request sends no body fields.
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int reqCode = json.getInt("reqCode");
                    // Any other reqCode, a JSON parse error, or a network failure (the error
                    // listener is empty) leaves the rows unmarked, and none of these shows a
                    // message.
                    if (reqCode == 1) {
                        JSONArray array = json.getJSONArray("data");
                        if (array == null || array.length() <= 0) {
                            toast("暂无数据");
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject j = array.getJSONObject(i);
                                // Each array element is turned back into a JSON string so Gson can
                                // map it onto an InstallProcess.
                                installProcess = gson.fromJson(j.toString(), InstallProcess.class);
                                installProcesses.add(installProcess);
                            }
                            // Runs only when at least one item was parsed, since an empty array
                            // takes the toast branch instead.
                            setData();   //加载数据
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(sr);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // after the screen is gone.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void setData() {
        // Child index 0, 1 and 2 map to the frame, oil-pillow and cooling rows, so the response
        // must list at least one process with at least three children in that order.
        setState(((Children) installProcesses.get(0).getChildrens().get(0)).getState(), rlFrameInstall, ivFrameInstall);
        setState(((Children) installProcesses.get(0).getChildrens().get(1)).getState(), rlOilPillowInstall, ivOilPillowInstall);
        setState(((Children) installProcesses.get(0).getChildrens().get(2)).getState(), rlCoolingSystemInstall, ivCoolingSystemInstall);
    }

    private void initview() {
        // 初始化组件
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);  //隐藏资源调配按钮
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        btnPeripheryInstall = (Button) findViewById(R.id.btn_periphery_install_complete);
        // All three rows include the same layout, so each inner view is looked up inside its own
        // include; looking up R.id.rl on the activity directly would always return just one row's
        // view.
        rlFrameInstall = (RelativeLayout) findViewById(R.id.ic_frame_install).findViewById(R.id.rl);
        rlOilPillowInstall = (RelativeLayout) findViewById(R.id.ic_oil_pillow_install).findViewById(R.id.rl);
        rlCoolingSystemInstall = (RelativeLayout) findViewById(R.id.ic_cooling_system_install).findViewById(R.id.rl);
        tvFrameInstall = (TextView) findViewById(R.id.ic_frame_install).findViewById(R.id.tv);
        tvOilPillowInstall = (TextView) findViewById(R.id.ic_oil_pillow_install).findViewById(R.id.tv);
        tvCoolingSystemInstall = (TextView) findViewById(R.id.ic_cooling_system_install).findViewById(R.id.tv);
        ivFrameInstall = (ImageView) findViewById(R.id.ic_frame_install).findViewById(R.id.iv);//框架安装
        ivOilPillowInstall = (ImageView) findViewById(R.id.ic_oil_pillow_install).findViewById(R.id.iv);//油枕安装
        ivCoolingSystemInstall = (ImageView) findViewById(R.id.ic_cooling_system_install).findViewById(R.id.iv);//冷却系统安装
        tvFrameInstall.setText("框架安装");
        tvOilPillowInstall.setText("油枕安装");
        tvCoolingSystemInstall.setText("冷却系统安装");
    }

    /**
     * 设置界面监听
     */
    private void setLisetener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivProcessPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the cooling-system step screen, this opens the preview without the
                // "unfinishedPage" extra.
                jumpTo(ProcessPerviewActivity.class, false);
            }
        });
        ivInstallLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(InstallLogActivity.class, false);
            }
        });
        btnPeripheryInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This completion jump is the only one on this screen that passes true to jumpTo.
                jumpTo(CheckPrepareActivity.class, true);
            }
        });
        rlFrameInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(PeripheryInstall01Activity.class, false);
            }
        });
        rlOilPillowInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(PeripheryInstall02Activity.class, false);
            }
        });
        // Each row opens the matching step screen, and this one opens the cooling-system screen
        // that also uses stage code "9".
        rlCoolingSystemInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(PeripheryInstall03Activity.class, false);
            }
        });
    }



}
