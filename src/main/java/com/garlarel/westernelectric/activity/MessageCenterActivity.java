package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.MessageCenterAdapter;
import com.garlarel.westernelectric.entity.MessageCenter;
import com.garlarel.westernelectric.http.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心：当前用户所管变压器的告警消息
 */
public class MessageCenterActivity extends BaseActivity {

    private ListView lvMessageCenter;
    private List<MessageCenter> messageCenters = new ArrayList<>();
    private RequestQueue queue;
    private Gson gson;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        userId = getSharedPreferences("login", MODE_PRIVATE).getString("userId", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        getData();
    }

    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, HttpUrl.getMessage, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("reqCode") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            messageCenters.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), MessageCenter.class));
                        }
                        if (messageCenters.size() <= 0) {
                            toast("暂无消息");
                        }
                        lvMessageCenter.setAdapter(new MessageCenterAdapter(MessageCenterActivity.this, messageCenters));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                return map;
            }
        };
        queue.add(request);
    }

    private void initview() {
        TextView tvTitle = (TextView) initV(R.id.tv_title);
        tvTitle.setText("消息中心");
        ImageView ivBack = (ImageView) initVclick(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        lvMessageCenter = (ListView) initV(R.id.lv_message_center);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_life) {
            finish();
        }
    }
}
