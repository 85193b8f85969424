/*
 * Shows the installation log of the current install service and lets the user add one entry for
 * the previous day. The service id comes from the "installServiceId" preferences, and one Volley
 * queue created in onCreate carries every request until onDestroy stops it. getData posts to the
 * log URL with the id appended, parses "data" into an InstallLog with Gson, and rebinds the list
 * and header through setAdapter. The add icon opens a popup only when
 * RequestParams.decidePreviousInstallLog allows it. The popup's submit button calls uploadLog,
 * which posts the text and date and then reloads the log on success.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.garlarel.westernelectric.adapter.InstallLogAdapter;
import com.garlarel.westernelectric.entity.InstallLog;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.AddInstallLogPop;
import com.garlarel.westernelectric.ui.MyListView;
import com.garlarel.westernelectric.util.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 安装日志页面
 */
public class BeforeInstallLogActivity extends BaseActivity {
    /**
     * Created once in onCreate and stopped in onDestroy; every request of this screen is added to
     * it.
     */
    private RequestQueue queue;
    private ImageView ivBank;
    private ImageView ivAddInstallLog;//添加安装日志
    private MyListView lvInstallLog;

    private TextView tvSignatory;//填单人
    private TextView tvSignatureDate;//签到日期

    private ImageView ivProcessPreview;//进度预览
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private ProgressBar pbPercent;//安装流程进度
    private TextView tvPercent;
    private TextView tvServiceTitle;
    private Gson gson;
    /**
     * Stays null until a reply with reqCode 1 arrives, and the list is bound only after that.
     */
    private InstallLog installLog;

    private InstallLogAdapter installLogAdapter;
    /**
     * Created fresh on each allowed add click; uploadLog reads its text field and dismisses it, so
     * submit relies on this instance.
     */
    private AddInstallLogPop addInstallLogPop;
    private String installServiceId;//安装服务ID
    /**
     * Kept in fields rather than locals because getParams reads them later, when Volley builds the
     * request body.
     */
    private String content;//日志内容
    private String time;//日志日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_log);
        SharedPreferences preferences2 = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        // A missing preference leaves the id null, and it is then appended to the log URL and sent
        // as installTaskId.
        installServiceId = preferences2.getString("installServiceId", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        getData();
        getProcess(installServiceId,pbPercent,tvPercent);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue before the activity is destroyed keeps pending replies from updating
        // views that are going away.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, and sets the signer name
     * and start date from the same log object.
     */
    private void setAdapter() {
        installLogAdapter = new InstallLogAdapter(BeforeInstallLogActivity.this, installLog.getInstallLogInfoList());
        lvInstallLog.setAdapter(installLogAdapter);
        tvSignatory.setText("填单人：" + installLog.getName());
        tvSignatureDate.setText(installLog.getStartTime());
    }

    /**
     * 获取安装日志
     */
    private void getData() {
        // The service id is appended straight to the URL rather than sent as a form parameter.
        String gatherInstallLogUrl = HttpUrl.getInstallLog + installServiceId;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, gatherInstallLogUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int reqCode = jsonObject.getInt("reqCode");
                            if (reqCode == 1) {
                                installLog = gson.fromJson(jsonObject.getJSONObject("data").toString(), InstallLog.class);
                            }
                            // Runs for every parsed response once a log exists, so a later non-1
                            // reply rebinds the log parsed earlier.
                            if (installLog != null) {
                                setAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Volley delivers the listener on the main thread, so setAdapter can touch the views
        // directly.
        queue.add(stringRequest);
    }


    /**
     * Shared with the popup; only the submit button is handled, and other ids fall through to
     * default.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_submit:
                    uploadLog();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_add_install_log:
                // The decision is made through RequestParams from the service id alone, before any
                // popup is built; a false result only shows a toast.
                boolean flag = RequestParams.decidePreviousInstallLog(installServiceId);//判断是否还能填写日志
                if (flag) {
                    addInstallLogPop = new AddInstallLogPop(BeforeInstallLogActivity.this, itemsOnClick);
                    //显示窗口
                    addInstallLogPop.showAtLocation(BeforeInstallLogActivity.this.findViewById(R.id.ll_install_log),//设置layout在PopupWindow中显示的位置
                            Gravity.CENTER, 0, 0);
                } else {
                    toast("日志已填写");
                }
                break;
        }
    }

    /***
     * 提交安装日志
     */
    private void uploadLog() {
        // Logs are dated the day before submission: the calendar is moved back one day before
        // formatting. On the first of a month this gives the last day of the previous month,
        // because Calendar.add rolls the month over.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, -1);// 减前一天
        Date date = ca.getTime();
        time = sdf.format(date);
        // Trimmed before the emptiness check, so whitespace-only text counts as empty and sends
        // nothing.
        content = addInstallLogPop.etAddInstallLog.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toast("请填写日志内容");
        } else {
            String uploadLogUrl = HttpUrl.uploadLog;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, uploadLogUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int reqCode = jsonObject.getInt("reqCode");
                                // reqMsg is read before either code is checked, so a reply without
                                // it throws and is caught even when reqCode is 1, and the popup
                                // then stays open.
                                String reqMsg = jsonObject.getString("reqMsg");
                                if (reqCode == 0) {
                                    toast(reqMsg);
                                }
                                if (reqCode == 1) {
                                    addInstallLogPop.dismiss();
                                    // Closes the popup, then fetches the log again so the new
                                    // entry appears.
                                    getData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The service id is sent under the key installTaskId, with the entry text and
                    // the yyyy-MM-dd date.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("installTaskId", installServiceId);
                    params.put("content", content);
                    params.put("date", time);
                    return params;
                }
            };
            queue.add(stringRequest);
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivAddInstallLog.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = findViewById(R.id.pb_percent);
        tvPercent = findViewById(R.id.tv_percent);
        ivBank = findViewById(R.id.iv_service_bank);
        ivProcessPreview = findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivInstallLog = findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivResourceAllocation = findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        tvServiceTitle = findViewById(R.id.tv_service_title);
        tvServiceTitle.setText("安装日志");
        lvInstallLog = findViewById(R.id.lv_install_log);
        ivAddInstallLog = findViewById(R.id.iv_add_install_log);
        tvSignatory = findViewById(R.id.tv_signatory);
        tvSignatureDate = findViewById(R.id.tv_signature_date);
    }

}
