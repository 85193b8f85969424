/*
 * Lists four body-check sub-steps with their states and opens a screen for each sub-step. onCreate
 * reads the install service id, creates a Volley queue, binds views and listeners, then posts a
 * request built from "107" and that id. When reqCode is 1, the data array is parsed with Gson into
 * InstallProcess objects appended to installProcesses, and setData maps children 1 to 4 of the
 * first one onto the four rows. The queue is stopped in onDestroy.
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

public class BodyCheckProcessActivity extends BaseActivity{
    private ImageView ivBack;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;

    private ImageView ivBodyCheck1;
    private ImageView ivBodyCheck2;
    private ImageView ivBodyCheck3;
    private ImageView ivBodyCheck4;

    private RelativeLayout rlBodyCheck1;
    private RelativeLayout rlBodyCheck2;
    private RelativeLayout rlBodyCheck3;
    private RelativeLayout rlBodyCheck4;

    private TextView tvPercent;
    private TextView tvBodyCheck1;
    private TextView tvBodyCheck2;
    private TextView tvBodyCheck3;
    private TextView tvBodyCheck4;

    private ProgressBar pbPercent;
    private Button btnBodycheckComplete;
    /**
     * Built from the application context so the queue holds no reference to this activity; stopped
     * in onDestroy so its dispatchers halt once the screen is gone.
     */
    private RequestQueue queue;
    /**
     * Appended to on each successful response and never cleared; setData reads only index 0.
     */
    private List<InstallProcess> installProcesses = new ArrayList<>();
    /**
     * Loop temporary holding the last parsed element.
     */
    private InstallProcess installProcess;
    private Gson gson;
    private String installServiceId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bodycheck_process);
        // 获取安装服务ID
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId", null);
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

    private void getData(){
        // The URL is built by HttpUrl.getInstallState from "107" and the install service id, and
        // sent as a POST with no body parameters.
        String url = HttpUrl.getInstallState("107",installServiceId);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing reqCode throws JSONException, which is caught and printed; any
                    // reqCode other than 1 is ignored without feedback, and the empty error
                    // listener means network failures show nothing either.
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // An empty array shows the "no data" toast and leaves the rows unchanged.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length() ; i++){
                                // Each element is turned back into a string and parsed by Gson
                                // into an InstallProcess.
                                installProcess = gson.fromJson(jsonArray.getJSONObject(i).toString(),InstallProcess.class);
                                installProcesses.add(installProcess);
                            }
                            setData();
                        }
                        else {
                            toast("暂无数据");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        queue.add(request);
    }
    /**
     * Children at indexes 1 through 4 of the first process drive rows 1 through 4; child 0 is not
     * read. For example, the state of child 2 goes to setState with the iron-core row's layout and
     * icon.
     */
    private void setData(){
        //器身各部位检查
        setState(((Children) installProcesses.get(0).getChildrens().get(1)).getState(),rlBodyCheck1,ivBodyCheck1);
        //铁芯检查
        setState(((Children) installProcesses.get(0).getChildrens().get(2)).getState(),rlBodyCheck2,ivBodyCheck2);
        //绕组检查
        setState(((Children) installProcesses.get(0).getChildrens().get(3)).getState(),rlBodyCheck3,ivBodyCheck3);
        //高压出线成型件的检查
        setState(((Children) installProcesses.get(0).getChildrens().get(4)).getState(),rlBodyCheck4,ivBodyCheck4);
    }
    /**
     * Only the log and preview icons use this handler; back, complete and the rows have their own
     * listeners. The preview opens without the "unfinishedPage" extra that BodyCheckActivity
     * sends.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class,false);
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class,false);
                break;
        }
    }

    /**
     * Each row is an included layout that reuses the ids rl, tv and iv; looking them up inside
     * each include's own id scopes the search to that row, since a top-level findViewById would
     * return the first match in the layout.
     */
    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        // The resource allocation icon is hidden here and gets no listener.
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        btnBodycheckComplete = (Button) findViewById(R.id.btn_bodycheck_complete);

        rlBodyCheck1 = (RelativeLayout) findViewById(R.id.ic_qsgbwjc).findViewById(R.id.rl);
        rlBodyCheck2 = (RelativeLayout) findViewById(R.id.ic_txjc).findViewById(R.id.rl);
        rlBodyCheck3 = (RelativeLayout) findViewById(R.id.ic_rzjc).findViewById(R.id.rl);
        rlBodyCheck4 = (RelativeLayout) findViewById(R.id.ic_gycxjc).findViewById(R.id.rl);

        tvBodyCheck1 = (TextView) findViewById(R.id.ic_qsgbwjc).findViewById(R.id.tv);
        tvBodyCheck2 = (TextView) findViewById(R.id.ic_txjc).findViewById(R.id.tv);
        tvBodyCheck3 = (TextView) findViewById(R.id.ic_rzjc).findViewById(R.id.tv);
        tvBodyCheck4 = (TextView) findViewById(R.id.ic_gycxjc).findViewById(R.id.tv);

        ivBodyCheck1 = (ImageView) findViewById(R.id.ic_qsgbwjc).findViewById(R.id.iv);
        ivBodyCheck2 = (ImageView) findViewById(R.id.ic_txjc).findViewById(R.id.iv);
        ivBodyCheck3 = (ImageView) findViewById(R.id.ic_rzjc).findViewById(R.id.iv);
        ivBodyCheck4 = (ImageView) findViewById(R.id.ic_gycxjc).findViewById(R.id.iv);


        tvBodyCheck1.setText("器身各部位检查");
        tvBodyCheck2.setText("铁芯检查");
        tvBodyCheck3.setText("绕组检查");
        tvBodyCheck4.setText("高压出线成型件的检查");
    }


    private void setLisetener() {
        ivInstallLog.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The complete button and all four rows call jumpTo with true, while the log and preview
        // icons pass false.
        btnBodycheckComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(BodyCheck05Activity.class, true);
            }
        });
        rlBodyCheck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(BodyCheck01Activity.class, true);
            }
        });
        rlBodyCheck2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(BodyCheck02Activity.class, true);
            }
        });
        rlBodyCheck3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(BodyCheck03Activity.class, true);
            }
        });
        rlBodyCheck4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpTo(BodyCheck04Activity.class, true);
            }
        });
    }
}
