/*
 * Shows the state of two sub-steps, a timed standing step and an oil top-up step, and links each
 * to its own screen. onCreate sets up a Volley queue and Gson, binds views and listeners, then
 * requests the install state for "112". A successful reply is parsed into InstallProcess objects.
 * setData then colours the two rows from the first process's first two children. The queue lives
 * from onCreate until onDestroy stops it.
 */
package com.garlarel.westernelectric.activity.installsevices;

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

public class SealingTestProcessActivity extends BaseActivity {

    private ImageView ivBack;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;

    private ProgressBar pbPercent;
    private TextView tvPercent;
    private Button btnTimeStandComplete;

    private RelativeLayout rlTimeStand;
    private RelativeLayout rlFillOli;

    private TextView tvTimeStand;
    private TextView tvFillOli;

    private ImageView ivTimeStand;
    private ImageView ivFillOli;

    /**
     * One queue per activity, created in onCreate and stopped in onDestroy.
     */
    private RequestQueue queue;
    private InstallProcess installProcess;
    private Gson gson;
    /**
     * getData appends to this list, and it runs once per onCreate.
     */
    private List<InstallProcess> installProcesses = new ArrayList<>();

    private String installServiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sealing_test_process);


        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);

        // The queue is built with the application context, so it does not hold a reference to this
        // activity.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();

        initview();
        setLisetener();
        getData();

        getProcess(installServiceId, pbPercent, tvPercent);

    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void getData() {
        // The request's parameters are built into the URL by HttpUrl.getInstallState. The POST
        // itself has no body.
        String urltt = HttpUrl.getInstallState("112", installServiceId);
        //post请求
        StringRequest request = new StringRequest(Request.Method.POST, urltt,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int reqCode = jsonObject.getInt("reqCode");
                            // Only reqCode 1 is handled. Any other code, like a network error from
                            // the empty error listener, updates nothing on screen.
                            if (reqCode == 1) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data == null || data.length() <= 0) {
                                    // An empty data array only shows a toast and leaves the rows
                                    // in their layout state.
                                    toast("暂无数据");
                                } else {
                                    for (int i = 0; i < data.length(); i++) {
                                        // Each element is turned back into a string and mapped
                                        // onto InstallProcess by Gson.
                                        installProcess = gson.fromJson(data.getJSONObject(i).toString(), InstallProcess.class);
                                        installProcesses.add(installProcess);
                                    }
                                    setData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        queue.add(request);
    }

    private void setData() {
        // Reads the first two children of the first process. The first child's state drives the
        // timed standing row and the second drives the oil top-up row, so the reply needs at least
        // one process with two children.
        String state = ((Children) installProcesses.get(0).getChildrens().get(0)).getState();
        setState(state, rlTimeStand, ivTimeStand);
        String state1 = ((Children) installProcesses.get(0).getChildrens().get(1)).getState();
        setState(state1, rlFillOli, ivFillOli);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
        }
    }

    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        // The resource allocation icon is hidden and gets no listener on this screen.
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);

        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        btnTimeStandComplete = (Button) findViewById(R.id.btn_time_stand_complete);


        // Both rows come from the same included layout, so their inner ids rl, tv and iv are
        // looked up inside each include's container to tell them apart.
        rlTimeStand = (RelativeLayout) findViewById(R.id.ic_time_stand).findViewById(R.id.rl);

        rlFillOli = (RelativeLayout) findViewById(R.id.ic_fill_oli).findViewById(R.id.rl);


        tvTimeStand = (TextView) findViewById(R.id.ic_time_stand).findViewById(R.id.tv);

        tvFillOli = (TextView) findViewById(R.id.ic_fill_oli).findViewById(R.id.tv);


        ivTimeStand = (ImageView) findViewById(R.id.ic_time_stand).findViewById(R.id.iv);

        ivFillOli = (ImageView) findViewById(R.id.ic_fill_oli).findViewById(R.id.iv);

        tvTimeStand.setText("计时静放");
        tvFillOli.setText("补油");
    }

    private void setLisetener() {
        ivInstallLog.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnTimeStandComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the two row listeners below, this jump passes true to jumpTo.
                jumpTo(SealingTest01Activity.class, true);
            }
        });

        rlTimeStand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(SealingTest04Activity.class, false);
            }
        });

        rlFillOli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(FillOilActivity.class, false);
            }
        });

    }
}
