/*
 * Shows the five sub-steps of other-accessory installation with their states and lets the user
 * open each one. onCreate reads the cached installServiceId, builds a Volley queue and binds views
 * and listeners. getData then POSTs to the URL from HttpUrl.getInstallState("1081", id). When
 * reqCode is 1 and the data array is non-empty, each element is parsed with Gson into
 * installProcesses. setData then hands the states of the first process's first five children to
 * setState, one per row. Progress comes from the BaseActivity getProcess helper, and the bottom
 * button moves on to HighPressureCasingActivity.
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

public class OtherAccessoryInstallProcessActivity extends BaseActivity {

    private ImageView ivBack, ivProcessPreview, ivResourceAllocation, ivInstallLog;//返回，流程预览，资源调配，安装日志
    private ProgressBar pbPercent; //完成百分比
    private TextView tvPercent; //完成百分比
    private RequestQueue queue;
    private Gson gson;
    /**
     * The five step rows in on-screen order; row n takes its state from child n-1 of the first
     * InstallProcess.
     */
    private RelativeLayout rlOtherAccessoryInstall1, rlOtherAccessoryInstall2, rlOtherAccessoryInstall3, rlOtherAccessoryInstall4, rlOtherAccessoryInstall5;
    private TextView tvOtherAccessoryInstall1, tvOtherAccessoryInstall2, tvOtherAccessoryInstall3, tvOtherAccessoryInstall4, tvOtherAccessoryInstall5; //步骤名称
    private ImageView ivOtherAccessoryInstall1, ivOtherAccessoryInstall2, ivOtherAccessoryInstall3, ivOtherAccessoryInstall4, ivOtherAccessoryInstall5; //步骤状态
    /**
     * Holds only the most recently parsed element; installProcesses keeps all of them.
     */
    private InstallProcess installProcess;
    /**
     * getData appends to this list and never clears it; getData runs once per onCreate, so the
     * list holds the elements of one response.
     */
    private List<InstallProcess> installProcesses = new ArrayList<InstallProcess>();
    //缓存installServiceId
    private String installServiceId;
    private Button btnOtherAccessoryInstall;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_accessory_install_process);
        SharedPreferences sp = getSharedPreferences("installServiceId",
                Context.MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        // Using the application context keeps the queue from holding this activity; the queue is
        // stopped in onDestroy.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        getData();
        getProcess(installServiceId
                , pbPercent
                , tvPercent);//获取当前进度条百分比
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still pending are not processed
        // after the screen is gone.
        queue.stop();
        super.onDestroy();
    }

    private void getData() {
        // The state query combines code "1081" with the cached id; a null id is passed to
        // getInstallState as is.
        String param = HttpUrl.getInstallState("1081", installServiceId);
        StringRequest request = new StringRequest(Request.Method.POST, param, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    int reqCode = object.getInt("reqCode");
                    // Any reqCode other than 1 is dropped without feedback. With reqCode 1, an
                    // empty data array shows a no-data toast. A missing reqCode or data key throws
                    // JSONException, which is only logged.
                    if (reqCode == 1) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object1 = jsonArray.getJSONObject(i);
                                // Each element is turned back into a string so that Gson can map
                                // it onto InstallProcess.
                                installProcess = gson.fromJson(object1.toString(), InstallProcess.class);
                                installProcesses.add(installProcess);
                            }
                            // Volley delivers this listener on the main thread, so setData can
                            // update the views directly once the whole array is parsed.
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
            // Network and server errors are swallowed, and the rows stay without any state
            // applied.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        queue.add(request);
    }

    private void setData() {
        // Needs at least one InstallProcess with at least five children, each castable to
        // Children. Child index i drives row i+1; for example, child 3 drives row 4, the row that
        // opens OtherAccessoryInstall04Activity.
        setState(((Children) installProcesses.get(0).getChildrens().get(0)).getState(), rlOtherAccessoryInstall1, ivOtherAccessoryInstall1);
        setState(((Children) installProcesses.get(0).getChildrens().get(1)).getState(), rlOtherAccessoryInstall2, ivOtherAccessoryInstall2);
        setState(((Children) installProcesses.get(0).getChildrens().get(2)).getState(), rlOtherAccessoryInstall3, ivOtherAccessoryInstall3);
        setState(((Children) installProcesses.get(0).getChildrens().get(3)).getState(), rlOtherAccessoryInstall4, ivOtherAccessoryInstall4);
        setState(((Children) installProcesses.get(0).getChildrens().get(4)).getState(), rlOtherAccessoryInstall5, ivOtherAccessoryInstall5);
    }

    private void setLisetener() {
        // Only these two icons go through onClick; ivResourceAllocation gets no listener and is
        // hidden in initview.
        ivInstallLog.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnOtherAccessoryInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the only jumpTo call in this class that passes true; every row jump
                // passes false.
                jumpTo(HighPressureCasingActivity.class, true);
            }
        });
        //跳转到对应功能界面
        rlOtherAccessoryInstall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(OtherAccessoryInstall01Activity.class,false);
            }
        });
        rlOtherAccessoryInstall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(OtherAccessoryInstall02Activity.class,false);
            }
        });
        rlOtherAccessoryInstall3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(OtherAccessoryInstall03Activity.class,false);
            }
        });
        rlOtherAccessoryInstall4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(OtherAccessoryInstall04Activity.class,false);
            }
        });
        rlOtherAccessoryInstall5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fifth row is the only one that leads somewhere other than an
                // OtherAccessoryInstall0N screen.
                jumpTo(OilsDistributionActivity.class,false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_process_preview: //流程预览
                // Process preview opens here without the unfinishedPage extra that the step
                // screens pass.
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_install_log: //安装日志
                jumpTo(InstallLogActivity.class, false);
                break;
        }
    }

    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        // Hidden with INVISIBLE so the header keeps its spacing.
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent); //完成百分比
        tvPercent = (TextView) findViewById(R.id.tv_percent); //完成百分比
        btnOtherAccessoryInstall = (Button)findViewById(R.id.btn_other_accessory_install);
        // Every step row is an included layout that reuses the ids rl, tv and iv. Each lookup
        // therefore first finds its include container by id and then searches inside it; a plain
        // findViewById(R.id.rl) would return the same first match for all five rows.
        rlOtherAccessoryInstall1 = (RelativeLayout)findViewById(R.id.ic_ylsfqaz).findViewById(R.id.rl);
        rlOtherAccessoryInstall2 = (RelativeLayout)findViewById(R.id.ic_qtjdqaz).findViewById(R.id.rl);
        rlOtherAccessoryInstall3 = (RelativeLayout)findViewById(R.id.ic_cwzzaz).findViewById(R.id.rl);
        rlOtherAccessoryInstall4 = (RelativeLayout)findViewById(R.id.ic_zxjczzaz).findViewById(R.id.rl);
        rlOtherAccessoryInstall5 = (RelativeLayout)findViewById(R.id.ic_ypps_second).findViewById(R.id.rl);
        tvOtherAccessoryInstall1 = (TextView)findViewById(R.id.ic_ylsfqaz).findViewById(R.id.tv);
        tvOtherAccessoryInstall2 = (TextView)findViewById(R.id.ic_qtjdqaz).findViewById(R.id.tv);
        tvOtherAccessoryInstall3 = (TextView)findViewById(R.id.ic_cwzzaz).findViewById(R.id.tv);
        tvOtherAccessoryInstall4 = (TextView)findViewById(R.id.ic_zxjczzaz).findViewById(R.id.tv);
        tvOtherAccessoryInstall5 = (TextView)findViewById(R.id.ic_ypps_second).findViewById(R.id.tv);
        ivOtherAccessoryInstall1 = (ImageView)findViewById(R.id.ic_ylsfqaz).findViewById(R.id.iv);
        ivOtherAccessoryInstall2 = (ImageView)findViewById(R.id.ic_qtjdqaz).findViewById(R.id.iv);
        ivOtherAccessoryInstall3 = (ImageView)findViewById(R.id.ic_cwzzaz).findViewById(R.id.iv);
        ivOtherAccessoryInstall4 = (ImageView)findViewById(R.id.ic_zxjczzaz).findViewById(R.id.iv);
        ivOtherAccessoryInstall5 = (ImageView)findViewById(R.id.ic_ypps_second).findViewById(R.id.iv);
        // The step labels are set in code because the included rows share one layout.
        tvOtherAccessoryInstall1.setText("压力释放器安装");
        tvOtherAccessoryInstall2.setText("气体继电器安装");
        tvOtherAccessoryInstall3.setText("测温装置安装");
        tvOtherAccessoryInstall4.setText("在线监测装置安装");
        tvOtherAccessoryInstall5.setText("要油");
    }
}
