/*
 * Lists resource-allocation records for the stored install task, split by a processing/processed
 * radio pair, and opens a detail screen for a tapped record. getData posts the task id and a state
 * of "0" or "1" through a Volley queue. It parses each element of the reply's data array into a
 * Show with Gson and appends it to shows, the list the adapter displays. Each tab switch clears
 * shows before fetching, because getData only appends. When a detail screen opened with request
 * code 2 returns RESULT_OK, the list reloads the "0" tab.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.garlarel.westernelectric.adapter.EmergencyManagementListAdapter;
import com.garlarel.westernelectric.entity.Show;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应急事件处理Activity
 */
public class EmergencyManagementListActivity extends BaseActivity {

    private TextView tvPercent;
    private ProgressBar pbPercent;
    private ImageView ivBank;
    private RadioButton raProcessing;
    private RadioButton raProcessed;
    private ListView lvProcessing;
    private Gson gson;
    private RequestQueue queue;
    /**
     * Rows shown by the adapter; only getData adds to it, and its callers clear it first.
     */
    private List<Show> shows = new ArrayList<>();
    private EmergencyManagementListAdapter emergencyManagementListAdapter;
    private Show show;
    private String installServiceId;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_management_list);
        SharedPreferences spf = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = spf.getString("installServiceId", null);
        // The queue and Gson must exist before getData runs, since the request goes onto the queue
        // and its response handler uses gson.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        initListener();
        getData("0");
        // The adapter can be attached after the request is queued because Volley delivers the
        // response on the main thread, which cannot run it until onCreate returns.
        setAdapter();
        getProcess(installServiceId, pbPercent, tvPercent);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen closes.
        queue.stop();
        super.onDestroy();
    }

    /**
     * 获取数据，state表示为已处理，未处理
     */
    private void getData(final String state) {
        // Example: state "1" asks for the processed records of the task. The id is appended as is,
        // so an absent id becomes the text null in the query.
        String url = HttpUrl.HOST10 + "/xd/api/installation/listResourceAllocation?installTaskId="
                + installServiceId + "&state=" + state;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other reqCode, or a reply that is not valid JSON, leaves shows
                    // unchanged; a parse error is only printed.
                    if (jsonObject.getInt("reqCode") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null || jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                show = gson.fromJson(jsonArray.getJSONObject(i).toString(), Show.class);
                                shows.add(show);
                            }
                        }
                        // Called once after the whole batch is appended, so the list redraws a
                        // single time per reply.
                        emergencyManagementListAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, so the list just stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Cancelling every request with this tag before adding the new one leaves only the latest
        // fetch live, so a quick tab switch does not append the earlier tab's rows.
        stringRequest.setTag("emergencyList");
        queue.cancelAll("emergencyList");
        queue.add(stringRequest);

    }

    private void setAdapter() {
        emergencyManagementListAdapter = new EmergencyManagementListAdapter(EmergencyManagementListActivity.this, shows);
        lvProcessing.setAdapter(emergencyManagementListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the detail screens started from the item click;
        // EmergencyManagementShowActivity sets RESULT_OK when its confirm button is pressed.
        if (resultCode == RESULT_OK && requestCode == 2) {
            raProcessing.setChecked(true);
            shows.clear();
            getData("0");
            emergencyManagementListAdapter.notifyDataSetChanged();
        }
    }


    private void initListener() {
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
                // Type "0" opens EmergencyManagementShowActivity and "1" opens
                // FieldAidShowActivity, each given the record id as resourceId; any other type
                // does nothing.
                if (shows.get(position).getType().equals("0")) {//现场应急
                    Intent intent = new Intent(EmergencyManagementListActivity.this, EmergencyManagementShowActivity.class);
                    intent.putExtra("resourceId", shows.get(position).getId());
                    startActivityForResult(intent, 2);
                } else if (shows.get(position).getType().equals("1")) {//现场紧急救援
                    Intent intent = new Intent(EmergencyManagementListActivity.this, FieldAidShowActivity.class);
                    intent.putExtra("resourceId", shows.get(position).getId());
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        // The three navigation icons are hidden here, and no listener is attached to them.
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        lvProcessing = (ListView) findViewById(R.id.lv_processing);
        raProcessing = (RadioButton) findViewById(R.id.ra_processing);
        raProcessed = (RadioButton) findViewById(R.id.ra_processed);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ra_processing:
                // Notifying right after the clear empties the visible list at once; the new rows
                // appear when the reply arrives.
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
