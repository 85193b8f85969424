/*
 * Searches shop goods by name and lists the results, opening a goods detail screen when a row is
 * tapped. The search button runs getData, which posts the trimmed name through a Volley queue
 * owned by this activity and parses the reply into goodsLists. That same list backs the adapter
 * and is read by the row click handler. powerName and powerNameLast together block sending the
 * same term twice; any edit of the input, or a failed request, clears that guard.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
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
import com.garlarel.westernelectric.adapter.MallAdapter;
import com.garlarel.westernelectric.entity.GoodsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城---具体商品列表信息
 */
public class SearchMallListActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etTransformerName;
    private Button btnSearch;
    private ListView lvSearchTransformer;

    private MallAdapter mallAdapter;
    /**
     * Cleared and refilled on each reply, never replaced, so the list, the adapter built on it and
     * row positions in the click handler always refer to the same objects.
     */
    private List<GoodsList> goodsLists=new ArrayList<>();
    private RequestQueue queue;
    /**
     * Holds only the most recently parsed item; the list keeps all of them.
     */
    private GoodsList goodsList;
    private Gson gson;
    private String powerName;
    /**
     * The term most recently sent. It starts non-null so getData can call equals on it before any
     * search has run.
     */
    private String powerNameLast="test";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_mall_list);
        // The queue lives as long as the activity and is stopped in onDestroy; the application
        // context keeps it from holding the activity itself.
        queue= Volley.newRequestQueue(getApplicationContext());
        gson=new Gson();
        initview();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue before teardown halts its dispatchers, so queued searches are not
        // sent after the screen is gone.
        queue.stop();
        super.onDestroy();
    }
    private void initListener() {
        lvSearchTransformer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchMallListActivity.this, GoodsDetailsActivity.class);
                // position indexes goodsLists directly because the adapter was built over that
                // same list in the same order.
                intent.putExtra("productId",goodsLists.get(position).getId());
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
                // A length is never negative, so every edit clears both terms and lets the next
                // tap send a search even if the text matches the last one.
                if(etTransformerName.getText().toString().length()>=0) {
                    powerName="";
                    powerNameLast="";
                }
            }
        });
    }

    /**
     * 查询商品列表
     */
    private void getData() {
        // Trimmed, so "  lamp " and "lamp" count as the same term for the empty check, the
        // duplicate check and the request body.
        powerName = etTransformerName.getText().toString().trim();
        if (TextUtils.isEmpty(powerName)) {
            toast("请输入商品名称");
            return;
        }

        // A second tap with unchanged text is refused here until the text is edited or the earlier
        // request fails.
        if(powerNameLast.equals(powerName)){
            toast("请勿重复搜索");
            return;
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl.HOST10 + "/xd/api/msg/getProductListByName", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Emptied before parsing, so a reply whose reqCode is not 1 leaves an empty list
                // and shows the "check the name" toast.
                goodsLists.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject transformerObject = jsonArray.getJSONObject(i);
                            goodsList = gson.fromJson(transformerObject.toString(), GoodsList.class);
                            goodsLists.add(goodsList);
                        }
                    }
                    // Skipped when parsing throws, since the catch jumps past it; the list may
                    // then hold the items parsed before the bad one.
                    if(goodsLists.size()<=0){
                        toast("请确认输入的商品名称是否正确");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on success, empty result and parse failure alike, so the list view always
                // shows the current list contents.
                setAdapter();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the last term lets the user retry the same name at once after a network
                // error.
                powerNameLast = "";
                toast("网络请求失败，请稍后重试");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // The term is recorded when Volley builds the request body, that is, when the
                // request is actually being sent, not when it is queued.
                powerNameLast = powerName;

                Map<String, String> params = new HashMap<>();
                params.put("productName",powerName);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    private void setAdapter(){
        // A new adapter is built on every reply instead of notifying the old one; both wrap the
        // same list.
        mallAdapter= new MallAdapter(this,goodsLists);
        lvSearchTransformer.setAdapter(mallAdapter);
    }

    /**
     * 初始化控件
     */
    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_back_mall_list);
        etTransformerName = (EditText) findViewById(R.id.et_mall_list_name);
        btnSearch = (Button) findViewById(R.id.btn_search_mall_list);
        lvSearchTransformer = (ListView) findViewById(R.id.lv_search_mall_list);
    }
}
