/*
 * Shows the details of one install service and decides where the start-install button leads.
 * onCreate reads the user id from the "login" preferences and the service id, voltage level and
 * type from the Intent, then saves those three to preferences. It then binds the views, attaches
 * listeners and requests the details. The response is parsed with Gson into installServiceList,
 * which setData renders and which the button handler and itemsOnClick read. The button opens one
 * of three things, depending on whether the user is the responsible person and on the state code.
 * Those are a no-permission screen, a three-month prompt that leads to one of two popups, or a
 * preview screen.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.garlarel.westernelectric.entity.InstallServiceList;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.AnnouncementsPopupwindown;
import com.garlarel.westernelectric.pop.ConfirmInfoPopupwindown;
import com.garlarel.westernelectric.ui.PromptDialog;
import com.garlarel.westernelectric.util.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装服务详情页面
 */
public class InstallServicesDetailsActivity extends BaseActivity {
    //产品名称
    private TextView tvInstallServiceProductName;
    //产品状态
    private TextView tvInstallServiceProductState;
    //产品型号
    private TextView tvInstallServiceProductModel;
    //产品类型
    private TextView tvInstallServiceProductType;
    //产品生产日期
    private TextView tvInstallServiceProductDate;
    //产品生产厂家
    private TextView tvInstallServiceProductManufacturers;
    //产品设备ID
    private TextView tvInstallServiceProductId;
    //产品变压器工号
    private TextView tvInstallServiceProductNum;
    //产品冷却方式
    private TextView tvInstallServiceProductCoolWay;
    //产品额定容量
    private TextView tvInstallServiceProductCapacity;
    //产品变压器相数
    private TextView tvInstallServiceProductPhase;
    //产品电压等级
    private TextView tvInstallServiceProductVoltageClass;
    //返回按钮
    private ImageView ivBack;
    //开始安装按钮
    private Button btnStartInstall;
    private Gson gson;
    private RequestQueue queue;
    /**
     * Holds the last successfully parsed detail. It stays null until the first response with
     * reqCode 1, and until then the start button does nothing.
     */
    private InstallServiceList installServiceList;
    //用户id
    private String userId;
    //某个具体的安装服务的id
    private String installServiceId;
    /**
     * Both values come from the list screen's Intent. In this class they are only written to
     * preferences in onCreate and are never read back.
     */
    private String voltageLevel;
    private String type;
    /**
     * Both popups are built anew each time they are shown, and they share itemsOnClick. That
     * listener dismisses whichever one owns the clicked view id.
     */
    private AnnouncementsPopupwindown announcementsPopupwindown;
    private ConfirmInfoPopupwindown confirmInfoPopupwindown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_services_details);
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        // Null when no "userId" has been stored. The start-install handler later calls equals on
        // this value.
        userId = sharedPreferences.getString("userId", null);
        // Built on the application context so it outlives no Activity reference. onDestroy stops
        // it.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        //拿到点击的安装服务的id
        Intent intent = getIntent();
        installServiceId = intent.getStringExtra("installServiceId");
        voltageLevel = intent.getStringExtra("voltageLevel");
        type = intent.getStringExtra("type");

        // Saves the three Intent extras to a separate preferences file. commit() writes
        // synchronously, so the values are stored before any later screen starts.
        SharedPreferences share = getSharedPreferences("installServiceId", MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("installServiceId", installServiceId);
        edit.putString("voltageLevel", voltageLevel);
        edit.putString("type", type);
        edit.commit();

        // Must run before setLisetener and getData, because both use the view fields this call
        // assigns.
        initview();
        setLisetener();
        //得到具体某个产品的详细信息
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that no queued request is sent after the screen is
        // gone.
        queue.stop();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first open sends two detail requests and
        // each success re-renders the screen. Refetching whenever the screen comes back shows any
        // state change made on later screens.
        getData();
    }

    private void getData() {
        // The service id is appended straight to the URL, and the POST carries no body.
        String url = HttpUrl.getInstallServiceDetails + installServiceId;
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int reqCode = jsonObject.getInt("reqCode");
                            // The field is replaced only when reqCode is 1. On any other code the
                            // previous value is kept.
                            if (reqCode == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                installServiceList = gson.fromJson(data.toString(), InstallServiceList.class);
                            }
                            // Guards the first load. After any earlier success, a non-1 reply
                            // still redraws the old data.
                            if (installServiceList != null) {
                                setData();
                            }
                        } catch (JSONException e) {
                            // A reply with no reqCode or data, or one that is not JSON, is only
                            // logged, and the views keep their current text.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network failures are ignored, and the screen keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        queue.add(stringRequest);
    }

    /**
     * Expects getGoods() to be present in the parsed detail, because every line below dereferences
     * it.
     */
    private void setData() {
        tvInstallServiceProductName.setText(installServiceList.getGoods().getName());
        // State codes "0" to "3" map to not installed, installing, paused and complete. Any other
        // code leaves the previous state text in place.
        switch (installServiceList.getState()) {
            case "0":
                tvInstallServiceProductState.setText("状态：未安装");
                break;
            case "1":
                tvInstallServiceProductState.setText("状态：正在安装");
                break;
            case "2":
                tvInstallServiceProductState.setText("状态：暂停安装");
                break;
            case "3":
                tvInstallServiceProductState.setText("状态：安装完成");
                break;
        }
        tvInstallServiceProductModel.setText("产品型号：" + installServiceList.getGoods().getModelNumber());
        // "1" is shown as transformer and "2" as reactor. Other codes leave the type label
        // unchanged.
        switch (installServiceList.getGoods().getType()) {
            case "1":
                tvInstallServiceProductType.setText("产品类型：变压器");
                break;
            case "2":
                tvInstallServiceProductType.setText("产品类型：电抗器");
                break;
        }
        tvInstallServiceProductDate.setText("产品生产日期：" + installServiceList.getGoods().getCreateTime());
        tvInstallServiceProductManufacturers.setText("生产厂家：" + installServiceList.getGoods().getUser());
        tvInstallServiceProductId.setText("设备ID：" + installServiceList.getGoods().getSn());
        tvInstallServiceProductNum.setText("变压器工号：" + installServiceList.getGoods().getCode());
        tvInstallServiceProductCoolWay.setText("冷却方式：" + installServiceList.getGoods().getCooling());
        tvInstallServiceProductCapacity.setText("额定容量：" + installServiceList.getGoods().getCapacity());
        tvInstallServiceProductPhase.setText("变压器相数：" + installServiceList.getGoods().getPhaseNumber());
        // Codes "1" to "5" map to 220kV and below, 330kV, 500kV, 750kV and 1000kV. For example,
        // "3" shows 500kV. Any other code leaves the label as it was.
        switch (installServiceList.getGoods().getVoltageLevel()) {
            case "1":
                tvInstallServiceProductVoltageClass.setText("电压等级：220KV及以下");
                break;
            case "2":
                tvInstallServiceProductVoltageClass.setText("电压等级：330KV");
                break;
            case "3":
                tvInstallServiceProductVoltageClass.setText("电压等级：500KV");
                break;
            case "4":
                tvInstallServiceProductVoltageClass.setText("电压等级：750KV");
                break;
            case "5":
                tvInstallServiceProductVoltageClass.setText("电压等级：1000KV");
                break;
        }
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("安装服务");
        // The shared title bar's iv_life view is reused as the back button, with the return icon.
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        btnStartInstall = (Button) findViewById(R.id.btn_start_install);
        tvInstallServiceProductName = (TextView) findViewById(R.id.tv_install_service_product_name);
        tvInstallServiceProductState = (TextView) findViewById(R.id.tv_install_service_product_state);
        tvInstallServiceProductModel = (TextView) findViewById(R.id.tv_install_service_product_model);
        tvInstallServiceProductType = (TextView) findViewById(R.id.tv_install_service_product_type);
        tvInstallServiceProductDate = (TextView) findViewById(R.id.tv_install_service_product_date);
        tvInstallServiceProductManufacturers = (TextView) findViewById(R.id.tv_install_service_product_manufacturers);
        tvInstallServiceProductId = (TextView) findViewById(R.id.tv_install_service_product_id);
        tvInstallServiceProductNum = (TextView) findViewById(R.id.tv_install_service_product_num);
        tvInstallServiceProductCoolWay = (TextView) findViewById(R.id.tv_install_service_product_cool_way);
        tvInstallServiceProductCapacity = (TextView) findViewById(R.id.tv_install_service_product_capacity);
        tvInstallServiceProductPhase = (TextView) findViewById(R.id.tv_install_service_product_phase);
        tvInstallServiceProductVoltageClass = (TextView) findViewById(R.id.tv_install_service_product_voltage_class);
    }

    private void setLisetener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InstallServicesDetailsActivity.this.finish();
            }
        });

        btnStartInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断该用户是不是该项目的负责人
                if (installServiceList == null) {
                    // Ignores taps until a detail has loaded, because every branch below reads
                    // installServiceList.
                    return;
                }
                // userId must be non-null here. A user whose id differs from the responsible
                // person's id goes to the no-permission screen whatever the state is.
                if (!userId.equals(installServiceList.getPerson().getId())) {//该用户不是该项目的负责人
                    //无此安装流程查看权限
                    jumpTo(NoProcessPerviewActivity.class, false);
                } else if ("0".equals(installServiceList.getState())) {//安装未开始
                    //提示是否能够三个月内完成安装
                    showDialog();
                } else if ("3".equals(installServiceList.getState())) {//安装完成
                    //安装流程预览
                    jumpTo(ProcessPerviewActivity.class, false);
                } else {//安装进行中或暂停
                    // Any state other than "0" and "3", such as "1" (installing) or "2" (paused),
                    // goes straight to the confirm popup.
                    confirmInfoPopupwindown = new ConfirmInfoPopupwindown(InstallServicesDetailsActivity.this, itemsOnClick);
                    //显示窗口
                    confirmInfoPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), //加载布局
                            Gravity.CENTER, 0, 0); //位置居中显示

                }
            }
        });

    }

    /**
     * Kept in a field so the yes and no listeners can dismiss the dialog that showDialog created.
     */
    private PromptDialog promptDialog;

    /**
     * 弹窗提示
     */
    void showDialog() {
        // A new dialog is built on every call, so its listeners always reach the current
        // promptDialog.
        promptDialog = new PromptDialog(this);
        promptDialog.setTitle("三个月内是否能够安装");
        //设置确定按钮
        promptDialog.setYesOnclickListener("是", new PromptDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // "Yes" sends the start-install request and opens the confirm popup at once,
                // without waiting for the reply. A successful reply is only logged, and failures
                // are ignored.
                String url = HttpUrl.startInstallTask + installServiceId;
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int reqCode = jsonObject.getInt("reqCode");
                                    if (reqCode == 1) {
                                        log("整个服务开始安装");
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
                confirmInfoPopupwindown = new ConfirmInfoPopupwindown(InstallServicesDetailsActivity.this, itemsOnClick);
                //显示窗口
                confirmInfoPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), //加载布局
                        Gravity.CENTER, 0, 0); //位置居中显示
                // The prompt is dismissed only after the confirm popup has been shown over the
                // layout.
                promptDialog.dismiss();
            }
        });
        //设置取消按钮
        promptDialog.setNoOnclickListener("否", new PromptDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // "No" closes the prompt and shows the announcement popup, whose "understand"
                // button is handled in itemsOnClick.
                promptDialog.dismiss();
                announcementsPopupwindown = new AnnouncementsPopupwindown(InstallServicesDetailsActivity.this, itemsOnClick);
                //显示窗口
                announcementsPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), //加载布局
                        Gravity.CENTER, 0, 0); //位置居中显示
            }
        });
        promptDialog.show();
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Only the announcement popup's tv_understand and the confirm popup's tv_confirm are
            // handled. Other ids do nothing.
            switch (v.getId()) {
                case R.id.tv_understand:
                    //点击了“知道了”
                    announcementsPopupwindown.dismiss();
                    break;
                case R.id.tv_confirm:
                    //点击了确定按钮
                    //判断之前是否录入过安装日志
                    if (RequestParams.decidePreviousInstallLog(installServiceId)) {
                        // If RequestParams reports an earlier install log for this service, that
                        // log screen opens. Otherwise judgeJumpPage picks the page from the
                        // current stage.
                        jumpTo(BeforeInstallLogActivity.class, false);
                    } else {
                        //根据阶段跳转到不同的页面
                        judgeJumpPage(installServiceList.getStage(), false);
                    }
                    // The confirm popup is closed after the next screen has been requested.
                    confirmInfoPopupwindown.dismiss();
                    break;
            }
        }

    };
}
