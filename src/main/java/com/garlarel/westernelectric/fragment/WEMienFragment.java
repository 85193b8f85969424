/*
 * Lists news items under the title set in setViews. When the view is created it posts one request
 * for the first page of up to 100 items, parses each entry of the reply's data array into
 * weMienLists, and binds that list to the ListView through a new WEMienAdapter. Tapping a row
 * reads the same list by position and passes the item's title and body to
 * IntelligentDynamicActivity. The Volley queue lives with the view and is stopped when the view is
 * destroyed.
 */
package com.garlarel.westernelectric.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.garlarel.westernelectric.activity.IntelligentDynamicActivity;
import com.garlarel.westernelectric.adapter.WEMienAdapter;
import com.garlarel.westernelectric.entity.WEMienList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WEMienFragment extends BaseFragment {


    private TextView tvTitle;
    private ListView lvWEMien;
    private Gson gson;
    private RequestQueue queue;
    private WEMienList weMienList;
    private WEMienAdapter weMienAdapter;
    /**
     * Survives view recreation with the fragment instance; it is both the adapter's data and the
     * lookup used for row taps.
     */
    private List<WEMienList> weMienLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_w_e_mien, container, false);
        // The application context keeps the queue from holding the activity; a new queue is made
        // for each view.
        queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        gson = new Gson();
        // setViews runs before getData so that lvWEMien exists when the response calls setAdapter.
        setViews(view);
        getData();

        return view;
    }

    @Override
    public void onDestroyView() {
        queue.stop();
        super.onDestroyView();
    }

    /**
     * @description: 得到智能动态数据
     */
    private void getData() {
        // The query asks for page 1 with a page size of 100; no further pages are requested.
        String dataUrl1 = HttpUrl.HOST1 + "/xd/api/news/getPageList?pageNo=1&pageSize=100";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dataUrl1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("reqCode");
                    // Only reqCode 1 updates the list; other codes and malformed JSON leave it
                    // unchanged.
                    if (code == 1) {
                        weMienLists.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                weMienList = gson.fromJson(jsonObj.toString(), WEMienList.class);
                                // weMienLists is cleared before each successful response is read, so
                                // a rebuilt view lists the items once.
                                weMienLists.add(weMienList);
                            }
                        } else {
                            toast("暂无数据");
                        }
                        // Runs for an empty reply too, binding an adapter over zero items after
                        // the toast.
                        setAdapter();
                    }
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

    /**
     * @description: 加载adapter
     */
    private void setAdapter() {
        // The reply can arrive after the fragment is detached; with no activity, no adapter is
        // built.
        if (getActivity() != null) {
            weMienAdapter = new WEMienAdapter(getActivity(), weMienLists);
            // A fresh adapter is set on each reply instead of notifying the old one.
            lvWEMien.setAdapter(weMienAdapter);

        }

    }

    private void setViews(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("智能动态");
        lvWEMien = view.findViewById(R.id.lv_w_e_mien);
        lvWEMien.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), IntelligentDynamicActivity.class);
                // position indexes weMienLists, the same list that was handed to the adapter.
                intent.putExtra("title", weMienLists.get(position).getTitle());
                intent.putExtra("body", weMienLists.get(position).getBody());
                startActivity(intent);

            }
        });
    }
}
