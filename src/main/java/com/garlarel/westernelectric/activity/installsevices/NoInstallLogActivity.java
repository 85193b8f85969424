/*
 * Read-only screen that lists the installation log for the service id stored in shared
 * preferences. It sends a Volley POST with that id appended to the log URL. When reqCode is 1,
 * Gson maps the data object to an InstallLog, and setAdapter binds its entries to the list along
 * with the signatory and date texts. Volley delivers responses on the main thread, so the views
 * are updated directly without posting. The request queue is created in onCreate and stopped in
 * onDestroy.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.garlarel.westernelectric.ui.MyListView;

import org.json.JSONException;
import org.json.JSONObject;

public class NoInstallLogActivity extends BaseActivity {

    private MyListView lvInstallLog;

    private ProgressBar pbPercent;
    private TextView tvPercent;

    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvServiceTitle;

    private InstallLog installLog;
    private InstallLogAdapter installLogAdapter;
    private String installServiceId;

    private Gson gson;
    private ImageView ivAddInstallLog;
    private TextView tvSignatory;
    private TextView tvSignatureDate;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_log);
        SharedPreferences bf = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = bf.getString("installServiceId", null);
        // The queue is built on the application context and stays usable until onDestroy stops it.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        getData();

        // This getProcess overload takes only one progress bar and the percent text.
        getProcess(installServiceId,pbPercent,tvPercent);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so this screen's queue processes no
        // more requests after it is destroyed.
        queue.stop();
        super.onDestroy();
    }

    private void setAdapter() {
        // A new adapter is built on each successful response from the log's entry list.
        installLogAdapter = new InstallLogAdapter(this,installLog.getInstallLogInfoList());
        lvInstallLog.setAdapter(installLogAdapter);
        // The form-filler label is prefixed to the log's name, and the start time is shown as the
        // signature date.
        tvSignatory.setText("填单人："+installLog.getName());
        tvSignatureDate.setText(installLog.getStartTime());
    }

    private void getData() {
        // The id is concatenated onto the URL. If no id was stored, the text "null" is appended.
        String url = HttpUrl.getInstallLog+installServiceId;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // reqCode is read as an int here. Any other value leaves the list empty.
                    if (jsonObject.getInt("reqCode") == 1) {
                        // The data object is re-serialized to a string so Gson can map it onto
                        // InstallLog.
                        installLog = gson.fromJson(jsonObject.getJSONObject("data").toString(), InstallLog.class);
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
        queue.add(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_service_bank:
                finish();
                break;
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivInstallLog= (ImageView) findViewById(R.id.iv_install_log);
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        // The shared header layout gets this screen's install-log title.
        tvServiceTitle.setText("安装日志");
        lvInstallLog = (MyListView) findViewById(R.id.lv_install_log);
        ivAddInstallLog = (ImageView)findViewById(R.id.iv_add_install_log);
        // The add-log button is hidden, so entries can be viewed but not created here.
        ivAddInstallLog.setVisibility(View.INVISIBLE);
        tvSignatory = (TextView) findViewById(R.id.tv_signatory);
        tvSignatureDate = (TextView) findViewById(R.id.tv_signature_date);
    }
}
