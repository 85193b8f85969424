/*
 * Collects a free-text fault description for one product and posts it as a repair request.
 * onCreate reads userId from the "login" preferences and goodsId from the intent, then binds the
 * views and listeners. Submit sends one Volley POST with goodsId, userId and the text as form
 * fields. With reqCode 0 the screen returns RESULT_OK and closes, which lets the caller reload its
 * list.
 */
package com.garlarel.westernelectric.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRepairsActivity extends BaseActivity {

    /**
     * Upper bound used by the counter label to compute how many characters remain.
     */
    private static final int MAX_COUNT = 500;
    private EditText etProductRepairs;
    private TextView tvCount;
    private ImageView ivBack;
    private TextView tvProductRepairsSubmit;
    private RequestQueue queue;
    private String userId;
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_repairs);
        queue = Volley.newRequestQueue(getApplicationContext());
        SharedPreferences sharedPreferences = getSharedPreferences("login", 0);
        // Null when the preferences hold no "userId" key; the value is sent unchanged in the
        // request.
        userId = sharedPreferences.getString("userId", null);
        // Supplied by the repair records screen that launches this one.
        goodsId = getIntent().getStringExtra("goodsId");
        initview();
        initListener();
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void initListener() {

        etProductRepairs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows remaining characters over the limit; for example, 120 typed characters
                // give "380/500". It updates after every edit.
                tvCount.setText(MAX_COUNT - editable.length() + "/" + MAX_COUNT);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvProductRepairsSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFaultDescribe();
            }
        });
    }

    /**
     * An empty description gets a toast and no request is sent. Otherwise the text is read once
     * and sent in the request.
     */
    private void submitFaultDescribe() {
        // Effectively final local, which lets the anonymous request's getParams read it later.
        String faultDescribe = etProductRepairs.getText().toString();
        if (TextUtils.isEmpty(faultDescribe)) {
            toast("请填写故障描述");
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, HttpUrl.HOST1 + "/xd/api/goods/saveGoodsRepair", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success here is reqCode 0. Any other code leaves the screen open with no
                    // message.
                    if (jsonObject.getInt("reqCode") == 0) {
                        toast("报修成功");
                        // Set before finish, so the caller's onActivityResult sees RESULT_OK and
                        // reloads.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only transport or HTTP errors reach this handler; a rejected reqCode never does.
                toast("报修失败");
            }
        }) {
            // Volley calls getParams when it builds the POST body, and sends the three values
            // form-encoded.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("goodsId", goodsId);
                map.put("userId", userId);
                map.put("faultDescription", faultDescribe);

                return map;
            }
        };

        queue.add(request);
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("设备报修");
        // The title bar's left icon, reused as the back button.
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        etProductRepairs = (EditText) findViewById(R.id.et_product_repairs);
        tvCount = (TextView) findViewById(R.id.tv_product_repairs_count);
        tvProductRepairsSubmit = (TextView) findViewById(R.id.tv_product_repairs_submit);
    }
}
