/*
 * Shows the logged-in user's substations as expandable groups, with each substation's transformers
 * as children, and opens a detail screen when a transformer is tapped. onCreate reads userId from
 * the "login" preferences, builds the Volley queue and the views, wires the listeners and then
 * calls getData once. The response fills substations and the parallel transformers list.
 * setAdapter then binds both lists to the ExpandableListView and hides the progress bar.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.adapter.MyExpandableListViewAdapter;
import com.garlarel.westernelectric.entity.Substation;
import com.garlarel.westernelectric.entity.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTourActivity extends BaseActivity{
    private ExpandableListView lvRemotetour;
    private MyExpandableListViewAdapter expandableListViewAdapter;
    private ImageView ivBack,ivSearch;
    /**
     * Group data, parsed from the response in server order.
     */
    private List<Substation> substations = new ArrayList<>();
    //行
    private List<List<Transformer>> transformers = new ArrayList<>();
    private ProgressBar bar;
    private RequestQueue queue;
    private Gson gson;
    /**
     * Scratch field that holds only the most recently parsed substation; every parsed object is
     * also appended to substations.
     */
    private Substation substation;
    /**
     * Sent as POST form fields by getParams rather than in the URL; pageNo is never changed here,
     * so only the first page of 20 entries is requested.
     */
    private int pageNo = 1;
    String pageSize = "20";
    /**
     * Read once in onCreate and placed in the query string of getData.
     */
    private String userId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_tour);
        SharedPreferences sp = getSharedPreferences("login",MODE_PRIVATE);
        userId = sp.getString("userId",null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        // Views must be looked up before initListener attaches handlers and before getData's
        // callbacks touch bar and lvRemotetour.
        initview();
        initListener();
        getData();


    }

    @Override
    protected void onDestroy() {
        // Stops the queue before teardown so no further queued requests are dispatched for this
        // screen.
        queue.stop();
        super.onDestroy();
    }
    private void getData() {
        // userId travels in the query string, while pageNo and pageSize come from getParams in the
        // POST body.
        String url = HttpUrl.HOST1 + "/xd/api/powerStation/getPowerStationList?userId="+userId;
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only reqCode 1 fills the lists, but any parsed response still reaches
                    // setAdapter, which binds whatever the lists hold and hides the spinner.
                    if (jsonObject.getInt("reqCode")==1){
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            substation = gson.fromJson(data.getJSONObject(i).toString(),Substation.class);

                            substations.add(substation);
                        }
                        // Runs after the parse loop, so three substations give three child lists
                        // at indices 0 to 2.
                        for (int i = 0; i < substations.size(); i++) {
                            transformers.add(substations.get(i).getList());
                        }
                    }
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error hides the spinner and shows a toast, and leaves the list
                // without an adapter.
                bar.setVisibility(View.INVISIBLE);
                toast("加载失败，请检查网络");
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("pageNo",pageNo+"");
                map.put("pageSize",pageSize);
                return map;
            }
        };
        queue.add(request);
    }

    private void setAdapter() {
        // Builds a new adapter over the same list objects that getData filled.
        expandableListViewAdapter = new MyExpandableListViewAdapter(RemoteTourActivity.this, substations, transformers);
        lvRemotetour.setAdapter(expandableListViewAdapter);
        bar.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        //返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //二级监听
        lvRemotetour.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(RemoteTourActivity.this,DataShowActivity.class);
                // Looks up the tapped transformer through substations, not the transformers list.
                // Each extra comes from that same child, and the "number" key carries getCode.
                intent.putExtra("address",substations.get(groupPosition).getList().get(childPosition).getAddress());
                intent.putExtra("snCode",substations.get(groupPosition).getList().get(childPosition).getSn());
                intent.putExtra("id",substations.get(groupPosition).getList().get(childPosition).getId());
                intent.putExtra("lat",substations.get(groupPosition).getList().get(childPosition).getLat());
                intent.putExtra("lon",substations.get(groupPosition).getList().get(childPosition).getLon());
                intent.putExtra("factoryInformation",substations.get(groupPosition).getList().get(childPosition).getFactoryInformation());
                intent.putExtra("tempMsg",substations.get(groupPosition).getList().get(childPosition).getTempMsg());
                intent.putExtra("number",substations.get(groupPosition).getList().get(childPosition).getCode());
                startActivity(intent);
                return true;
            }
        });
        //搜索
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(SearchTransformerActivity.class,false);
            }
        });
    }

    private void initview() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("远程巡视");
        ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        ivSearch = findViewById(R.id.iv_right);
        ivSearch.setImageResource(R.drawable.search);
        lvRemotetour = findViewById(R.id.lv_w_e_mien);
        bar = findViewById(R.id.progressBar_remotetour);
        // Shown before the request starts; only setAdapter or the error listener hide it again.
        bar.setVisibility(View.VISIBLE);

    }

}
