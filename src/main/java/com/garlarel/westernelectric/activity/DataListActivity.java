/*
 * Base for screens that show one server list. A subclass sets a layout containing lv_data_list,
 * calls initList with an adapter over the shared lists, and then calls getData. getData posts a
 * single key/value pair. On reqCode 1, Gson turns every element of the data array into the
 * subclass's entity type, appends it to lists and refreshes the adapter. Any other reqCode, or
 * JSON that cannot be parsed, leaves the list unchanged with no message; a network error shows a
 * toast.
 */
package com.garlarel.westernelectric.activity;

import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.MyBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表界面：标题栏、返回按钮和一个列表（lv_data_list），数据按一个参数请求，data 数组逐条解析后显示
 */
public abstract class DataListActivity<T> extends BaseActivity {
    /**
     * This list is owned here and filled only by getData. Adapters must wrap this same instance,
     * because rows are appended to it and the adapter is only told to refresh.
     */
    protected List<T> lists = new ArrayList<>();
    protected ListView lvData;
    private MyBaseAdapter<T> adapter;
    /**
     * Created in getData and stopped in onDestroy.
     */
    private RequestQueue queue;

    /**
     * 初始化标题栏和列表，adapter 须持有 lists
     */
    protected void initList(String title, MyBaseAdapter<T> adapter) {
        initTitle(title);
        lvData = (ListView) findViewById(R.id.lv_data_list);
        this.adapter = adapter;
        lvData.setAdapter(adapter);
    }

    /**
     * POST url，参数 key=value
     */
    protected void getData(String url, final String key, final String value, final Class<T> cls) {
        // Each call creates a new queue. Rows are appended and never cleared, so calling getData
        // twice shows both result sets one after the other.
        queue = Volley.newRequestQueue(getApplicationContext());
        final Gson gson = new Gson();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    if (jObject.getInt("reqCode") == 1) {
                        JSONArray jsonArray = jObject.getJSONArray("data");
                        // An empty data array still reaches notifyDataSetChanged below, which just
                        // shows no rows.
                        if (jsonArray.length() <= 0) {
                            toast("暂无数据");
                        } else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into a JSON string and parsed into
                                // cls. For example, a data array of two objects adds two rows.
                                lists.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), cls));
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                toast("网络请求失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads getParams when it sends the request, so the body is form-encoded
                // with this one pair.
                Map<String, String> params = new HashMap<>();
                params.put(key, value);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}
