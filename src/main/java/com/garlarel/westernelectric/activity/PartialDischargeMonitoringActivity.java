/*
 * Lists the partial-discharge channels of one device and opens a history chart for the tapped
 * channel. onCreate binds views and listeners, queues one Volley POST with the device's snCode and
 * then attaches an adapter over the shared partialDischargeChannels list. Volley delivers the
 * response on the main thread, which can only happen after onCreate returns. So the adapter
 * already exists when the handler appends parsed channels and calls notifyDataSetChanged. Item
 * positions in the ListView index directly into that same list.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.adapter.PartialDischargeMonitoringAdapter;
import com.garlarel.westernelectric.chart.PartialDischargeHistoricalDataActivity;
import com.garlarel.westernelectric.entity.PartialDischargeChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartialDischargeMonitoringActivity extends BaseActivity{
    private RequestQueue queue;
    private Gson gson;
    /**
     * Holds only the most recently parsed element; the list below owns all of them.
     */
    private PartialDischargeChannel partialDischargeChannel;
    private String snCode;
    private PartialDischargeMonitoringAdapter partialDischargeMonitoringAdapter;
    /**
     * Shared with the adapter by reference, so entries appended in getData appear once
     * notifyDataSetChanged runs. The list is never cleared, so a second call to getData would show
     * every channel twice.
     */
    private List<PartialDischargeChannel> partialDischargeChannels = new ArrayList<>();
    private ImageView ivBack;
    private ListView lvPatialDischargeMonitoring;
    private RelativeLayout rlPatialAdvancedAnalysis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patial_discharge_monitoring);
        snCode = getIntent().getStringExtra("snCode");

        queue = Volley.newRequestQueue(this.getApplicationContext());
        gson=new Gson();

        initview();
        initListener();
        // getData runs before setAdapter, which works only because the response arrives later on
        // the main thread; a synchronous load here would reach a null adapter.
        getData();
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }


    private void getData(){
        String url = HttpUrl.HOST1 + "/xd/api/powerStation/getLocalDischargeData?sn=" + snCode;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    int reqCode = jObject.getInt("reqCode");
                    if (reqCode==1) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        // An empty array shows the no-data toast and still falls through to
                        // notifyDataSetChanged, leaving the list empty.
                        if (jsonArray == null
                                || jsonArray.length() <= 0) {
                            toast("暂无数据");
                        }else {
                            // Each element is turned back into a string so Gson can map it to a
                            // PartialDischargeChannel; server order becomes the ListView order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                partialDischargeChannel = gson.fromJson(jsonArray.getJSONObject(i).toString(), PartialDischargeChannel.class);
                                partialDischargeChannels.add(partialDischargeChannel);
                            }
                        }
                        partialDischargeMonitoringAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A JSON error partway through keeps the channels already appended, but the
                    // adapter is not notified of them.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP failures are dropped, leaving the list empty.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        queue.add(stringRequest);
    }

    private void setAdapter() {
        partialDischargeMonitoringAdapter = new PartialDischargeMonitoringAdapter(this, partialDischargeChannels);
        lvPatialDischargeMonitoring.setAdapter(partialDischargeMonitoringAdapter);
    }


    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlPatialAdvancedAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("正在开发中");
            }
        });

        // position comes from the adapter built on partialDischargeChannels, so it indexes that
        // list. The channel's pass number goes to the history screen as "passNum" along with
        // snCode.
        lvPatialDischargeMonitoring.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent =  new Intent(PartialDischargeMonitoringActivity.this, PartialDischargeHistoricalDataActivity.class);
                intent.putExtra("snCode",snCode);
                intent.putExtra("passNum",partialDischargeChannels.get(position).getPass());
                startActivity(intent);


            }
        });
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("局部放电在线监测");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        lvPatialDischargeMonitoring= (ListView) findViewById(R.id.lv_patial_discharge_monitoring);
        rlPatialAdvancedAnalysis= (RelativeLayout) findViewById(R.id.rl_patial_advanced_analysis);
    }
}
