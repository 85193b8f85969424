/*
 * Lists the resource requests of one installation task and lets the user switch between state "0"
 * and state "1" with two radio buttons. onCreate reads the task id from the intent, creates the
 * Volley queue and Gson, binds views and queues the state "0" fetch. Each POST response parses
 * every element of "data" into a Show and appends it to the shared shows list, which the adapter
 * displays. Tapping a row opens one of two detail screens chosen by the row's type, using request
 * code 2. A RESULT_OK return from either screen reloads the state "0" list.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.ApprovalEmergencyManagementListAdapter;
import com.garlarel.westernelectric.entity.Show;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalEmergencyManagementActivity extends BaseActivity {
    private String installServiceId;
    private Gson gson;
    private ImageView ivBank;
    private ProgressBar pbPercent;
    private TextView tvPercent;
    private ImageView ivProcessPreview;
    private ImageView ivInstallLog;
    private ImageView ivResourceAllocation;
    private ListView lvProcessing;
    private RadioButton raProcessed;
    private RadioButton raProcessing;
    /**
     * Backing list shared with the adapter; getData only appends to it, so every caller clears it
     * first to replace rows rather than accumulate them.
     */
    private List<Show> shows = new ArrayList<>();
    private Show show;
    private ApprovalEmergencyManagementListAdapter emergencyManagementListAdapter;
    /**
     * Created in onCreate and stopped in onDestroy, so the queue's dispatchers stop once the
     * screen is gone.
     */
    private RequestQueue queue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_emergency_management_list);
        //获取传过来数据
        Intent intent = getIntent();
        installServiceId = intent.getStringExtra("installServiceId");
        // The queue and Gson must exist before getData runs below, because the request goes into
        // this queue and its response is parsed with gson.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        //设置监听
        initListener();
        getData("0");
        // The adapter is assigned after getData is queued; this works because Volley delivers the
        // response later on the main thread, after onCreate has finished.
        setAdapter();

        //获取进程信息显示到界面
        getProcess(installServiceId, pbPercent, tvPercent);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    /**
     * Fetches rows for the given state ("0" for the processing tab, "1" for processed, per
     * onClick) and appends them to shows. The task id and state travel in the query string of a
     * bodiless POST. Only reqCode 1 updates the list; other codes, JSON errors and network errors
     * leave it unchanged.
     */
    private void getData(String state) {
        String url = HttpUrl.HOST1 + "/xd/api/installation/listResource?installTaskId=" + installServiceId
                + "&state=" + state;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    int reqCode = json.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        if (jsonArray != null || jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                show = gson.fromJson(object.toString(), Show.class);
                                shows.add(show);
                            }
                        }
                        emergencyManagementListAdapter.notifyDataSetChanged();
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
        // Tagging the request with this activity and cancelling that tag first drops an earlier
        // list request still in flight, so quick tab switches do not append two responses.
        stringRequest.setTag(this);
        queue.cancelAll(this);
        queue.add(stringRequest);
    }

    private void setAdapter() {
        emergencyManagementListAdapter = new ApprovalEmergencyManagementListAdapter(this, shows);
        lvProcessing.setAdapter(emergencyManagementListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is used for both detail screens; when either returns RESULT_OK, the
        // processing tab is reselected and state "0" is reloaded from an empty list.
        if (resultCode == RESULT_OK && requestCode == 2) {
            raProcessing.setChecked(true);
            shows.clear();
            getData("0");
            emergencyManagementListAdapter.notifyDataSetChanged();
        }
    }

    private void initListener() {
        // Both radio buttons route to this activity's onClick below.
        raProcessing.setOnClickListener(this);
        raProcessed.setOnClickListener(this);
        ivBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvProcessing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's type picks the detail screen: "0" opens the emergency approval screen
                // and "1" the field aid screen, and any other type does nothing. Both screens
                // receive the row id as resourceId, plus the task id.
                if (shows.get(position).getType ().equals("0")) {
                    Intent intent = new Intent(ApprovalEmergencyManagementActivity.this, ApprovalEmergencyManagementShowActivity.class);
                    //设置入参安装服务id
                    intent.putExtra("resourceId", shows.get(position).getId());
                    intent.putExtra("installServiceId", installServiceId);
                    startActivityForResult(intent, 2);
                }else if (shows.get(position).getType ().equals("1")){
                    Intent intent = new Intent(ApprovalEmergencyManagementActivity.this, ApprovalFieldAidShowActivity.class);
                    //设置入参安装服务id
                    intent.putExtra("resourceId", shows.get(position).getId());
                    intent.putExtra("installServiceId", installServiceId);
                    startActivityForResult(intent, 2);
                }
            }
        });

    }

    /**
     * Must run before initListener and setAdapter, which use these fields; the three header icons
     * are given visibility 4 on this screen.
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(4);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(4);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(4);
        lvProcessing = (ListView) findViewById(R.id.lv_processing);
        raProcessing = (RadioButton) findViewById(R.id.ra_processing);
        raProcessed = (RadioButton) findViewById(R.id.ra_processed);
    }

    @Override
    public void onClick(View v) {
        // Each tab clears shows and requests its own state; the list stays empty until the
        // response appends the new rows.
        switch (v.getId()) {
            case R.id.ra_processing:
                shows.clear();
                getData("0");
                emergencyManagementListAdapter.notifyDataSetChanged();
                break;
            case R.id.ra_processed:
                shows.clear();
                getData("1");
                emergencyManagementListAdapter.notifyDataSetChanged();
                break;
        }
    }
}
