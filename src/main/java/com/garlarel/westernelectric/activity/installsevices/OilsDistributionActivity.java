/*
 * Runs stage "47", where the oil test values measured on site are entered and checked against
 * standards. On creation it reads installServiceId and voltageLevel from SharedPreferences and
 * calls startStageInstall. It then asks the server, through Volley, for the oil test standard
 * values for that voltage level. Each returned element is parsed by Gson into an OliTest and
 * listed through OliTestAdapter, which also collects the values the user types in. Finishing reads
 * five values from the adapter, requires every one of them to be non-empty, uploads them with the
 * stage code and passes the resulting state to judgeJumpPage. The "unfinished" popup works as in
 * the oiling screen, using stage "47".
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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

public class OilsDistributionActivity extends BaseActivity {
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivBank;
    private ImageView ivInstallLog;
    private TextView tvSave;
    private TextView tvUnfinished;
    private TextView tvContent;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private ListView lvOilsDistribution;
    /**
     * Created in onCreate with the application context and stopped in onDestroy.
     */
    private RequestQueue queue;
    private Gson gson;
    /**
     * valueOne to valueFive hold adapter params 0 to 4, in that order, when finish is tapped.
     */
    private String  jumpState, installServiceId,voltageLevel, valueOne,valueTwo,valueThree,valueFour,valueFive;
    /**
     * Reused as a scratch object for each element parsed in getData.
     */
    private OliTest oliTest;
    private OliTestAdapter oliTestAdapter;
    /**
     * Filled in place by getData and then shown through the adapter that setDataAdapter builds
     * from it.
     */
    private List<OliTest> oliTests = new ArrayList<>();//油标准数据源
    private TextView tvVisible;

    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private ArrayList<String> mSelectPath = new ArrayList<>();//相册添加照片路径
    /**
     * Instruction text. The <br> tags become line breaks when initview renders it with
     * Html.fromHtml.
     */
    private String xx = "1、到达现场的油应符合现场接收标准。<br>2 、安装单位取油样送检，进行一次取样试验，试验结果出来后由现场安装人员向安装单位索要报告结果，如果安装单位证实结果合格即可注油。（注意：取样时必须有我方人员在场）";
    public static OilsDistributionActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oils_distribution);
        instance = this;
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        voltageLevel = sharedPreferences.getString("voltageLevel", null);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
        startStageInstall("47",installServiceId);//智能变电站安装服务进入环节
        // Volley delivers the response on the main thread after onCreate has returned, so
        // setDataAdapter has already created oliTestAdapter by the time onResponse uses it.
        getData();
        setDataAdapter();

        // 获取变电站安装服务环节列表
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void setDataAdapter(){
        oliTestAdapter = new OliTestAdapter(this,oliTests);
        lvOilsDistribution.setAdapter(oliTestAdapter);

    }
    private void getData(){
        // String concatenation turns a missing voltage level into the literal text "null" in the
        // query.
        String path = HttpUrl.HOST10 + "/xd/api/installation/fullOilTestStandardValue?voltageLevel="+voltageLevel;
        StringRequest sRequest = new StringRequest(Request.Method.POST, path,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        try {

                            JSONObject result = new JSONObject(s);
                            // Only reqCode 1 is handled. Any other code leaves the list empty and
                            // shows nothing.
                            if (result.getInt("reqCode") == 1) {
                                JSONArray jsonArray = result.getJSONArray("data");
                                // An empty data array shows the "no data" toast instead of rows.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is turned back into a string and parsed by
                                        // Gson into an OliTest, then appended. Every response adds
                                        // to the rows already in the list.
                                        String array = jsonArray.getJSONObject(i).toString();
                                        oliTest = gson.fromJson(array, OliTest.class);
                                        oliTests.add(oliTest);
                                    }
                                    // The adapter is refreshed once, after all rows have been
                                    // added.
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
        queue.add(sRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_process_preview://流程预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "47");
                break;
            case R.id.iv_resource_allocation://待办事宜
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_service_bank://返回
                finish();
                break;
            case R.id.iv_install_log://安装服务日志
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save:
                // 完成环节或保存信息
                if(oliTestAdapter.getParams().size()<=0){
                    toast("请填写完整的数据");
                    return;
                }else {
                    valueOne = (String) oliTestAdapter.getParams().get(0);
                    valueTwo = (String) oliTestAdapter.getParams().get(1);
                    valueThree = (String) oliTestAdapter.getParams().get(2);
                    valueFour = (String) oliTestAdapter.getParams().get(3);
                    valueFive = (String) oliTestAdapter.getParams().get(4);
                    // TextUtils.isEmpty is true for null or "". For example, the values
                    // "1","2","","4","5" stop the upload at this toast.
                    if(TextUtils.isEmpty(valueOne)||TextUtils.isEmpty(valueTwo)||TextUtils.isEmpty(valueThree)||
                            TextUtils.isEmpty(valueFour)||TextUtils.isEmpty(valueFive)){
                        toast("请填写完整的数据");
                        return;
                    }else{
                        // Sends the photo list, stage "47", the service id and the five values.
                        // The returned state decides the next page.
                        jumpState =
                                RequestParams.upload(mSelectPath, "47", installServiceId,
                                        valueOne,valueTwo,valueThree,valueFour,valueFive);
                        judgeJumpPage(jumpState, true);

                    }
                }

                break;
            case R.id.tv_unfinished://未完成
                // A new popup is built each time, and itemsOnClick dismisses the one stored here.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OilsDistributionActivity.this, itemsOnClick);
                // 显示窗口
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_visible:
                jumpTo(OilsDistributionFormActivity.class,false);
                break;
        }
    }

    /**
     * 利用setOnClickListener()方法来跟踪点击事件
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvVisible.setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);

        tvContent = (TextView) findViewById(R.id.tv_oil_content);
        // 用Html来解析某段文字
        tvContent.setText(Html.fromHtml(xx));
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        lvOilsDistribution = (ListView) findViewById(R.id.lv_oils_distribution);
        tvVisible = (TextView) findViewById(R.id.tv_visible);

    }
    /**
     * 弹窗点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // 资源调配
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "47");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 现场援助
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "47");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 跳转流程
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "47");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 取消
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }

        }

    };
}
