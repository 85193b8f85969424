/*
 * Drives the vacuum-hold step of an installation task: it shows fixed instructions, lets the user
 * pick up to six photos into a grid, and uploads them when the step is finished. onCreate reads
 * the task id from shared preferences and then fires requests for the remaining countdown, the
 * stage start and the progress bars, all using stage value "29". The countdown response decides
 * whether the finish button can be pressed at all. Picked photo paths live in mSelectPath, and
 * each change to them is mirrored into datas, the list the grid adapter draws from.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.GridViewAddAdpter;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.OilToPrompt;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 真空保持
 */

public class KeepVacuumActivity extends BaseActivity implements GridViewAddAdpter.Callback {

    /**
     * Created again each time its button is tapped; itemsOnClick dismisses this field, so it only
     * refers to the popup that was shown last.
     */
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private OilToPrompt oilToPrompt;

    private GridView gvSelectPicture;
    private GridViewAddAdpter gridViewAddImgesAdpter;

    private static final int REQUEST_IMAGE = 2;

    /**
     * Static reference to the running screen, assigned in onCreate.
     */
    public static KeepVacuumActivity instance;
    private TextView tvDataCollection,tvOneTitle,tvSecondTitle,tvContent,tvUnfinished,tvSave,tvPercent,tvEndDate;
    /**
     * The same list object is handed to the grid adapter, so it has to be changed in place and
     * never reassigned.
     */
    private List<Map<String,Object>> datas = new ArrayList<Map<String, Object>>();
    private ProgressBar pbPercent,pbEndDate;

    private ImageView ivBank,ivProcessPreview,ivResourceAllocation,ivInstallLog,ivPop;

    private String installServiceId;

    private String jumpState;
    /**
     * Absolute photo paths chosen by the user; this list is what gets uploaded, and its indices
     * match the grid positions.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Written on the OkHttp callback thread and read inside the Runnable posted to the UI thread.
     */
    private int countdown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        SharedPreferences getShared = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        // Null when no task id has been stored yet; the null is passed on unchanged to every
        // request below.
        installServiceId = getShared.getString("installServiceId",null);
        initview();
        // Listeners must be attached before getCountdown's response arrives, since
        // setOnClickListener makes tvSave clickable again and would undo the setClickable(false)
        // below.
        setLisetener();
        setAdapter();
        getCountdown(installServiceId,"29");
        startStageInstall("29",installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);
    }
    //获取预计剩余时间
    private void getCountdown(String installTaskId, String stage) {

        OkHttpClient okHttpClient=new OkHttpClient();
        MultipartBody.Builder fromBuilder=new  MultipartBody.Builder().setType(MultipartBody.FORM);
        fromBuilder.addFormDataPart("installTaskId",installTaskId);
        fromBuilder.addFormDataPart("stage",stage);
        RequestBody requestBody=fromBuilder.build();
        Request request=new Request.Builder().url(HttpUrl.getStaticPlayback).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: "+e );
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the views are only touched inside
                // runOnUiThread.
                String content=response.body().string();
                JSONObject jsondata= null;
                try {
                    jsondata = new JSONObject(content);
                    // A response without an integer "data" field throws JSONException, and the
                    // button then keeps its layout defaults; a network failure likewise only logs.
                    countdown=jsondata.getInt("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Zero or negative hours marks the step as done and allows finishing;
                            // e.g. data 5 shows "倒计时(5h)", greys the text and blocks clicks.
                            if(countdown<=0){
                                tvSave.setText("已完成");
                                tvSave.setClickable(true);
                            }else{
                                tvSave.setText("倒计时("+countdown+"h)");
                                tvSave.setTextColor(Color.parseColor("#bababa"));
                                tvSave.setClickable(false);
                            }


                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setAdapter(){
        //设置 GridView 的适配器
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas,KeepVacuumActivity.this,this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // Any cell opens the selector, so re-picking always replaces the whole selection rather
        // than adding one photo.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //调用自己的选择图片
                Intent intent = new Intent(KeepVacuumActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 6);
                // 设置模式：多选
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK){
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);
        }
    }
    /**
     * Rebuilds datas from the given paths, one map per path under key "path", and then tells the
     * adapter to redraw; both the selector result and deletion go through here.
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        datas.clear();
        for (int i = 0;i<mSelectPath.size();i++){
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("path",mSelectPath.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_finish_or_save:

                // Finishing needs at least one photo; tvSave only reaches this branch while it is
                // clickable, which the countdown controls.
                if (mSelectPath.size()<=0){ //判断是否添加图片
                    toast("请添加操作图片");
                }else{
                    toast("上传数据中，请等待...");
                    // The string returned by the upload is stored and then passed to judgeJumpPage
                    // to decide the next screen.
                    jumpState = RequestParams.upload(mSelectPath,"29",installServiceId);
                    judgeJumpPage(jumpState,true);
                }
                break;
            case R.id.tv_unfinished:
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this,itemsOnClick);
                resourceAllocationPopupwindown .showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class,false,"unfinishedPage","29");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class,false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class,false);
                break;
            case R.id.iv_pop:
                oilToPrompt = new OilToPrompt(this,itemsOnClick);
                oilToPrompt.showAtLocation(findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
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
        ivPop.setOnClickListener(this);
    }

    private void initview() {
        pbPercent =  (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate =  (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate= (TextView) findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivPop = (ImageView) findViewById(R.id.iv_pop);
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("抽真空及真空注油");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("真空保持：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.zkbc);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }
    /**
     * Shared by both popups: the cancel and the three jump buttons belong to
     * resourceAllocationPopupwindown, and tv_oil_understand belongs to oilToPrompt.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.tv_oil_understand:
                    oilToPrompt.dismiss();
                    break;
                case  R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class,false,"unfinishedPage","29");
                    resourceAllocationPopupwindown .dismiss();

                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class,false,"unfinishedPage","29");
                    resourceAllocationPopupwindown .dismiss();

                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class,false,"unfinishedPage","29");
                    resourceAllocationPopupwindown .dismiss();

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Callback from the grid adapter; the delete button's tag carries the grid position of its
     * photo.
     */
    @Override
    public void click(View v) {
        int position = (int)v.getTag();
        switch (v.getId()){
            case R.id.bt_del:
                // Removing by index from mSelectPath and then rebuilding datas keeps the grid and
                // the upload list in step.
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
            default:
                break;
        }
    }
}
