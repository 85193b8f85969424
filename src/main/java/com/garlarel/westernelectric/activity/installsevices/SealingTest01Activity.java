/*
 * Shows the photo step of an install-service flow for stage "36", where the user attaches up to
 * six photos and submits them. On create it reads installServiceId from the "installServiceId"
 * shared preferences and binds the views. It then sends a form POST whose integer "data" field
 * either enables the submit button tvSave or shows a countdown of remaining hours on it. Picked
 * photo paths live in mSelectPath, and datas mirrors them as one map per path for the grid
 * adapter; photoPath rebuilds datas after every pick or delete. Submitting hands mSelectPath, the
 * stage and the id to RequestParams.upload and passes its returned string to judgeJumpPage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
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

public class SealingTest01Activity extends BaseActivity implements GridViewAddAdpter.Callback {

    /**
     * Public static field assigned in onCreate, so it holds the most recently created instance of
     * this activity.
     */
    public static SealingTest01Activity instance;
    private GridView gvSelectPicture;
    /**
     * Backing list of the grid adapter; each entry is a map with a single "path" key, rebuilt from
     * mSelectPath by photoPath so both lists keep the same order and size.
     */
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;
    private TextView tvUnfinished, tvSave;

    private String installServiceId;

    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

    private GridViewAddAdpter gridViewAddImgesAdpter;
    private TextView tvDataCollection;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;

    private String jumpState;
    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private  final static int REQUEST_IMAGE = 2;
    /**
     * Starts empty rather than null, so the size check on submit works before any picking; the
     * picker result replaces it wholesale.
     */
    private ArrayList<String> mSelectPath=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance=this;
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Activity.MODE_PRIVATE);
        // Null when the preference was never written; the value is passed as is to the requests
        // and the upload below.
        installServiceId = sharedPreferences.getString("installServiceId",null);
        // Views must be bound first, because the listener and adapter setup and the countdown
        // callback all dereference these fields.
        initview();
        setLisetener();
        setAdapter();
        // The same stage code "36" goes to the countdown, the stage start, the upload and several
        // jumpTo extras on this screen.
        getCountdown(installServiceId,"36");
        startStageInstall("36",installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);

    }
    /**
     * Hours left as returned by the server; written on the OkHttp callback thread and read inside
     * the UI runnable.
     */
    private int  countdown;
    /**
     * Posts installTaskId and stage as multipart form fields to HttpUrl.getStaticPlayback without
     * blocking, then reads the integer "data" from the JSON reply. Example: data 0 or below shows
     * the completed text and makes tvSave clickable; data 5 shows "倒计时(5h)", greys the text and
     * disables clicks. A network failure is only logged, and a JSON error prints the stack trace,
     * so in both cases tvSave keeps its layout state.
     */
    private void getCountdown(String installTaskId, String stage) {
        // 1.创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //2.创建表单请求体
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //3、表单中追加的内容
        requestBody.addFormDataPart("installTaskId", installTaskId);
        requestBody.addFormDataPart("stage", stage);


        MultipartBody body = requestBody.build();
        // 4.创建Request
        Request request = new Request.Builder()
                .url(HttpUrl.getStaticPlayback)
                .post(body)
                .build();
        // 5.将Request封装为Call
        Call call = okHttpClient.newCall(request);
        // 6.通过call对象，将请求加入调度中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求执行失败时呼叫。
                Log.e("TAG", "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //从服务器获得成功的回应。
                String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    countdown = jsonObject.getInt("data");
                    // View changes have to be posted to the UI thread because this callback runs
                    // in the background.
                    SealingTest01Activity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown<=0){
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

    /**
     * The adapter receives this activity as its callback, so delete buttons inside grid cells
     * report back through click(View). A tap on any cell opens the multi-image picker with the
     * camera shown, at most 6 images and multi-select mode.
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas,this,this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SealingTest01Activity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 6);
                // 设置模式 (1 为多选)
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if ((mSelectPath != null) && (mSelectPath.size() > 0)) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result is handled; cancelling leaves the current selection and
        // grid unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);
        }
    }

    /**
     * Clears datas first so a repeat call after a delete or re-pick leaves no duplicates, then
     * appends one {"path": p} map per entry in order and refreshes the grid; three paths give
     * three grid entries.
     */
    private void photoPath(ArrayList<String> mSelectpath) {
        datas.clear();
        for (int i = 0; i < mSelectpath.size(); i++) {
            Map<String,Object> dataList = new HashMap<String,Object>();
            dataList.put("path", mSelectpath.get(i));
            datas.add(dataList);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * Single handler for the four header icons and the two bottom text buttons registered in
     * setLisetener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_service_bank://返回键
                finish();
                break;
            case R.id.iv_process_preview://流程预览
                jumpTo(ProcessPerviewActivity.class,false, "unfinishedPage", "36");
                break;
            case R.id.iv_resource_allocation ://安装报警
                jumpTo(EmergencyManagementListActivity.class,false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class,false);
                break;

            // A new popup is built on every tap and shown at the bottom of ll_install_service; its
            // buttons are handled by itemsOnClick.
            case R.id.tv_unfinished:
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save://确认并下一步
                // Submission is refused while no photo is selected; the early return skips both
                // the progress toast and the upload.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                // The string returned by the upload is kept in jumpState and handed to
                // judgeJumpPage together with true.
                jumpState = RequestParams.upload(mSelectPath, "36", installServiceId);
                judgeJumpPage(jumpState,true);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the popup buttons: cancel only dismisses, and each other button jumps with
     * unfinishedPage set to "36" and then dismisses. It relies on resourceAllocationPopupwindown
     * having been assigned in the tv_unfinished case.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation://物资申请
                    jumpTo(EmergencyManagementActivity.class,false, "unfinishedPage", "36");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid://OTC求助
                    jumpTo(FieldAidActivity.class,false, "unfinishedPage", "36");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process://跳转流程
                    jumpTo(JumpProcessActivity.class,false, "unfinishedPage", "36");
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };

    /**
     * gvSelectPicture is not registered here; its item listener is set in setAdapter.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
    }


    /**
     * Binds the activity_open_inspection_01 views and fills this step's title and description. The
     * second title is GONE, so it takes no space, while the data collection label is INVISIBLE and
     * keeps its space.
     */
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

        tvOneTitle=findViewById(R.id.tv_one_title);
        tvOneTitle.setText("密封性试验");
        tvSecondTitle=findViewById(R.id.tv_second_title);
        tvSecondTitle.setVisibility(View.GONE);
        tvContent=findViewById(R.id.tv_content);
        tvContent.setText("变压器整体（包括散热系统）及储油柜能够承受最高油面上施加30kPa静压力的油密封试验，其试验时间连续24h。");
        tvDataCollection=(TextView)findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * Adapter callback whose view tag carries the grid position. Removing that index from
     * mSelectPath and rebuilding datas keeps both lists aligned; deleting position 1 of [a, b, c]
     * leaves [a, c].
     */
    @Override
    public void click(View v) {
        int position = (Integer) v.getTag();//这个position就是所点击图片的位置
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
        }
    }
}
