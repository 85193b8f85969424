/*
 * Shows the resource-coordination requests of the current installation task as a list, switching
 * between two states with a pair of radio buttons. The task id comes from shared preferences, and
 * each list fetch is a Volley POST whose JSON rows are turned into Show objects through Gson and
 * appended to shows, the list the adapter displays. Tapping a row opens a detail screen chosen by
 * the row's type.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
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
 * 待办资源协调列表
 */

public class NoEmergencyManagementListActivity extends BaseActivity {

    private ImageView ivBank,ivProcessPreview,ivResourceAllocation,ivInstallLog;
    private ListView lvProcessing;
    private RadioButton raProcessing,raProcessed;
    private ProgressBar pbPercent;
    private TextView tvPercent;

    /**
     * Backing list of the adapter; it is cleared before each state switch and filled only by
     * getData responses.
     */
    private List<Show> shows = new ArrayList<>();
    /**
     * Scratch variable reused for each parsed row; every row is added to shows as it is parsed.
     */
    private Show show;

    private RequestQueue queue;
    private Gson gson;
    private String installServiceId;
    private EmergencyManagementListAdapter emergencyManagementListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_management_list);
        SharedPreferences getShared = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = getShared.getString("installServiceId",null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();

        initview();
        initListener();

        getData("0");

        setAdapter();
        getProcess(installServiceId,pbPercent,tvPercent);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so no response is delivered to this screen after it is gone.
        queue.stop();
        super.onDestroy();
    }

    private void getData(String state) {

        //资源协调列表
        final String url = HttpUrl.HOST10 + "/xd/api/installation/listResourceAllocation?installTaskId="+installServiceId+"&state="+state;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    // Only reqCode 1 adds rows; any other code, a parse error or a network error
                    // leaves the list as it was.
                    if(jsonObject.getInt("reqCode")==1){

                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if(jsonArray!=null||jsonArray.length()>0){
                            for(int i=0; i<jsonArray.length();i++){
                                JSONObject jsonData = jsonArray.getJSONObject(i);
                                // Each array element is converted back to JSON text so Gson can
                                // map it onto Show.
                                show = gson.fromJson(jsonData.toString(), Show.class);
                                shows.add(show);
                            }
                        }

                        // Volley delivers responses on the main thread, so the adapter can be told
                        // about the new rows directly.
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
        stringRequest.setTag(this);
        // Cancels any earlier list request still pending for this screen, so switching tabs
        // quickly does not append rows from the previous state to the freshly cleared list.
        queue.cancelAll(this);
        queue.add(stringRequest);
    }

    private void setAdapter() {
        //绑定适配器
        emergencyManagementListAdapter = new EmergencyManagementListAdapter(NoEmergencyManagementListActivity.this, shows);
        lvProcessing.setAdapter(emergencyManagementListAdapter);
    }


    private void initListener() {
        // The radio buttons use the activity's own onClick, whereas the back button gets its own
        // listener.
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
                // Type "0" opens the coordination detail and "1" the field-aid detail, both
                // passing the row id as "resourceId"; any other type does nothing.
                if(shows.get(position).getType().equals("0")){
                    jumpTo(NoEmergencyManagementShowActivity.class,false,"resourceId",shows.get(position).getId());
                }else if (shows.get(position).getType().equals("1")){
                    jumpTo(NoFieldAidShowActivity.class,false,"resourceId",shows.get(position).getId());
                }

            }
        });
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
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
        switch (v.getId()){
            case R.id.ra_processing:
                // Clearing and notifying right away empties the list while the new state's request
                // is still in flight, so old rows are not shown under the new tab.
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
