/*
 * Runs installation stage 41, another insulating oil test data handover, and behaves like
 * OliTest01Activity with the stage code "41" in place of "39". On creation it reads the service id
 * and voltage level from preferences, reports the stage as started, requests the standard oil test
 * values for that voltage level from the same endpoint, and shows them through OliTestAdapter next
 * to the progress bars. The oliTests list is filled by the network callback and displayed by the
 * adapter. Saving requires five non-empty adapter values, uploads them with the stage code and
 * passes the result to judgeJumpPage. A popup offers the alternative actions for this stage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.OliTestAdapter;
import com.garlarel.westernelectric.entity.OliTest;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 安装服务流程第41个阶段（交接绝缘油试验数据）
 */

public class OliTest02Activity extends BaseActivity {

    /**
     * Holds the last created instance of this screen, assigned in onCreate.
     */
    public static OliTest02Activity instance = null;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvSave;
    private TextView tvUnfinished;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private ListView lvOliTest;
    private Gson gson;
    private OliTestAdapter oliTestAdapter;
    private RequestQueue queue;
    /**
     * The adapter is built on this exact list, so responses must append to it rather than replace
     * it.
     */
    private List<OliTest> oliTests = new ArrayList<>();
    private OliTest oliTest;// 数据模型
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;//pop
    private String installServiceId;
    private String voltageLevel;
    private String jumpState;
    /**
     * valueOne to valueFive take params 0 to 4 from the adapter when the save button is pressed.
     */
    private String valueOne;
    private String valueTwo;
    private String valueThree;
    private String valueFour;
    private String valueFive;


    /**
     * Starts empty and is only passed to RequestParams.upload as the image list.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();//图片凭证数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as stage 39, so every view id looked up in initview comes from
        // activity_oli_test_01.
        setContentView(R.layout.activity_oli_test_01);
        instance = this;
        // Missing keys return null. The voltage level chooses the server's standard values for the
        // list.
        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);//读取数据
        installServiceId = sp.getString("installServiceId", null);
        voltageLevel = sp.getString("voltageLevel", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        // "41" identifies this stage and appears again in upload and in every jumpTo extra, so all
        // of them must change together.
        startStageInstall("41", installServiceId);// 开始阶段
        // The request is queued before setDataAdapter runs. Volley posts the response to the main
        // thread only after onCreate finishes, so oliTestAdapter is already set when onResponse
        // uses it.
        getData();//获取数据
        setDataAdapter();
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    @Override
    protected void onDestroy() {
        // Ends the dispatcher threads of the queue created in onCreate when the screen is
        // destroyed.
        queue.stop();
        super.onDestroy();
    }

    /**
     * @description: 适配器
     */
    private void setDataAdapter() {
        // The adapter shares oliTests with getData. A notifyDataSetChanged call after appending is
        // enough to show new rows.
        oliTestAdapter = new OliTestAdapter(this, oliTests);
        lvOliTest.setAdapter(oliTestAdapter);

    }

    /**
     * @description: 获取数据
     */
    private void getData() {
        // The same endpoint and unencoded voltage level as stage 39. The POST sends no form body,
        // because getParams is not overridden.
        String url = HttpUrl.HOST1 + "/xd/api/installation/fullOilTestStandardValue?voltageLevel=" + voltageLevel;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String str) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int reqCode = jsonObject.getInt("reqCode");
                    // Any reqCode other than 1 is ignored without feedback.
                    if (reqCode == 1) {
                        // A missing or non-array "data" makes getJSONArray throw JSONException,
                        // which is only printed.
                        final JSONArray data = jsonObject.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                // Each element goes through Gson into OliTest and is appended. The
                                // oliTest field is reused as a temporary for every element.
                                oliTest = gson.fromJson(data.getJSONObject(i).toString(), OliTest.class);
                                oliTests.add(oliTest);
                            }
                            // A single refresh after all items have been added.
                            oliTestAdapter.notifyDataSetChanged();
                        } else {

                            toast("暂无数据");

                        }
                    }
                } catch (JSONException e) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unfinished:
                // The popup is rebuilt on each click and kept in the field for itemsOnClick to
                // dismiss.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:
                // The first check rejects an empty params list before any index is read.
                if (oliTestAdapter.getParams().size() <= 0) {
                    toast("请填写完整的数据");
                    return;
                }
                // Reads positions 0 to 4 in order, and each one is cast to String.
                valueOne = (String) oliTestAdapter.getParams().get(0);
                valueTwo = (String) oliTestAdapter.getParams().get(1);
                valueThree = (String) oliTestAdapter.getParams().get(2);
                valueFour = (String) oliTestAdapter.getParams().get(3);
                valueFive = (String) oliTestAdapter.getParams().get(4);
                // Null and "" both count as empty. Example: params "0.5", "1", null, "2", "3"
                // shows the toast and nothing is uploaded.
                if (TextUtils.isEmpty(valueOne) || TextUtils.isEmpty(valueTwo) || TextUtils.isEmpty(valueThree)
                        || TextUtils
                        .isEmpty(valueFour) || TextUtils.isEmpty(valueFive)) {
                    toast("请填写完整的数据");
                    return;
                }
                // The wait message is shown before the upload call starts.
                toast("上传数据中，请等待...");
                // The returned string decides the next page through judgeJumpPage, which also
                // receives true.
                jumpState = RequestParams.upload(mSelectPath, "41", installServiceId, valueOne, valueTwo, valueThree,
                        valueFour, valueFive);
                judgeJumpPage(jumpState, true);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                // The preview gets "unfinishedPage" set to "41".
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "41");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            default:
                break;
        }

    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        lvOliTest = (ListView) findViewById(R.id.lv_oli_test);

    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Three buttons navigate with stage "41" and then dismiss the popup; cancel only dismisses
        // it. The popup field is assigned before the popup appears, so dismiss acts on the shown
        // window.
        public void onClick(View v) {
            switch (v.getId()) {
                // 不完善工序
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "41");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 跳转流程
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "41");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // OTC支援
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "41");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };
}
