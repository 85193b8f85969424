/*
 * Shows the monitoring status page for one device, identified by the snCode extra. onCreate reads
 * the intent extras and the stored jiaose value, binds views and listeners, then sends one Volley
 * POST. Gson parses the JSON reply into a DataShow, and setData writes it into the status rows.
 * Clicks open detail screens that receive the same snCode, or a popup listing further monitoring
 * screens. The switching-count row lets a user whose jiaose is "t2" post a new count, and the row
 * is updated locally on success; both requests share one queue that onDestroy stops.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.chart.AnalogInfoActivity;
import com.garlarel.westernelectric.chart.IntelligentMeasureTemperature2Activity;
import com.garlarel.westernelectric.entity.DataShow;
import com.garlarel.westernelectric.ui.SelfDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataShowActivity extends BaseActivity {

    private ImageView ivBack, ivMore;//返回按钮, 更多按钮
    /**
     * jiaose comes from the "login" preferences and decides whether the switching-count dialog
     * opens; titleName is filled from the "number" extra, not from a field called name.
     */
    private String titleName, address, id, jiaose, snCode;//标题栏名称、地址、id
    private String factoryInformation;//出厂资料
    private String tempMsg;//参数信息
    private RelativeLayout rlShowPosition;//添加位置区域
    private RelativeLayout rlContinuousVariables;//温度监测
    private RelativeLayout rlCoolingEquipmentInfo;//冷却装置信息
    private RelativeLayout rlMonitoringDataAnalysis;//监测数据分析
    private RelativeLayout rlWirelessTemperatureMeasurement;//无线测温
    /**
     * lat and lon are passed unchanged to PatrolMapActivity as "mlat" and "mlng"; when the caller
     * sends no coordinates, the fixed defaults in onCreate are used instead.
     */
    private Double lat;
    /**
     * Holds the count typed into the dialog; set in onYesClick just before submitNum, then read
     * both by getParams and by the success handler that redraws the row.
     */
    private String modificationNum;
    private Double lon;
    private RadioButton raFactoryInfo, raParameterInfo;
    private LinearLayout llSwitchingNum;


    //高级分析弹窗
    private PopupWindow popAdvancedAnalysis;
    private TextView tvOntologyLevel;//本体油位
    private TextView tvSwitchLevel;//开关油位
    private TextView tvLightGasWarning;//轻瓦斯警报
    private TextView tvHeavyGasTrip;//重瓦斯跳闸
    private TextView tvPressureValveFault;//压力阀故障
    private TextView tvMaintenanceFree;//免维护洗湿器
    private TextView tvPressureRelay;//速冻油压继电器
    private TextView tvSuddenPressureRelaySwitch;//开关突发压力继电器
    private TextView tvPressureReliefValveSwitch;//开关压力释放阀
    private TextView tvProtectionRelaySwitch;//开关保护继电器
    private TextView tvPosition;//位置
    private TextView tvTemperature;//环境温度
    private TextView tvHumidity;//湿度
    private TextView tvSwitchGear;//开关档位
    private TextView tvSwitchingTimes;//开关次数
    private SelfDialog selfDialog;
    /**
     * Stays null until the first response with reqCode 1 arrives; only setData reads it.
     */
    private DataShow dataShow;

    //获取数据
    private RequestQueue queue;
    private Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_show);
        // A missing "jiaose" key yields null here, and that value is kept in the field for the
        // permission check in onClick.
        SharedPreferences shared = getSharedPreferences("login", MODE_PRIVATE);
        jiaose = shared.getString("jiaose", null);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        snCode = intent.getStringExtra("snCode");
        id = intent.getStringExtra("id");
        // getDoubleExtra returns the given default only when the extra is absent, so a caller that
        // sends 0.0 gets 0.0, not the default.
        lat = intent.getDoubleExtra("lat", 39.9082878082);
        lon = intent.getDoubleExtra("lon", 116.3978290505);
        titleName = intent.getStringExtra("number");//编号
        //参数信息
        tempMsg = intent.getStringExtra("tempMsg");
        factoryInformation = intent.getStringExtra("factoryInformation");


        // One queue, tied to the application context, carries both the initial data fetch and the
        // count update.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        // The order matters: initview fills the view fields that initListener registers, and
        // getData's response calls setData, which writes into those same views.
        initview();
        initListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here halts its dispatchers, so no further queued requests are
        // processed after the screen is gone.
        queue.stop();
        super.onDestroy();
    }

    private void getData() {
        // The serial number travels in the query string, although the request is a POST with no
        // body parameters.
        final String str = HttpUrl.HOST1 + "/xd/api/powerStation/getDate?sn=" + snCode;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, str, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject obj;
                try {
                    obj = new JSONObject(response);
                    // Only reqCode 1 fills the page; any other code, a reply that is not JSON, or
                    // a network error (whose listener is empty) leaves the views as the layout
                    // defined them.
                    if (obj.getInt("reqCode") == 1) {
                        dataShow = gson.fromJson(obj.getJSONObject("data").toString(), DataShow.class);
                        setData();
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
        // 30000 ms initial timeout, one retry, multiplier 1.0: Volley adds timeout × multiplier
        // before the retry, so the second attempt waits 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);

    }

    /**
     * Maps the three DataShow sections onto the rows. The not-electric passN fields are chosen per
     * row rather than in numeric order: pass6 feeds body oil level, pass1 feeds pressure valve
     * fault, and pass10 feeds the switch sudden pressure relay. A null or empty address shows the
     * "not yet added" placeholder. Each measured value is shown with its unit suffix through
     * BaseActivity's setText.
     */
    private void setData() {
        //本体油位
        setState(tvOntologyLevel, dataShow.getNotElectricData().getPass6(), "本体油位");
        //开关油位
        setState(tvSwitchLevel, dataShow.getNotElectricData().getPass7(), "开关油位");
        //轻瓦斯警报
        setState(tvLightGasWarning, dataShow.getNotElectricData().getPass3(), "轻瓦斯警报");
        //重瓦斯跳闸
        setState(tvHeavyGasTrip, dataShow.getNotElectricData().getPass4(), "重瓦斯跳闸");
        //压力阀故障
        setState(tvPressureValveFault, dataShow.getNotElectricData().getPass1(), "压力阀故障");
        //免维护洗湿器
        setState(tvMaintenanceFree, dataShow.getNotElectricData().getPass2(), "免维护洗湿器");
        //速冻油压继电器
        setState(tvPressureRelay, dataShow.getNotElectricData().getPass5(), "速冻油压继电器");
        //开关突发压力继电器
        setState(tvSuddenPressureRelaySwitch, dataShow.getNotElectricData().getPass10(), "开关突发压力继电器");
        //开关压力释放阀
        setState(tvPressureReliefValveSwitch, dataShow.getNotElectricData().getPass8(), "开关压力释放阀");
        //开关保护继电器
        setState(tvProtectionRelaySwitch, dataShow.getNotElectricData().getPass9(), "开关保护继电器");

        //地址
        if (address != null && (!this.address.equals("")))
            tvPosition.setText(address);
        else
            tvPosition.setText("初始未添加位置");

        //环境温度
        setText(tvTemperature, dataShow.getRegularContinuousData().getPass4(), "℃");
        //湿度
        setText(tvHumidity, dataShow.getRegularContinuousData().getPass7(), "%H");

        //开关档位
        setText(tvSwitchGear, dataShow.getSpecialContinuousData().getPass10(), "档");
        //开关次数
        setText(tvSwitchingTimes, dataShow.getSpecialContinuousData().getChangeNumber(), "次");

    }

    /**
     * Turns one status string into a three-way label: null or "" shows "未配置" (not configured) in
     * grey, exactly "0" shows "正常" (normal) in blue, and anything else, for example "1" or "2",
     * shows "故障" (fault) in orange.
     */
    private void setState(TextView textView, String data, String title) {
        if (data == null || data.equals(""))
            setHtmlText(textView, title, "未配置", "#656565");
        else {
            if (data.equals("0"))
                setHtmlText(textView, title, "正常", "#508dff");
            else
                setHtmlText(textView, title, "故障", "#ff7038");
        }
    }

    /**
     * All lookups must succeed before setData or initListener run. ivMore only gets its image here
     * and has no click listener anywhere in this class.
     */
    private void initview() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(titleName);

        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        tvHeavyGasTrip = (TextView) findViewById(R.id.tv_heavy_gas_trip);
        tvHumidity = (TextView) findViewById(R.id.tv_datashow_humidity);
        tvLightGasWarning = (TextView) findViewById(R.id.tv_light_gas_warning);
        tvMaintenanceFree = (TextView) findViewById(R.id.tv_maintenance_free);
        tvOntologyLevel = (TextView) findViewById(R.id.tv_ontology_level);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvPressureRelay = (TextView) findViewById(R.id.tv_pressure_relay);
        tvPressureReliefValveSwitch = (TextView) findViewById(R.id.tv_pressure_relief_valve_switch);
        tvPressureValveFault = (TextView) findViewById(R.id.tv_pressure_valve_fault);
        tvSuddenPressureRelaySwitch = (TextView) findViewById(R.id.tv_sudden_pressure_relay_switch);
        tvProtectionRelaySwitch = (TextView) findViewById(R.id.tv_protection_relay_switch);

        tvSwitchGear = (TextView) findViewById(R.id.tv_switch_gear);
        tvSwitchingTimes = (TextView) findViewById(R.id.tv_switching_num);
        tvSwitchLevel = (TextView) findViewById(R.id.tv_switch_level);
        tvTemperature = (TextView) findViewById(R.id.tv_datashow_temperature);

        raFactoryInfo = (RadioButton) findViewById(R.id.ra_factory_info);
        raParameterInfo = (RadioButton) findViewById(R.id.ra_parameter_information);

        rlContinuousVariables = (RelativeLayout) findViewById(R.id.rl_continuous_variables);
        rlCoolingEquipmentInfo = (RelativeLayout) findViewById(R.id.rl_cooling_equipment_info);
        rlMonitoringDataAnalysis = (RelativeLayout) findViewById(R.id.rl_monitoring_data_analysis);
        rlShowPosition = (RelativeLayout) findViewById(R.id.rl_show_position);
        rlWirelessTemperatureMeasurement = (RelativeLayout) findViewById(R.id.rl_wireless_temperature_measurement);

        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivMore.setBackgroundResource(R.drawable.btn_more);

        llSwitchingNum = (LinearLayout) findViewById(R.id.ll_switching_num);

    }

    /**
     * Every listener is the activity itself, so each of these views must have a matching case in
     * onClick; ivMore is left out on purpose of this list.
     */
    private void initListener() {
        ivBack.setOnClickListener(this);
        rlContinuousVariables.setOnClickListener(this);
        rlCoolingEquipmentInfo.setOnClickListener(this);
        rlMonitoringDataAnalysis.setOnClickListener(this);
        rlShowPosition.setOnClickListener(this);
        rlWirelessTemperatureMeasurement.setOnClickListener(this);
        raFactoryInfo.setOnClickListener(this);
        raParameterInfo.setOnClickListener(this);
        llSwitchingNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the navigation cases assign intent; the dialog, back and popup cases leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_switching_num:
                // Only the exact value "t2" may edit the count; any other role gets the "暂无权限" (no
                // permission) toast.
                if (jiaose.equals("t2")) {
                    selfDialog = new SelfDialog(DataShowActivity.this);
                    selfDialog.setTitle("确认修改开关次数");
                    selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The typed text is sent as-is, with no numeric check here; the dialog
                            // stays open until the server answers with reqCode 1.
                            modificationNum = selfDialog.etModificationNum.getText().toString();
                            submitNum();
                        }
                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                } else {
                    toast("暂无权限");
                }
                break;
            case R.id.ra_factory_info:
                // "暂无" is the placeholder meaning no material exists. return rather than break
                // skips both the launch and the loading toast.
                if (factoryInformation.equals("暂无")) {
                    toast("暂无出厂资料");
                    return;
                }
                intent = new Intent(this, FactoryInformationActivity.class);
                // The extra holds a path relative to HOST1, so a value of "files/a.pdf" becomes
                // HOST1 + "/files/a.pdf".
                intent.putExtra("factoryInformation", HttpUrl.HOST1 + "/" + factoryInformation);
                startActivity(intent);
                toast("正在加载，请等待...");
                break;
            case R.id.ra_parameter_information:
                if (tempMsg.equals("暂无")) {
                    toast("暂无参数信息");
                    return;
                }
                intent = new Intent(this, ParameterInformationActivity.class);
                intent.putExtra("tempMsg", HttpUrl.HOST1 + "/" + tempMsg);
                startActivity(intent);
                toast("正在加载，请等待...");
                break;
            case R.id.iv_life:
                finish();
                break;
            case R.id.rl_continuous_variables:
                intent = new Intent(this, AnalogInfoActivity.class);
                intent.putExtra("snCode", snCode);
                startActivity(intent);
                break;
            case R.id.rl_cooling_equipment_info:
                intent = new Intent(this, CoolingEquipmentInfoActivity.class);
                intent.putExtra("snCode", snCode);
                startActivity(intent);
                break;
            case R.id.rl_monitoring_data_analysis:
                // Acts as a toggle: a showing popup is dismissed, otherwise a fresh popup is
                // built. After an item click the field is null again, so the next click rebuilds
                // it.
                if (popAdvancedAnalysis != null && popAdvancedAnalysis.isShowing()) {
                    popAdvancedAnalysis.dismiss();
                } else {
                    initAdvancedAnalysisView();
                    // The x offset is two thirds of the anchor width and the popup is one third
                    // wide, so the popup sits at the right end of the row. For a width of 900, the
                    // popup is 300 wide at offset 600 and ends at 900. Integer division means a
                    // width of 901 still gives 300 and 600.
                    popAdvancedAnalysis.showAsDropDown(v, (v.getWidth() / 3) * 2, 5);
                }
                break;
            case R.id.rl_show_position:
                intent = new Intent(this, PatrolMapActivity.class);
                intent.putExtra("mlat", lat);
                intent.putExtra("mlng", lon);
                startActivity(intent);
                break;
            case R.id.rl_wireless_temperature_measurement:
                intent = new Intent(this, IntelligentMeasureTemperature2Activity.class);
                intent.putExtra("snCode", snCode);
                startActivity(intent);
                break;
        }
    }

    private void initAdvancedAnalysisView() {
        View popView = getLayoutInflater().inflate(R.layout.pop_casing_view, null, false);
        // The width has to be read while the row is laid out; here the call comes from a click on
        // that row, so getWidth is already non-zero.
        popAdvancedAnalysis = new PopupWindow(popView, rlMonitoringDataAnalysis.getWidth() / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        popAdvancedAnalysis.setAnimationStyle(R.style.PopupAnimation); //设置加载动画
        // This is called before the popup is shown. The setters that follow change its focus and
        // touch behaviour before showAsDropDown runs.
        popAdvancedAnalysis.update();
        popAdvancedAnalysis.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popAdvancedAnalysis.setTouchable(true); // 设置popupwindow可点击
        popAdvancedAnalysis.setOutsideTouchable(true); // 设置popupwindow外部可点击
        popAdvancedAnalysis.setFocusable(true); // 获取焦点

        // 点击弹窗外部时关闭弹窗
        popAdvancedAnalysis.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside taps both close the popup and are consumed. Returning true stops them
                // from also reaching the window underneath as a second click on the row.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popAdvancedAnalysis.dismiss();
                    return true;
                }
                return false;
            }
        });

        TextView tv = (TextView) popView.findViewById(R.id.tv_casing_monitoring);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataShowActivity.this, CasingOnlineMonitoringActivity.class);
                intent.putExtra("snCode", snCode);
                startActivity(intent);
                popAdvancedAnalysis.dismiss();
                // Clearing the field after dismiss makes the next tap on the analysis row build a
                // new popup instead of checking a stale one.
                popAdvancedAnalysis = null;
            }
        });
        tv = (TextView) popView.findViewById(R.id.tv_partial_discharge_monitoring);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataShowActivity.this, PartialDischargeMonitoringActivity.class);
                intent.putExtra("snCode", snCode);
                startActivity(intent);
                popAdvancedAnalysis.dismiss();
                popAdvancedAnalysis = null;
            }
        });
        tv = (TextView) popView.findViewById(R.id.tv_oil_gas_monitoring);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DataShowActivity.this, OilgasOnlineMonitoringActivity.class);
                intent.putExtra("snCode", snCode);
                // The oil-gas screen is the only target that also gets the record id from the
                // launching intent.
                intent.putExtra("id", id);
                startActivity(intent);
                popAdvancedAnalysis.dismiss();
                popAdvancedAnalysis = null;
            }
        });
    }


    /**
     * volley发送POST请求
     */
    private void submitNum() {
        // Uses the queue's default retry policy, unlike getData. The parameters go in the form
        // body from getParams, not in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl.HOST1 + "/xd/api/powerStation/updateChangeNumber", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int i = obj.getInt("reqCode");
                    String reqMsg = obj.getString("reqMsg");
                    if (i == 1) {
                        //修改成功
                        toast(reqMsg);
                        // The row is updated from the local value instead of fetching again, so it
                        // shows exactly what was typed plus "次". The server's reqMsg is shown as
                        // the toast text.
                        tvSwitchingTimes.setText(modificationNum + "次");
                        selfDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only transport errors reach this listener; a reply with reqCode other than 1
                // shows nothing and leaves the dialog open.
                toast("修改失败");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so modificationNum must already
                // be set; onYesClick assigns it before submitNum is called.
                Map<String, String> map = new HashMap<String, String>();
                map.put("sn", "" + snCode);
                map.put("number", modificationNum);
                return map;
            }
        };
        queue.add(stringRequest);
    }
}
