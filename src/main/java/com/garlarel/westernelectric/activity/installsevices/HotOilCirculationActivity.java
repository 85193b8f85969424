/*
 * Drives the "33" stage screen of an install task, with its title and HTML instructions set in
 * code. onCreate reads the task id from SharedPreferences, binds the views and then starts three
 * independent requests: the countdown, the stage start and the progress bars. The countdown reply
 * decides whether the submit button can be tapped. Picked photo paths live in mSelectPath, and
 * photoPath rebuilds the adapter's datas list from it after every pick or delete, so the two lists
 * stay index-aligned. Submit needs at least one photo; it passes the paths to RequestParams.upload
 * and hands the returned string to judgeJumpPage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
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
 *热油循环
 */

public class HotOilCirculationActivity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Assigned in onCreate to the newest instance and never reset in this class.
     */
    public static HotOilCirculationActivity instance = null;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvUnfinished;
    private TextView tvSave;
    private TextView tvOneTitle;//一级标题
    private TextView tvSecondTitle;//二级标题
    private TextView tvContent;//操作内容
    private TextView tvDataCollection;//数据采集
    private ProgressBar pbPercent;//进度条
    private ProgressBar pbEndDate;//进度条
    private TextView tvPercent;//百分比数值
    private TextView tvEndDate;//结束日期
    private GridView gvSelectPicture;//图片列表
    /**
     * Null when the preference has never been written; it is passed on as-is to every request and
     * to the upload.
     */
    private String installServiceId;
    /**
     * Written on the OkHttp worker thread and then read inside the runOnUiThread runnable that
     * updates tvSave.
     */
    private int countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        // initview must run first, because setLisetener, setAdapter and the async countdown
        // callback all use the views it binds.
        initview();
        setLisetener();
        setAdapter();
        // "33" is this screen's stage code; the same value goes to startStageInstall, the upload
        // and every jumpTo extra.
        getCountdown(installServiceId,"33");
        startStageInstall("33",installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);
    }

    /**
     * Posts a multipart form with installTaskId and stage to getStaticPlayback and reads the
     * reply's integer "data" field as hours left. At zero or below, the button shows done and
     * stays tappable; otherwise it is greyed and disabled, so data=5 shows "倒计时(5h)".
     */
    private void getCountdown(String installServiceId,String jumpState){
        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId",installServiceId);
        builder.addFormDataPart("stage",jumpState);
        RequestBody body=builder.build();
        final Request request = new Request.Builder()
                .url(HttpUrl.getStaticPlayback)
                .post(body)
                .build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged, so tvSave keeps whatever state the layout gave it.
                Log.e("TAG", "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp background thread, which is why every view change below
                // is posted with runOnUiThread.
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // A missing or non-integer "data" throws JSONException, which is caught below
                    // and leaves the button untouched.
                    countdown = jsonObject.getInt("data");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown<=0){
                                tvSave.setText("已完成");
                                tvSave.setClickable(true);
                            }else {
                                tvSave.setText("倒计时("+countdown+"h)");
                                tvSave.setTextColor(Color.parseColor("#bababa"));
                                // setOnClickListener marks a view clickable. This disable sticks
                                // because the posted runnable runs after onCreate has already
                                // registered the listener.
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
     * The adapter shares the datas list reference, and this activity is its Callback, so delete
     * taps come back through click().
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas,this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // 选择图片宫格点击事件
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开选择,本次允许选择的数量
                Intent intent = new Intent(HotOilCirculationActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // Caps each pick at 6 images, in multi-select mode with the camera offered.
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves mSelectPath and the grid as they
        // were.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            photoPath(mSelectPath);
        }
    }

    /**
     * The parameter shadows the field. Clearing first avoids duplicates: three paths always yield
     * exactly three maps, each under the key "path".
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> map = new HashMap();
            map.put("path", mSelectPath.get(i));
            datas.add(map);
        }
        // Notifying is enough because the adapter holds this same datas list rather than a copy.
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * HTML source rendered through Html.fromHtml in initview; the font tags colour notes red and
     * br tags break lines.
     */
    String xx = "1.真空注油后，在变压器上部的阀门上接滤油机的出油管，对侧的下部阀门接滤油机的进油管，<font color='red'>（进油方式根据出厂说明确定）</font>连续进行热油循环处理，最后使油质达到标准的规定。进行热油循环时, 油温应达到60℃～70℃，通常按总油量循环3～4次来计算。 即：热油循环总油量≥3～4×变压器油量(油箱出口油温达到要求后) ；热油循环总油量=滤油机每小时流量×循环时间。<br>" +
            "2.真空滤油设备的出口温度不应低于60℃，热油循环完以后，取油样做试验。如果达到变压器油的规定指标，循环可以停止。否则应适当延长热油循环的时间。<font color='red'>（冬季建议将冷却系统与本体分开，先将本体进行热油循环。）</font><br>";
    private GridViewAddAdpter gridViewAddImgesAdpter;

    /**
     * Registers the activity itself; onClick tells the views apart by id.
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
     * Initialised at construction, so it is non-null by the time setAdapter hands it to the
     * adapter.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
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
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);//一级标题
        tvOneTitle.setText("热油循环");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);//二级标题
        tvSecondTitle.setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.tv_content);//操作内容
        tvContent.setText(Html.fromHtml(xx));
        // Lets the long instruction text scroll inside its own TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);//数据采集
        // INVISIBLE, unlike the GONE title above, still reserves the view's space in the layout.
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);//选择图片
    }

    /**
     * 图片宫格内按钮的点击事件
     */
    @Override
    public void click(View v) {
        // Precondition: the tag must be an Integer holding the photo's position in mSelectPath, or
        // the cast fails.
        int index = (Integer) v.getTag();

        switch (v.getId()) {

            // 删除一张图
            case R.id.bt_del:
                // Removing by index and rebuilding keeps both lists aligned: with paths [a,b,c]
                // and index 1, mSelectPath becomes [a,c] and datas is rebuilt with two maps.
                mSelectPath.remove(index);
                photoPath(mSelectPath);
                break;
        }
    }

    private static final int REQUEST_IMAGE = 2;
    /**
     * Starts empty rather than null, so the size check on submit works before any pick has
     * returned.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();

    /**
     * 资源分配弹窗的点击监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_otc_aid://现场辅助
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "33");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation://应急管理（资源分配）
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "33");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process://流程跳转
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "33");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel://取消
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };
    /**
     * Holds the string RequestParams.upload returns; judgeJumpPage uses it to decide the next
     * page.
     */
    private String jumpState;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_service_bank://返回
                finish();
                break;
            case R.id.iv_process_preview://过程预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "33");
                break;
            case R.id.iv_resource_allocation://应急管理（资源分配）
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save://完成提交
                // Submitting with no photo stops here with a toast, and nothing is uploaded.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                jumpState = RequestParams.upload(mSelectPath,"33",installServiceId);
                judgeJumpPage(jumpState,true);

                break;
            case R.id.tv_unfinished://资源分配
                // A new popup is built on every tap and replaces the reference that itemsOnClick
                // dismisses.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);//实例化资源分配PopupWindow
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);//显示弹窗
                break;
            default:
                break;
        }
    }

    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
}
