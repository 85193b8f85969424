/*
 * Shows live transport readings for one device, identified by the SN code in the launching intent,
 * and links to the detail screens. onCreate reads the intent extras, looks up the views, attaches
 * the click listeners, then sends one Volley POST. Gson maps that response's "data" object onto
 * transportationMonitoring, and setData renders it. The two reference icons each trigger their own
 * POST, whose result appears in a SelfDialogTow. All requests share one queue, which onDestroy
 * stops. The escort phone button either calls at once or first asks for CALL_PHONE and places the
 * call from onRequestPermissionsResult.
 */
package com.garlarel.westernelectric.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.chart.CollisionRecorderDataActivity;
import com.garlarel.westernelectric.chart.MonitorInfoActivity;
import com.garlarel.westernelectric.entity.ImpactRecorder;
import com.garlarel.westernelectric.entity.MonitorInfo;
import com.garlarel.westernelectric.entity.TransportationMonitoring;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.ui.SelfDialogTow;
import com.garlarel.westernelectric.util.PhoneCallUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransportMonitoringActivity extends BaseActivity {
    private ImageView ivBack;
    private ImageView ivEscortPersonnelPhone;
    private TextView tvEscortPersonnel;
    private TextView tvXspeed;
    private TextView tvYspeed;
    private TextView tvZspeed;
    private TextView tvSpeed;
    private TextView tvAltitude;
    private TextView tvPressure;
    private TextView tvCurrentPosition;
    private RelativeLayout rlFillGasInfo;
    private ImageView ivMonitorReference;
    private ImageView ivRecorderReference;
    private RelativeLayout rlTransportPosition;
    private RelativeLayout rlCollisionRecorder;
    private LinearLayout llMonitoringInfo;
    private RequestQueue queue;
    private SelfDialogTow selfDialogTow;
    private Gson gson;
    /**
     * Stays null until getData gets a successful response; the transport position handler checks
     * for null before reading from it.
     */
    private TransportationMonitoring transportationMonitoring;//请求到的数据
    private MonitorInfo monitorInfo;//模态参考数据
    private ImpactRecorder impactRecorder; //冲撞记录仪参考数据
    private String escortPersonnel;//押运人员姓名
    private String escortPersonnelNum;//押运人员电话号码
    /**
     * Links the CALL_PHONE request made by the phone button to its answer in
     * onRequestPermissionsResult, which ignores any other code.
     */
    private static final int PERMISSION_REQUEST_CODE =123;
    private String snCode;//SN码
    private Long startTime;//开始时间
    private RelativeLayout rlTransportReport;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_monitoring);
        // This single queue carries all three requests from this screen, and onDestroy stops it.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        Intent intent = getIntent();
        escortPersonnel = intent.getStringExtra("escortPersonnel");
        escortPersonnelNum = intent.getStringExtra("escortPersonnelNum");
        snCode = intent.getStringExtra("snCode");
        // Falls back to the fixed millisecond value when the caller passes no startTime; the value
        // is only forwarded to the chart screens.
        startTime = intent.getLongExtra("startTime",1514736000000L);
       // Extras must be read before initview, which puts escortPersonnel into its TextView, and
       // initview must run before initListener, which attaches listeners to the views it found.
       initview();
       initListener();
       getData();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatching so requests from this screen are not processed after the
        // activity is destroyed.
        queue.stop();
        super.onDestroy();
    }

    private void getData(){
        // The SN travels as a query parameter on a POST with no body; if the extra was absent the
        // text becomes "sn=null".
        String url = HttpUrl.HOST1 + "/xd/api/transport/getDateBySn"+"?sn="+snCode;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only reqCode 1 counts as success; any other code leaves the layout's default
                    // text in place, and a missing key or non-JSON body ends in the catch.
                    if (jsonObject.getInt("reqCode")==1){
                       // The nested "data" object is turned back into a string so Gson can map it
                       // onto TransportationMonitoring.
                       transportationMonitoring = gson.fromJson(jsonObject.getJSONObject("data").toString(),TransportationMonitoring.class);
                       setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A network failure leaves the readings as they were and transportationMonitoring
            // unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }

    /**
     * Uses the inherited text helpers to fill the views: collision record pass1 to pass3 become
     * the X, Y and Z values with a " g" suffix in the highlight colour, GPS pass4 is speed in
     * km/h, GPS pass3 is altitude in m, and monitor pass1 is pressure in Pa. The address is shown
     * as is.
     */
    private void setData() {
        setHtmlText(tvXspeed,"X轴加速度",transportationMonitoring.getCollisionRecordData().getPass1()+" g","#508dff");
        setHtmlText(tvYspeed,"Y轴加速度",transportationMonitoring.getCollisionRecordData().getPass2()+" g","#508dff");
        setHtmlText(tvZspeed,"Z轴加速度",transportationMonitoring.getCollisionRecordData().getPass3()+" g","#508dff");
        setText(tvSpeed,transportationMonitoring.getGpsData().getPass4(),"km/h");
        setText(tvAltitude,transportationMonitoring.getGpsData().getPass3(),"m");
        setText(tvPressure,transportationMonitoring.getMonitorData().getPass1(),"Pa");
        tvCurrentPosition.setText(transportationMonitoring.getGpsData().getAddress());
    }

    /**
     * Ends the phone-button flow. If the first grant result is granted, escortPersonnelNum is
     * called. An empty result array, as on a cancelled dialog, or a denial instead shows a toast
     * pointing the user to the settings.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhoneCallUtils.call(escortPersonnelNum);
                } else {
                    // Permission Denied
                    toast("请注意，如未授予权限将无法使用该功能，您可以在设置中进行重新赋权！");
                }
                break;
            default:
                break;
        }
    }

    private void initListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivEscortPersonnelPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission is checked on every tap because the user can revoke it in system
                // settings at any time.
                if (ActivityCompat.checkSelfPermission(v.getContext(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The call is left to onRequestPermissionsResult, which is why the handler
                    // returns here.
                    ActivityCompat.requestPermissions((Activity) v.getContext(),
                            new String[] { Manifest.permission.CALL_PHONE }, PERMISSION_REQUEST_CODE);
                    return;
                }else{
                    // 直接拨打电话
                    PhoneCallUtils.call(escortPersonnelNum);
                }
            }
        });
        rlFillGasInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(FillGasInfoActivity.class,false,"snCode",snCode);
            }
        });
        ivMonitorReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMonitorInfo();
            }
        });
        ivRecorderReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImpactRecorder();
            }
        });
        rlTransportPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before getData has delivered data, because every extra
                // below reads from it.
                if (transportationMonitoring == null) {
                    return;
                }
                Intent intent = new Intent(TransportMonitoringActivity.this,GpsInfoActivity.class);
                // GPS pass2 goes out as "mlat" and pass1 as "mlng", so the latitude and longitude
                // order is the reverse of the pass numbering.
                intent.putExtra("mlat",transportationMonitoring.getGpsData().getPass2());
                intent.putExtra("mlng",transportationMonitoring.getGpsData().getPass1());
                intent.putExtra("speed",transportationMonitoring.getGpsData().getPass4());
                intent.putExtra("pressure",transportationMonitoring.getMonitorData().getPass1());
                intent.putExtra("snCode",snCode);
                startActivity(intent);
            }
        });
        rlCollisionRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chart screens get only the SN and startTime. Unlike the position screen they
                // need no loaded data, so they open even before getData responds.
                Intent intent = new Intent(TransportMonitoringActivity.this, CollisionRecorderDataActivity.class);
                intent.putExtra("snCode",snCode);
                intent.putExtra("startTime",startTime);
                startActivity(intent);
            }
        });
        llMonitoringInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransportMonitoringActivity.this, MonitorInfoActivity.class);
                intent.putExtra("snCode",snCode);
                intent.putExtra("startTime",startTime);
                startActivity(intent);
            }
        });
        // In this lambda "this" is the activity itself, whereas the anonymous listeners above need
        // TransportMonitoringActivity.this.
        rlTransportReport.setOnClickListener(v -> {
            Intent intent = new Intent(this,TransportReportActivity.class);
            intent.putExtra("snCode",snCode);
            startActivity(intent);
        });

    }

    /**
     * Fetches the collision recorder reference values for this SN and shows the X, Y and Z values
     * and the tilt angle in a one-button dialog. Each successful response builds a new dialog and
     * stores it in selfDialogTow so the button listener can dismiss it.
     */
    private void getImpactRecorder() {
        String url = HttpUrl.recorderReference+"?sn="+snCode;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("reqCode")==1){
                        impactRecorder = gson.fromJson(jsonObject.getJSONObject("data").toString(),ImpactRecorder.class);
                        selfDialogTow = new SelfDialogTow(TransportMonitoringActivity.this);
                        selfDialogTow.setTitle("冲撞记录仪参考信息");
                        selfDialogTow.setMessage("X轴："+impactRecorder.getXspeed()+"\nY轴："+impactRecorder.getYspeed()+"\nZ轴："+impactRecorder.getZspeed()+"\n倾斜角度："+impactRecorder.getAngle());
                        selfDialogTow.setYesOnclickListener("返回", new SelfDialogTow.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialogTow.dismiss();
                            }
                        });
                        selfDialogTow.show();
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

    /**
     * Follows the same request-then-dialog pattern as getImpactRecorder, but for the monitor
     * reference values: temperature, humidity, speed, altitude and pressure, each with its unit
     * appended.
     */
    private void getMonitorInfo() {
        String url = HttpUrl.monitorInfo+"?sn="+snCode;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("reqCode")==1){
                        monitorInfo= gson.fromJson(jsonObject.getJSONObject("data").toString(),MonitorInfo.class);
                        selfDialogTow = new SelfDialogTow(TransportMonitoringActivity.this);
                        selfDialogTow.setTitle("冲撞记录仪参考数据");
                        selfDialogTow.setMessage("温度："+monitorInfo.getTemperature()+"℃"+"\n"+"湿度:"+monitorInfo.getHumidity()+"°\n"+"车速："+monitorInfo.getSpeed()+"km/h\n海拔高度："+monitorInfo.getAltitude()+"m\n变压器本体压力："+monitorInfo.getPressure()+"Pa");
                        selfDialogTow.setYesOnclickListener("返回", new SelfDialogTow.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialogTow.dismiss();
                                    }
                                });
                        selfDialogTow.show();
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


    /**
     * Looks up every view the listeners and setData use, sets the title and back icon, and shows
     * the escort name from the intent, which is null if that extra was absent.
     */
    private void initview(){
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("运输监测");
         ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
         ivEscortPersonnelPhone = findViewById(R.id.iv_escort_personnel_phone);
         tvEscortPersonnel = findViewById(R.id.tv_escort_personnel);
         tvEscortPersonnel.setText(escortPersonnel);
         tvXspeed = findViewById(R.id.tv_x_speed);
         tvYspeed = findViewById(R.id.tv_y_speed);
         tvZspeed = findViewById(R.id.tv_z_speed);
         tvSpeed = findViewById(R.id.tv_monitor_speed);
         tvAltitude = findViewById(R.id.tv_monitor_altitude);
         tvPressure = findViewById(R.id.tv_monitor_pressure);
         tvCurrentPosition = findViewById(R.id.tv_current_position);
         rlFillGasInfo = findViewById(R.id.rl_fill_gas_info);
         ivMonitorReference = findViewById(R.id.iv_monitor_reference);
         ivRecorderReference = findViewById(R.id.iv_recorder_reference);
         rlTransportPosition = findViewById(R.id.rl_transport_position);
         rlCollisionRecorder = findViewById(R.id.rl_collision_recorder);
         llMonitoringInfo = findViewById(R.id.ll_monitoring_info);
         rlTransportReport = findViewById(R.id.rl_transport_report);
    }
}
