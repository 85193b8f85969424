/*
 * Lists the logged-in user's install services and opens the right screen when one is tapped.
 * onCreate reads userId and enName from the "login" preferences, binds the views and sends a
 * single request for page 1 with a page size of 100. It then attaches the adapter to
 * installServiceLists and sets the item-click handler. The response appends each parsed item to
 * that shared list and notifies the adapter. A tap uses the row position to pick an entry from the
 * same list, so the order of the list and the order of the rows must match.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.InstallSevicesAdapter;
import com.garlarel.westernelectric.entity.InstallServiceList;
import com.garlarel.westernelectric.http.HttpUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装服务界面
 */

public class InstallationServicesActivity extends BaseActivity {
   // 返回按钮
    private ImageView ivWebBack;
    /**
     * Chooses the screen a tap opens. Only the value "t21" goes to the emergency-management
     * approval screen.
     */
    private  String enName;
   // 安装服务的list表
    private ListView lvInstallationService;
   // 安装服务的适配器
    private InstallSevicesAdapter installSevicesAdapter;
    /**
     * Backs both the adapter and the click handler, so list position n is row n.
     */
    private List<InstallServiceList> installServiceLists = new ArrayList<>();
    private RequestQueue queue;
    private Gson gson;
    private InstallServiceList installServiceList;
    private  String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installation_services);
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("userId", null);
         enName = sharedPreferences.getString("enName",null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        // Only the first page of up to 100 entries is ever requested, and this screen never loads
        // further pages.
        getData(userId, "1", "100");
        // Runs after getData without a race. Volley posts the response to the main thread, so it
        // arrives after onCreate has returned and the adapter is attached.
        setAdapter();
        initListener();
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void initListener() {
        lvInstallationService.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Putting the literal first means a null enName falls through to the details
                // branch instead of throwing.
                if("t21".equals(enName)){
                    Intent intent = new Intent(InstallationServicesActivity.this, ApprovalEmergencyManagementActivity.class);
                    //传递安装服务的id
                    intent.putExtra("installServiceId",installServiceLists.get(position).getId());
                    startActivity(intent);
                }else{
                    //拿到点击位置的安装服务id
                    Intent intent = new Intent(InstallationServicesActivity.this, InstallServicesDetailsActivity.class);
                    intent.putExtra("installServiceId",installServiceLists.get(position).getId());
                    // Expects each entry to carry goods, because the voltage level is read from
                    // it.
                    intent.putExtra("voltageLevel",installServiceLists.get(position).getGoods().getVoltageLevel());
                    intent.putExtra("type",installServiceLists.get(position).getType());
                    startActivity(intent);
                }

            }
        });

    }

    private void setAdapter() {
        installSevicesAdapter = new InstallSevicesAdapter(InstallationServicesActivity.this, installServiceLists);
        lvInstallationService.setAdapter(installSevicesAdapter);
    }

    private void getData(String userId, String pageIndex, String pageSize) {
        // The user id, page index and page size all go into the URL, and the POST carries no body.
        String url = HttpUrl.getInstallServiceList(userId, pageIndex, pageSize);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int reqCode = jsonObject.getInt("reqCode");
                            // Entries are appended rather than replacing earlier ones. With
                            // reqCode 1 and an empty array, a "no data" toast is shown instead.
                            if (reqCode == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objectList = jsonArray.getJSONObject(i);
                                        installServiceList = gson.fromJson(objectList.toString(), InstallServiceList.class);
                                        installServiceLists.add(installServiceList);
                                    }
                                } else {
                                    toast("暂无数据");
                                }
                            }
                            // Runs for any reply that parses, including non-1 codes. In that case
                            // the list is unchanged and the redraw shows the same rows.
                            installSevicesAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            // A reply that is not JSON or has no reqCode is only logged, and the
                            // list stays as it was.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        queue.add(stringRequest);
    }

    private void initview() {
        // As on the details screen, the title bar's iv_life view serves as the back button with
        // the return icon.
        ivWebBack = (ImageView) findViewById(R.id.iv_life);
        ivWebBack.setImageResource(R.drawable.btn_return);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("安装服务");
        lvInstallationService = (ListView) findViewById(R.id.lv_installation_service);

    }

    private void setLisetener() {
        ivWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstallationServicesActivity.this.finish();
            }
        });
    }
}
