/*
 * Shows the sub-steps of the vacuum and oil filling stage as five tappable rows and marks each
 * with its state from the server. onCreate reads the saved service id, builds the views and
 * listeners, then getData posts a request whose JSON data array is turned into InstallProcess
 * objects with Gson. Once parsed, setData hands child states of the first process to the inherited
 * setState together with each row and its icon. Each row opens its own step screen, and the
 * completion button moves on to the oil filling screen.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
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
 * 抽真空及注油
 */
public class VacuumAndOilingProcessActivity extends BaseActivity {
    /**
     * Holds the most recently parsed item; installProcesses keeps them all.
     */
    private InstallProcess installProcess;
    private RelativeLayout rlVacuum, rlKeepVacuum, rlSecondInstall, rlProductDebug, rlToOils;
    private TextView tvVacuum, tvKeepVacuum, tvSecondInstall, tvProductDebug, tvToOils;
    private ImageView ivBack, ivVacuum, ivKeepVacuum, ivSecondInstall, ivProductDebug, ivToOils, ivInstallLog, ivProcessPreview, ivResourceAllocation;
    private Button btnVacuumOilingComplete;
    private ProgressBar pbPercent;
    private TextView tvPercent;
    private String installServiceId;
    /**
     * Created in onCreate and stopped in onDestroy, which halts its cache and network dispatchers
     * once the screen is gone.
     */
    private RequestQueue queue;
    private Gson gson;
    private List<InstallProcess> installProcesses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacuum_oiling_process);
        // 获取installServiceId
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Activity.MODE_PRIVATE);
        // Null if nothing was saved under that key; it is passed on to both requests.
        installServiceId = sharedPreferences.getString("installServiceId", null);

        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        getData();
        // Inherited; it receives the progress bar and label found by initview, which must run
        // first.
        getProcess(installServiceId, pbPercent, tvPercent);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    /**
     * 获取安装环节进度服务
     */
    private void getData() {
        // The URL is built from the code "110" and the service id; no body parameters are added to
        // the POST here.
        String getInstallProcessUri = HttpUrl.getInstallState("110", installServiceId);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getInstallProcessUri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a reqCode of 1 is handled; any other value, and any error response,
                    // change nothing on screen. An empty data array shows a no-data toast, while a
                    // missing one throws and is caught below.
                    if (jsonObject.getInt("reqCode") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJsonObject = jsonArray.getJSONObject(i);
                                String childrenJsonObject = childJsonObject.toString();
                                // Each element is turned back into a string so Gson can map it
                                // onto InstallProcess.
                                installProcess = gson.fromJson(childrenJsonObject, InstallProcess.class);
                                installProcesses.add(installProcess);
                            }
                            // Called once after all items are added. setData reads only the first
                            // process, taking its children at indexes 0, 1, 2, 3 and 5 for the
                            // five rows, so fewer than six children would throw
                            // IndexOutOfBoundsException. The list is only appended to, and getData
                            // runs once per onCreate, so it starts empty each time.
                            setData();
                        } else {
                            toast("暂无数据");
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
        queue.add(stringRequest);
    }

    /**
     * 设置各环节状态
     */
    private void setData() {
        // 抽真空
        setState(((Children) installProcesses.get(0).getChildrens().get(0)).getState(), rlVacuum, ivVacuum);
        // 真空保持
        setState(((Children) installProcesses.get(0).getChildrens().get(1)).getState(), rlKeepVacuum, ivKeepVacuum);
        // 二次安装
        setState(((Children) installProcesses.get(0).getChildrens().get(2)).getState(), rlSecondInstall, ivSecondInstall);
        // 产品调试
        setState(((Children) installProcesses.get(0).getChildrens().get(3)).getState(), rlProductDebug, ivProductDebug);
        // 要油
        setState(((Children) installProcesses.get(0).getChildrens().get(5)).getState(), rlToOils, ivToOils);
    }

    @Override
    public void onClick(View v) {
        // Only the preview and log icons route here; back, completion and row taps have their own
        // listeners set in setLisetener.
        switch (v.getId()) {
            case R.id.iv_process_preview://流程预览
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_install_log://日志记录
                jumpTo(InstallLogActivity.class, false);
                break;
            default:
                break;
        }
    }

    //初始化控件事件
    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        // The resource allocation icon is hidden and is given no listener on this screen.
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        btnVacuumOilingComplete = (Button) findViewById(R.id.btn_vacuum_oiling_complete);
        // Each row is an included layout reusing the ids rl, tv and iv, so the include's own id is
        // looked up first to reach the right copy.
        rlVacuum = (RelativeLayout) findViewById(R.id.ic_vacuum).findViewById(R.id.rl);
        rlKeepVacuum = (RelativeLayout) findViewById(R.id.ic_keep_vacuum).findViewById(R.id.rl);
        rlSecondInstall = (RelativeLayout) findViewById(R.id.ic_second_install).findViewById(R.id.rl);
        rlProductDebug = (RelativeLayout) findViewById(R.id.ic_product_debug).findViewById(R.id.rl);
        rlToOils = (RelativeLayout) findViewById(R.id.ic_to_oils).findViewById(R.id.rl);
        tvVacuum = (TextView) findViewById(R.id.ic_vacuum).findViewById(R.id.tv);
        tvKeepVacuum = (TextView) findViewById(R.id.ic_keep_vacuum).findViewById(R.id.tv);
        tvSecondInstall = (TextView) findViewById(R.id.ic_second_install).findViewById(R.id.tv);
        tvProductDebug = (TextView) findViewById(R.id.ic_product_debug).findViewById(R.id.tv);
        tvToOils = (TextView) findViewById(R.id.ic_to_oils).findViewById(R.id.tv);
        ivVacuum = (ImageView) findViewById(R.id.ic_vacuum).findViewById(R.id.iv);
        ivKeepVacuum = (ImageView) findViewById(R.id.ic_keep_vacuum).findViewById(R.id.iv);
        ivSecondInstall = (ImageView) findViewById(R.id.ic_second_install).findViewById(R.id.iv);
        ivProductDebug = (ImageView) findViewById(R.id.ic_product_debug).findViewById(R.id.iv);
        ivToOils = (ImageView) findViewById(R.id.ic_to_oils).findViewById(R.id.iv);

        tvVacuum.setText("抽真空");
        tvKeepVacuum.setText("真空保持");
        tvSecondInstall.setText("二次安装");
        tvProductDebug.setText("产品调试");
        tvToOils.setText("要油");
    }

    //为界面事件按钮实现监听
    private void setLisetener() {
        ivInstallLog.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnVacuumOilingComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes true to jumpTo, unlike the row taps and the icons, which pass false.
                jumpTo(OilingActivity.class, true);
            }
        });
        rlVacuum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens the step screen matching its label; VacuumActivity reads the same
                // saved service id from preferences rather than from the intent.
                jumpTo(VacuumActivity.class, false);
            }
        });
        rlKeepVacuum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(KeepVacuumActivity.class, false);
            }
        });
        rlSecondInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(SecondLineActivity.class, false);
            }
        });
        rlProductDebug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductDebugActivity.class, false);
            }
        });
        rlToOils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(OilsDistributionActivity.class, false);
            }
        });
    }
}
