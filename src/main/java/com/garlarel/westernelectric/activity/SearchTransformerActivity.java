/*
 * Searches transformers by name or number for the logged-in user and lists them; tapping a row
 * opens the data screen for that transformer. The user id is read once from the "login"
 * preferences in onCreate and appended to the search URL, and the name is posted through a Volley
 * queue owned by this activity. Replies are parsed into transformers, which also backs the adapter
 * and the row click handler. powerName and powerNameLast block sending the same term twice; any
 * edit of the input, or a failed request, clears that guard.
 */
package com.garlarel.westernelectric.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.adapter.TransformerAdapter;
import com.garlarel.westernelectric.entity.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入数据显示页面---查询变压器
 */
public class SearchTransformerActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etTransformerName;
    private Button btnSearch;
    private ListView lvSearchTransformer;

    private TransformerAdapter transformerAdapter;
    /**
     * Cleared and refilled on each reply but never replaced, so adapter rows and click positions
     * stay aligned with it.
     */
    private List<Transformer> transformers=new ArrayList<>();
    private RequestQueue queue;
    /**
     * Holds only the last parsed transformer; the list keeps all of them.
     */
    private Transformer transformer;
    private Gson gson;
    /**
     * Read once in onCreate and fixed for the life of the screen; a later login change is not seen
     * until the activity is created again.
     */
    private String userId;
    private String powerName;
    /**
     * The term most recently sent. It starts non-null so getData can call equals on it before any
     * search.
     */
    private String powerNameLast="test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_transformer);
        // Relies on a login flow having stored userId in the private "login" preferences; without
        // it the default is null.
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = preferences.getString("userId", null);
        // The queue belongs to this activity and is stopped in onDestroy; the application context
        // keeps it from holding the activity.
        queue=Volley.newRequestQueue(getApplicationContext());
        gson=new Gson();
        initview();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Halts the queue's dispatchers before teardown, so pending searches are not sent after
        // the screen closes.
        queue.stop();
        super.onDestroy();
    }
    private void initListener() {
        lvSearchTransformer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The receiving screen must read these exact keys; note that getSn is passed as
                // "snCode" and getCode as "number", so key names do not match the getters.
                Intent intent = new Intent(SearchTransformerActivity.this, DataShowActivity.class);
                intent.putExtra("address",transformers.get(position).getAddress());
                intent.putExtra("snCode",transformers.get(position).getSn());
                intent.putExtra("id",transformers.get(position).getId());
                intent.putExtra("lat",transformers.get(position).getLat());
                intent.putExtra("lon",transformers.get(position).getLon());
                intent.putExtra("factoryInformation",transformers.get(position).getFactoryInformation());
                intent.putExtra("tempMsg",transformers.get(position).getTempMsg());
                intent.putExtra("number",transformers.get(position).getCode());
                startActivity(intent);
            }
        });
        //返回按钮
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        etTransformerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A length is never below zero, so every edit clears both terms and the same text
                // can be searched again after any change.
                if(etTransformerName.getText().toString().length()>=0) {
                    powerName="";
                    powerNameLast="";
                }
            }
        });
    }

    /**
     * 查询变压器列表
     */
    private void getData() {
        // Trimming makes " T1 " and "T1" the same term for the empty check, the duplicate check
        // and the posted value.
        powerName = etTransformerName.getText().toString().trim();
        if (TextUtils.isEmpty(powerName)) {
            toast("请输入变压器名称");
            return;
        }
        // With unchanged text a second tap is refused until the input is edited or the previous
        // request failed.
        if(powerNameLast.equals(powerName)){
            toast("请勿重复搜索");
            return;
        }
        // userId travels in the query string while the search term goes in the POST body built by
        // getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl.HOST10 + "/xd/api/powerStation/searchPowerStationList?userId="+userId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing first means a reply whose reqCode is not 1 shows an empty list and the
                // "check name or number" toast.
                transformers.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject transformerObject = jsonArray.getJSONObject(i);
                             transformer = gson.fromJson(transformerObject.toString(), Transformer.class);
                            transformers.add(transformer);

                        }

                    }
                    // Not reached if parsing throws, because the catch skips it; the list then
                    // keeps whatever was parsed before the error.
                    if(transformers.size()<=0){
                        toast("请确认输入的变压器名称或编号是否正确");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called for success, empty result and parse failure, so the list view always
                // matches the list contents.
                setAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Resetting the last term lets the same search be retried straight after a network
                // error.
                powerNameLast = "";
                toast("网络请求失败，请稍后重试");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Recorded as Volley builds the body, so only a term that is actually being sent
                // counts as the last search.
                powerNameLast = powerName;
                Map<String, String> params = new HashMap<>();
                params.put("powerName",powerName);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    private void setAdapter(){
        // A fresh adapter over the same list on each reply, rather than notifying the existing
        // one.
        transformerAdapter=new TransformerAdapter(this,transformers);
        lvSearchTransformer.setAdapter(transformerAdapter);
    }

    /**
     * 初始化控件
     */
    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etTransformerName = (EditText) findViewById(R.id.et_transformer_name);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lvSearchTransformer = (ListView) findViewById(R.id.lv_search_transformer);
    }
}
