/*
 * Drives the vacuum step screen of an install service. It reads the saved service id, asks the
 * server for a target vacuum value and shows that value inside the step instructions, and lets the
 * user pick up to six photos that are uploaded when the step is finished. Picked paths live in
 * mSelectPath, and photoPath mirrors them into datas, the list the grid adapter shows, so each
 * change to the selection goes through photoPath. Buttons from both popups land in the one shared
 * itemsOnClick listener, and the stage code "28" is sent with the requests and jumps made here.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽真空
 */

public class VacuumActivity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Filled from the server reply in getCountdown and used only to build the instruction text; it
     * stays 0 until that reply is parsed.
     */
    private int vacuumTarget;
    private TextView tvUnfinished, tvSave, tvOneTitle, tvSecondTitle, tvPercent, tvEndDate, tvDataCollection, tvContent;
    private ImageView ivBank, ivPop, ivProcessPreview, ivResourceAllocation, ivInstallLog;
    private ProgressBar pbPercent, pbEndDate;
    private OilToPrompt oilToPrompt;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private String jumpState, installServiceId, instructionText;
    /**
     * Grid rows, one map per picked image holding its path under key "path"; rebuilt as a whole by
     * photoPath rather than edited row by row.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    private GridView gvSelectPicture;    //展示已选图片
    private static final int REQUEST_IMAGE = 2;
    /**
     * Replaced by the selector's returned list on each pick and shrunk by deletions; it is the
     * source for both the grid and the upload.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();// 已经选中的图片路径
    /**
     * Set to this screen in onCreate, making it reachable through the class from elsewhere.
     */
    public static VacuumActivity instance = null;// 静态Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance =this;
        // 获取installServiceId
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Activity.MODE_PRIVATE);
        // Null if nothing was saved under that key; that null id is then passed on to the requests
        // below.
        installServiceId = sharedPreferences.getString("installServiceId", null);
        // Views must be looked up before the listeners, the adapter and the async callbacks use
        // them; getCountdown's callback writes into tvContent.
        initview();
        setLisetener();
        setAdapter();
        // getCountdown returns at once and finishes in its callback; startStageInstall and
        // getProcess are inherited and share the same service id.
        getCountdown(installServiceId, "28");
        startStageInstall("28", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * 获取真空度目标值
     *
     * @param installTaskId 安装服务单
     * @param stage         安装环节（当前界面设置为该参数）
     */
    private void getCountdown(String installTaskId, String stage) {
        // A new client is made per call; the form body carries the service id and the stage code.
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder build = new MultipartBody.Builder().setType(MultipartBody.FORM);

        build.addFormDataPart("installTaskId", installTaskId);
        build.addFormDataPart("stage", stage);

        MultipartBody multipartBody = build.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getStaticPlayback)
                .post(multipartBody)
                .build();
        // enqueue runs the request off the main thread, so both callbacks also run off it; a
        // network failure is only logged and the instructions stay empty.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Throws JSONException if "data" is missing or not a number, in which case the
                    // text is never set. Example: a reply of {"data":50} makes step 4 of the text
                    // name 50 Pa as the level to reach before the leak test.
                    vacuumTarget = jsonObject.getInt("data");
                    instructionText = "1、在油箱顶部的抽空阀门处连接真空管道及高真空表。在对油箱抽真空之前，单抽管道真空，以便查明真空系统本身实际能达到的真空度。如大于10Pa应检查管道渗漏或检修真空泵。<br>2、真空时，真空机组距本体距离不要大于15米，避免真空管路过长而泄漏。<br>3、将产品运输时加装的压力表、单相充气阀拆除，根据图示分别装上温度控制器底座。（此压力表减压阀必须保管好，防止在抽真空时出现降雨，而能够迅速停止真空安装此间，及时补干燥空气）<br>4、泄漏率测试。在对油箱抽真空的过程中，应随时检查有无明显渗漏，完成以上工作后开始泄漏率测试。在真空度达到" + vacuumTarget + "Pa时,关闭泵阀等待1h后读取第一次电子真空计读数为P1后关闭阀门，等待再过30min后打开阀门读取第二次读数P2，计算：P2-P1值不得大于40Pa，即为合格。启动真空泵继续抽真空至小于规定的残压后即认为泄漏率合格，否则应仔细检查和处理变压器的密封面。器身总暴露时间超过48h，每超过8h，延长12h抽真空时间。<br>（注：对于较大容量的产品，测泄漏率可适当延长读数P2的时间。）";
                    // Views may only be touched on the main thread, hence the hop; Html.fromHtml
                    // turns each <br> in the text into a line break.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvContent.setText(Html.fromHtml(instructionText));
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 设置适配器
    private void setAdapter() {
        // The adapter is given datas itself, which is why photoPath edits that same list and then
        // calls notifyDataSetChanged instead of making a new adapter.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, VacuumActivity.this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);

        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any grid cell opens the image selector with the camera shown, at most 6 picks,
                // and the current picks pre-selected, so the user edits the selection rather than
                // starting over.
                Intent intent = new Intent(VacuumActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * A result other than RESULT_OK, such as backing out of the selector, leaves the current picks
     * unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // 获取返回的图片列表
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    /**
     * The parameter shadows the field; both call sites pass the field itself. Example: paths [a,
     * b] become two rows {path=a} and {path=b}, replacing whatever rows datas held.
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("path", mSelectPath.get(i));
            datas.add(item);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop://弹出框
                oilToPrompt = new OilToPrompt(VacuumActivity.this, itemsOnClick);
                //显示窗口
                oilToPrompt.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "28");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_unfinished:
                // 实例化ResourceAllocationPopupwindown
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(VacuumActivity.this, itemsOnClick);
                //显示窗口
                resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save://完成或保存
                // Finishing needs at least one photo; with one or more, the paths go to
                // RequestParams.upload with the stage code, and the string it returns is handed to
                // judgeJumpPage to decide where to go next.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                } else {
                    toast("上传数据中，请等待...");
                    jumpState = RequestParams.upload(mSelectPath, "28", installServiceId);
                    judgeJumpPage(jumpState, true);
                }
                break;
            default:
                break;
        }
    }

    //点击删除图片
    @Override
    public void click(View v) {
        // The delete button's tag holds its row index. Example: picks [a, b, c] with a tag of 1
        // leave [a, c], and photoPath then rebuilds the grid so indexes line up again.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
            default:
                break;
        }
    }

    //为弹出窗口事件按钮实现监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Shared by both popups. The three jump buttons and cancel belong to the resource
        // allocation popup and dismiss it, relying on the field set when tv_unfinished opened it;
        // tv_oil_understand closes the oil prompt created by the iv_pop click.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "28");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "28");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "28");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.tv_oil_understand:
                    oilToPrompt.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    //为界面事件按钮实现监听
    private void setLisetener() {
        // Each listener is this activity, so these clicks land in onClick's switch on the view id.
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        ivPop.setOnClickListener(this);
    }

    //初始化控件事件
    private void initview() {
        // Titles are set in code and the data collection label is hidden while the popup icon is
        // shown, adapting the shared inspection layout to this step.
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("抽真空及真空注油");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("抽真空：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivPop = (ImageView) findViewById(R.id.iv_pop);
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }
}
