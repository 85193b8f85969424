/*
 * Shows one product's details. On creation it reads the productId extra, builds a Volley queue
 * owned by this screen, binds the views and posts the id to the product-details address. The
 * answer fills the name, type, price and description texts and loads the picture with Glide. The
 * queue is stopped in onDestroy, and an answer that comes in after destruction is dropped before
 * it touches a view.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城---商品详情
 */
public class GoodsDetailsActivity extends BaseActivity {

    private ImageView ivPicture;
    private TextView tvName, tvType, tvPrice, tvDescription;
    private RequestQueue queue;
    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        // getParams reads this field only when the request is sent, so it must be set before
        // getData queues the request.
        productId = getIntent().getStringExtra("productId");
        queue = Volley.newRequestQueue(getApplicationContext());
        // Binds the views before the request is queued, so that onResponse always finds them set.
        initview();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            // The isDestroyed check in onResponse still covers an answer that is delivered after
            // this call.
            queue.stop();
        }
        super.onDestroy();
    }

    private void getData() {
        StringRequest request = new StringRequest(Request.Method.POST, HttpUrl.getProductDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Glide.with throws on a destroyed activity, so a late answer must stop here.
                if (isDestroyed()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing reqCode throws and is caught below; any code other than 1 leaves
                    // the views as laid out.
                    if (jsonObject.getInt("reqCode") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        setText(tvName, data.optString("name"));
                        setText(tvType, data.optString("type"));
                        // A price of "1200" shows as "¥1200".
                        setText(tvPrice, "¥" + data.optString("price"));
                        setText(tvDescription, data.optString("description"));
                        // The image field is a path relative to HOST1: "img/p.png" loads HOST1 +
                        // "/img/p.png".
                        Glide.with(GoodsDetailsActivity.this).load(HttpUrl.HOST1 + "/" + data.optString("image")).into(ivPicture);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failed requests are ignored, and the screen keeps its empty texts.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The id is sent as a form parameter in the POST body.
                Map<String, String> map = new HashMap<>();
                map.put("productId", productId);
                return map;
            }
        };
        queue.add(request);
    }

    private void initview() {
        initTitle("商品详情");
        ivPicture = (ImageView) initV(R.id.iv_goods_details_picture);
        tvName = (TextView) initV(R.id.tv_goods_details_name);
        tvType = (TextView) initV(R.id.tv_goods_details_type);
        tvPrice = (TextView) initV(R.id.tv_goods_details_price);
        tvDescription = (TextView) initV(R.id.tv_goods_details_description);
    }
}
