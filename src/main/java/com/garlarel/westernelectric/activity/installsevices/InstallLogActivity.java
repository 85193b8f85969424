/*
 * Shows the install log for the task whose id is stored in SharedPreferences, using one Volley
 * queue that is stopped in onDestroy. getData posts to the log URL with the id appended; on
 * reqCode 1 it keeps "todayLog" as the draft text, parses "data" into InstallLog with Gson and
 * rebuilds the list and signature fields. The add icon opens a popup prefilled with that draft.
 * Submitting posts the trimmed text with the current date, and on success it dismisses the popup
 * and calls getData again to refresh the screen.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.InstallLogAdapter;
import com.garlarel.westernelectric.entity.InstallLog;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.AddInstallLogPop;
import com.garlarel.westernelectric.ui.MyListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装日志
 */

public class InstallLogActivity extends BaseActivity {

    /**
     * Built in onCreate and shared by both requests; stopping it in onDestroy means no further
     * queued requests are dispatched.
     */
    private RequestQueue queue;
    private Gson gson;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivInstallLog;
    private ImageView ivResourceAllocation;
    private ImageView ivAddInstallLog;
    private ProgressBar pbPercent;
    private TextView tvPercent;
    private TextView tvServiceTitle;//标题
    private MyListView lvInstallLog;
    private String installServiceId;
    private InstallLog installLog;
    private AddInstallLogPop addInstallLogPop;
    private InstallLogAdapter installLogAdapter;
    /**
     * Today's log text from the last successful load; null until getData gets a reqCode 1 reply.
     */
    private String log;
    /**
     * time and content are fields because getParams runs later, when Volley builds the request
     * body, and reads them at that point.
     */
    private String time;
    private String content;
    private TextView tvSignatory;
    private TextView tvSignatureDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_log);
        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        getData();
        // Fills the single progress bar and its percentage label.
        getProcess(installServiceId,pbPercent,tvPercent);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    /**
     * Needs installLog to be parsed already. A new adapter is built on every load that returns the
     * log, including the reload after an upload.
     */
    private void setAdapter(){
        installLogAdapter = new InstallLogAdapter(InstallLogActivity.this,installLog.getInstallLogInfoList());
        lvInstallLog.setAdapter(installLogAdapter);
        tvSignatory.setText("填单人："+installLog.getName());
        tvSignatureDate.setText(installLog.getStartTime());
    }

    private void getData() {
        // String concatenation turns a null id into the literal text "null" in the URL.
        String httpUrl = HttpUrl.getInstallLog + installServiceId;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int reqCode = jsonObject.getInt("reqCode");
                    // Any other reqCode leaves the list, the draft and installLog unchanged. A
                    // missing "reqCode" throws and is caught below.
                    if (reqCode == 1) {
                        log = jsonObject.getString("todayLog");
                        // The nested object is serialised back to a string so Gson can map it onto
                        // InstallLog.
                        String data = jsonObject.getJSONObject("data").toString();
                        installLog = gson.fromJson(data, InstallLog.class);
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

    @Override
    public void onClick(View view) {
        // Only back and add are handled; a tap on the registered process-preview icon matches no
        // case.
        switch (view.getId()) {
            case R.id.iv_service_bank://返回
                finish();
                break;
            case R.id.iv_add_install_log://添加日志弹窗
                addInstallLogPop = new AddInstallLogPop(this, itemsOnClick);//编写日志的弹窗
                addInstallLogPop.showAtLocation(findViewById(R.id.ll_install_log), Gravity.CENTER, 0, 0);//显示弹窗
                setText(addInstallLogPop.etAddInstallLog, log);
                // Puts the cursor after the prefilled draft; for "abc" the selection is 3, and a
                // null draft gives 0.
                addInstallLogPop.etAddInstallLog.setSelection(log == null ? 0 : log.length());//光标移到末尾
                break;
        }
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    uploadLog();

                    break;
            }
        }
    };

    /**
     * Dates the entry in yyyy-MM-dd form using the device's default time zone. Text that is empty
     * or only whitespace is rejected with a toast, and the popup stays open for editing.
     */
    private void uploadLog() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        content = addInstallLogPop.etAddInstallLog.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请填写日志内容");
            return;
        }
        String httpUrl = HttpUrl.uploadLog;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int reqCode = jsonObject.getInt("reqCode");
                    String reqMsg = jsonObject.getString("reqMsg");
                    // reqCode 0 shows the server's reqMsg while the popup stays open; codes other
                    // than 0 and 1 are silently ignored.
                    if (reqCode == 0) {
                        toast(reqMsg);
                    }
                    if (reqCode == 1) {
                        // A successful save closes the popup and reloads, which refreshes the
                        // draft and builds a new adapter through setAdapter.
                        addInstallLogPop.dismiss();
                        getData();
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("installTaskId", installServiceId);
                params.put("content", content);
                params.put("date", time);
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * The install-log and resource-allocation icons get no listener here; initview hides them.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivAddInstallLog.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);//标题
        tvServiceTitle.setText("安装日志");
        lvInstallLog = (MyListView) findViewById(R.id.lv_install_log);
        ivAddInstallLog = (ImageView) findViewById(R.id.iv_add_install_log);
        tvSignatory = (TextView) findViewById(R.id.tv_signatory);
        tvSignatureDate = (TextView) findViewById(R.id.tv_signature_date);

    }
}
