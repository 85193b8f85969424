/*
 * Runs the on-site screen for install stage "34", where the worker collects photos and saves them
 * once a server countdown has run out. onCreate reads the stored service id, binds views,
 * registers listeners and the photo grid, then fires the countdown request, the stage start and
 * the progress load. The countdown reply decides whether the save button reads as done and
 * clickable or as a grey, unclickable countdown. Photos chosen in MultiImageSelectorActivity land
 * in mSelectPath, which photoPath copies into the grid's backing list. Deleting a photo through
 * the adapter callback goes the same way. Saving needs at least one photo and hands the paths to
 * RequestParams.upload.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SealingTest04Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private TextView tvSave;
    private TextView tvUnfinished;

    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvVisible;
    private TextView tvDataCollection;


    private ImageView ivBank;
    private ImageView ivInstallLog;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;

    private GridViewAddAdpter gridViewAddImgesAdpter;
    private GridView gvSelectPicture;
    /**
     * Backing list of the grid adapter. photoPath rebuilds it from mSelectPath, so index i here
     * and in mSelectPath is the same photo, which click relies on when deleting.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    /**
     * Request code that lets onActivityResult pick out the image picker's result.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Current photo paths. A picker result replaces the list outright, and the list is passed back
     * to the picker as its default selection.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    private String jumpState;
    private String installServiceId;

    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;


    /**
     * Written on OkHttp's background thread and read inside the runOnUiThread block that follows.
     */
    private int countdown;

    /**
     * Set in onCreate, so it refers to the most recently created instance of this screen.
     */
    public static SealingTest04Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;

        // installServiceId is null if nothing was stored under that key, and it is passed on
        // unchanged to every request below.
        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);

        // Views must be bound before listeners and the adapter are attached. The countdown reply
        // also writes to tvSave, so initview has to run before it.
        initview();
        setLisetener();
        setAdapter();

        //获取倒计时
        getCountdown(installServiceId, "34");

        //开始环节
        startStageInstall("34", installServiceId);

        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Posts a multipart form with installTaskId and stage, then reads the integer "data" as
     * remaining hours. Both callbacks run off the UI thread. On failure the error is only logged
     * and the save button keeps its layout state.
     */
    private void getCountdown(String installTaskId, String stage) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installTaskId);
        builder.addFormDataPart("stage", stage);
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder().url(HttpUrl.getStaticPlayback).post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                //打印错误信息
                Log.e("TAG", "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() consumes the response body, so it can be read only this once.
                String jsondata = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsondata);
                    // If "data" is missing or not an integer this throws JSONException, which is
                    // caught below and leaves the button untouched.
                    countdown = jsonObject.getInt("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For example, data 0 shows "已完成" and allows clicks, while data 5
                            // shows "倒计时(5h)" in grey and blocks clicks. This runs after
                            // setLisetener, whose setOnClickListener would otherwise make the view
                            // clickable again.
                            if (countdown <= 0) {
                                tvSave.setText("已完成");
                                tvSave.setClickable(true);
                            } else {
                                tvSave.setText("倒计时(" + countdown + "h)");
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

    private void setAdapter() {
        // The activity itself is passed as the adapter's Callback, so delete taps come back
        // through click.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);

        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //启动图片选择器
                Intent intent = new Intent(SealingTest04Activity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (null != mSelectPath && mSelectPath.size() > 0) {
                    // Reopening the picker preselects the current photos, so the returned list is
                    // the full selection rather than an addition.
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled picker leaves mSelectPath and the grid unchanged.
            if (resultCode == RESULT_OK) {
                // 获取选择图片路径
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);

            }
        }
    }


    /**
     * Clears the grid list and adds one map per path under the key "path", then refreshes. An
     * empty list leaves the grid empty.
     */
    private void photoPath(ArrayList<String> photoPath) {
        //把图片加载到GridVIew
        datas.clear();
        for (int i = 0; i < photoPath.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            //文件路径
            map.put("path", photoPath.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank://退出
                finish();
                break;
            case R.id.iv_process_preview://安装流程预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "34");
                break;
            case R.id.iv_resource_allocation://紧急情况
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save://一键保存倒计时结束
                // With no photos only a toast appears and nothing is uploaded.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                }else {
                    toast("上传数据中，请等待...");
                    // Uploads every selected path for stage "34" and passes the returned string to
                    // judgeJumpPage along with true.
                    jumpState = RequestParams.upload(mSelectPath, "34", installServiceId);
                    judgeJumpPage(jumpState, true);
                }
                break;
            case R.id.tv_unfinished:
                // A new popup is built on each tap and shown at the bottom of ll_install_service.
                // itemsOnClick uses this field, so it always points at the popup currently
                // showing.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM
                        , 0, 0);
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


    /**
     * Handles the popup buttons. Every branch except default dismisses the popup, and each jump
     * tags the target with "unfinishedPage" = "34".
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "34");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "34");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "34");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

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

        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        // The layout is shared with another screen, so this stage's titles and text are set here.
        // The two unused views are made INVISIBLE, which hides them but keeps their space in the
        // layout.
        tvOneTitle.setText("计时静放排气、补油");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("计时静放:");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.jsjf);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.INVISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);

        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * Adapter callback for a grid item. The view's tag holds the item's position. For example,
     * with paths [a, b, c] and tag 1, removal leaves [a, c] and the grid redraws two items.
     */
    @Override
    public void click(View view) {
        int index = (int) view.getTag();//得到位置，这样知道是删除那个，要刷新集合
        switch (view.getId()) {
            case R.id.bt_del:
                // index is a primitive int, so this removes by position, not by value.
                mSelectPath.remove(index);
                photoPath(mSelectPath);
                break;
        }

    }
}
