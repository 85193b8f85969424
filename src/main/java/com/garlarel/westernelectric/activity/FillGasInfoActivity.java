/*
 * Lists the gas-refill records of one device. onCreate reads snCode, builds the views, sends one
 * POST and attaches an adapter over fillGasInfos. When the reply arrives, each element of its data
 * array is parsed with Gson into a FillGasInfo and appended to that list, and the adapter is told
 * to redraw.
 */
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
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.adapter.FillGasInfoAdapter;
import com.garlarel.westernelectric.entity.FillGasInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补气信息界面
 */
public class FillGasInfoActivity extends BaseActivity {

    private ImageView ivBack;
    private ListView lvFillGasInfo;
    /**
     * Passed to the adapter in setAdapter; only the response handler appends to it, and it is
     * filled once per screen because getData runs only from onCreate.
     */
    private List<FillGasInfo> fillGasInfos = new ArrayList<>();
    private RequestQueue queue;
    private Gson gson;
    private String snCode;
    private FillGasInfoAdapter fillGasInfoAdapter;
    /**
     * Holds only the most recently parsed record.
     */
    private FillGasInfo fillGasInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_gas_info);
        snCode = getIntent().getStringExtra("snCode");
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();

        initview();
        initListener();

        // setAdapter can follow getData because Volley delivers the reply on the main thread,
        // which happens only after onCreate returns, so the adapter exists before
        // notifyDataSetChanged is called.
        getData();
        setAdapter();
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void setAdapter() {
        fillGasInfoAdapter = new FillGasInfoAdapter(this, fillGasInfos);
        lvFillGasInfo.setAdapter(fillGasInfoAdapter);
    }

    private void getData() {

        final String str = HttpUrl.HOST1 + "/xd/api/transport/getStatusDataBySn?sn=" + snCode;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, str, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    // A reqCode other than 1 leaves the list empty without a toast; a reply with
                    // an empty data array shows "暂无数据".
                    if (obj.getInt("reqCode") == 1) {
                        JSONArray jsonArray = obj.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                fillGasInfo = gson.fromJson(jsonArray.getJSONObject(i).toString(), FillGasInfo.class);
                                fillGasInfos.add(fillGasInfo);
                            }
                        } else {
                            toast("暂无数据");
                        }
                    }
                    // Runs in every parsed case, including failure codes, so the list view always
                    // refreshes to the list's current contents.
                    fillGasInfoAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // No retry policy is set, so Volley's default applies.
        queue.add(stringRequest);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("补气信息");

        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        lvFillGasInfo = (ListView) findViewById(R.id.lv_fill_gas_info);
    }
}
