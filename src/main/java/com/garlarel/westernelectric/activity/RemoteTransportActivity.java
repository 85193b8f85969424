/*
 * Lists remote transports in two tabs, unfinished with status 1 and complete with status 2, which
 * share one data list and one adapter field. onCreate sets state 1, page 1 and size 20, starts
 * getData, and then calls setAdapter right away. The Volley request is asynchronous, so the
 * adapter exists by the time the response calls notifyDataSetChanged. Tapping a radio button
 * switches the status, swaps which ListView is visible, clears the shared list, refetches and
 * builds a new adapter for the visible list. Item taps open either a monitoring screen with escort
 * and goods details or the transport report.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.adapter.RemoteTransportAdapter;
import com.garlarel.westernelectric.entity.RemoteTransport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTransportActivity extends BaseActivity {
    private ListView lvUnfinished;
    private ListView lvComplete;
    private RadioButton raUnfinished;
    private RadioButton raComplete;
    //返回键
    private ImageView ivBack;
    private Gson gson;
    private RemoteTransportAdapter remoteTransportAdapter;
    /**
     * Status sent to the server: 1 for the unfinished tab and 2 for the complete tab. It must be
     * set before each getData call because the URL reads it.
     */
    private int state;
    /**
     * Fixed at page 1 and size 20 in onCreate and never changed afterwards.
     */
    private int pageNo,pageSize;
    /**
     * Backs whichever list is visible. Both tabs use this same list, so it is cleared on every tab
     * switch.
     */
    private List<RemoteTransport> remoteTransports = new ArrayList<>();
    /**
     * Scratch field that holds the last parsed item; each one is also appended to
     * remoteTransports.
     */
    private RemoteTransport remoteTransport;
    private RequestQueue queue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_transport);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        initListener();
        state = 1;
        pageNo = 1;
        pageSize = 20;
        // getData only enqueues the request, so the adapter below is created first and the
        // response later notifies it.
        getData();
        //设置adapter
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so no further queued requests are dispatched after the screen closes.
        queue.stop();
        super.onDestroy();
    }

    private void getData() {
        // All parameters go in the query string; for example, state 2, pageNo 1 and pageSize 20
        // give status=2&pageNo=1&pageSize=20.
        String url= HttpUrl.HOST1 + "/xd/api/transport/getTransport?status="+state+"&pageNo="+pageNo+"&pageSize="+pageSize;
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("reqCode")==1){
                        JSONArray data = jsonObject.getJSONArray("data");
                        // An empty data array only shows a toast and leaves the list as it was,
                        // which is empty after a tab switch.
                        if (data != null && data.length() > 0){
                            for (int i = 0; i < data.length() ; i++) {
                                remoteTransport =gson .fromJson(data.getJSONObject(i).toString(),RemoteTransport.class);
                                remoteTransports.add(remoteTransport);
                            }
                        }else {
                            toast("暂无数据");
                        }
                    // Notifies whichever adapter the field holds when the response arrives. After
                    // a tab switch, that is the adapter just made by setAdapter or setAdapter2 for
                    // the visible list. This happens only when reqCode is 1.
                    remoteTransportAdapter.notifyDataSetChanged();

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
        queue.add(request);
    }

    private void setAdapter() {
        // Replaces the shared adapter field, so later notifications reach the unfinished list.
        remoteTransportAdapter = new RemoteTransportAdapter(RemoteTransportActivity.this, remoteTransports);
        lvUnfinished.setAdapter(remoteTransportAdapter);
    }
    private  void setAdapter2(){
        // Same as setAdapter, but binds the fresh adapter to the complete list.
        remoteTransportAdapter = new RemoteTransportAdapter(RemoteTransportActivity.this, remoteTransports);
        lvComplete.setAdapter(remoteTransportAdapter);
    }
    private void initListener() {
        // The activity itself is registered as the listener, so taps on both radio buttons land in
        // onClick below.
        raUnfinished.setOnClickListener(this);
        raComplete.setOnClickListener(this);
        //返回上一级界面
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvUnfinished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RemoteTransportActivity.this,TransportMonitoringActivity.class);
                // position indexes remoteTransports directly, which matches the rows because the
                // visible list's adapter is backed by that list.
                intent.putExtra("escortPersonnel",remoteTransports.get(position).getUser().getName());
                intent.putExtra("escortPersonnelNum",remoteTransports.get(position).getUser().getPhone());
                intent.putExtra("snCode",remoteTransports.get(position).getGoods().getSn());
                intent.putExtra("startTime",remoteTransports.get(position).getStartTime());
                startActivity(intent);
            }
        });
        lvComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A report equal to the text "暂无" means there is no report. Any other value is
                // treated as a relative path and joined to HOST1 with a slash.
                if (remoteTransports.get(position).getReport().equals("暂无")){
                    toast("暂无运输报告");
                }else {
                    Intent intent = new Intent(RemoteTransportActivity.this, TransportationReportActivity.class);
                    intent.putExtra("report",HttpUrl.HOST1 + "/"+remoteTransports.get(position).getReport());
                    startActivity(intent);
                    toast("正在加载，请等待...");
                }

            }
        });
    }


    private void initview() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("远程运输");
        ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        lvUnfinished = findViewById(R.id.lv_unfinished);
        lvComplete = findViewById(R.id.lv_complete);
        raUnfinished = findViewById(R.id.ra_unfinished);
        raComplete = findViewById(R.id.ra_complete);

    }

    @Override
    public void onClick(View v) {
        // Each branch sets state before getData so the URL carries the new status. It clears the
        // list first so rows from the old tab disappear at once, and creates the new adapter right
        // after enqueuing, before the response arrives.
        switch (v.getId()){
            case R.id.ra_unfinished:
                state = 1;
                lvUnfinished.setVisibility(View.VISIBLE);
                lvComplete.setVisibility(View.GONE);
                remoteTransports.clear();
                getData();
                setAdapter();
                break;

            case R.id.ra_complete:
                state = 2;
                lvUnfinished.setVisibility(View.GONE);
                lvComplete.setVisibility(View.VISIBLE);
                remoteTransports.clear();
                getData();
                setAdapter2();
                break;
        }
    }
}
