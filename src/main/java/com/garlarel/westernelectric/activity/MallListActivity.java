/*
 * Loads the whole product list once and opens a product's details on tap. The right-side title
 * icon becomes a search button that opens SearchMallListActivity. onCreate creates the queue,
 * binds the views, attaches the listeners and posts a request with no parameters. On reqCode 1
 * each element of data is parsed into GoodsList and appended. The adapter is attached only after
 * the response, and onDestroy stops the queue when one exists.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城---商品列表
 */
public class MallListActivity extends BaseActivity {
    private ImageView ivSearch;
    private ListView lvMallList;

    /**
     * Filled only by the response and read by the click listener, so list positions map one to one
     * onto adapter rows.
     */
    private List<GoodsList> goodsLists = new ArrayList<>();
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_list);
        queue = Volley.newRequestQueue(getApplicationContext());
        initview();
        initListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void initListener() {
        lvMallList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MallListActivity.this, GoodsDetailsActivity.class);
                // Only the product id is passed; GoodsDetailsActivity fetches the rest itself.
                intent.putExtra("productId", goodsLists.get(position).getId());
                startActivity(intent);
            }
        });
        //搜索
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(SearchMallListActivity.class, false);
            }
        });
    }

    /**
     * 查询商品列表
     */
    private void getData() {
        final Gson gson = new Gson();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl.getProductList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            goodsLists.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), GoodsList.class));
                        }
                    }
                    // This check runs after the reqCode test, so both an empty data array and a
                    // reply whose reqCode is not 1 show the no-products notice.
                    if (goodsLists.size() <= 0) {
                        toast("暂无商品");
                    }
                    // A new MallAdapter over goodsLists is created on each response, so rows
                    // appear only after this call.
                    setAdapter();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        queue.add(stringRequest);
    }

    private void setAdapter() {
        lvMallList.setAdapter(new MallAdapter(this, goodsLists));
    }

    /**
     * 初始化控件
     */
    private void initview() {
        initTitle("变压器商城");
        // iv_right is the right-side icon in this layout; its image is replaced with the search
        // icon here.
        ivSearch = (ImageView) initV(R.id.iv_right);
        ivSearch.setImageResource(R.drawable.search);
        lvMallList = (ListView) initV(R.id.lv_mall_list);
    }
}
