/*
 * Runs one install stage where the user picks up to six photos, sees them in a grid and uploads
 * them. onCreate reads the install service id from shared preferences, binds the views, wires
 * click handlers and the grid adapter, then calls the stage-start and progress helpers with that
 * id and stage code "13". Picker results replace mSelectPath, which both the grid (through datas)
 * and the upload read; the adapter's delete callback edits the same list and rebuilds datas. All
 * popups share one itemsOnClick listener, which routes each popup button to a screen and dismisses
 * the popup it belongs to.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.garlarel.westernelectric.pop.AttentionPop;
import com.garlarel.westernelectric.pop.BodyCheckPopupwindown;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class BodyCheckActivity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Request code given to startActivityForResult and checked in onActivityResult, so only the
     * image picker's result is handled.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Set to the newest created instance in onCreate, so other code can reach this screen through
     * the class.
     */
    public static BodyCheckActivity instance;
    // 相册
    private ArrayList<String> mSelectPath = new ArrayList<>();

    private TextView tvVisible; //第二标题
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvSave; //保存
    private TextView tvDataCollection;//数据采集
    private TextView tvUnfinished;//未完成
    private TextView tvPercent; //进度百分比
    private TextView tvEndDate; //结束日期
    private ImageView ivProcessPreview; //流程预览
    private ImageView ivResourceAllocation;//资源调配
    private ImageView ivInstallLog;    //  安装日志
    private ImageView ivBank;  //返回上一界面
    private ImageView ivPop;  //注意事项
    private ProgressBar pbPercent;//进度条
    private ProgressBar pbEndDate; //进度时间条
    private GridView gvSelectPicture;
    private BodyCheckPopupwindown bodyCheckPopupwindown; // 进箱检查表格
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown; // 资源调配
    private AttentionPop attentionPop;
    private GridViewAddAdpter gridViewAddImgesAdpter; //动态添加图片设置到gridview
    /**
     * Backing list for the grid adapter; each entry is a map with a single "path" key, rebuilt
     * from mSelectPath by photoPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    private String installServiceId;
    private String jumpState;//跳转界面标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // 获取安装服务ID
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId", null);
        // The order matters: views must be found before the listener and adapter setup, which call
        // methods on these fields.
        initview();
        setLisetener();
        setAdapter();
        // Stage code "13" is the same value used for the upload and for the "unfinishedPage"
        // extras sent to other screens.
        startStageInstall("13", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Binds the grid to datas with this activity as both context and delete Callback; a tap on any
     * grid item opens the picker.
     */
    private void setAdapter() {
        // 手动添加动态照片
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);

        //添加监听
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Picker intent: camera shown, at most 6 images, multi-select mode; the current
                // selection goes in as default_list only when it is non-empty, so reopening the
                // picker shows it already checked.
                Intent intent = new Intent(BodyCheckActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 选择模式  多选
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
        // 获取返回的图片列表
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces mSelectPath wholesale instead of being appended, so the
            // grid shows exactly what the picker returned.
            List<String> path = data.getStringArrayListExtra("select_result");
            mSelectPath = (ArrayList<String>) path;
            photoPath(mSelectPath);
        }
    }

    /**
     * 显示图片
     */
    private void photoPath(ArrayList<String> path2) {
        datas.clear();
        for (int i = 0; i < path2.size(); i++) {
            Map<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("path", path2.get(i));
            datas.add(hashMap);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.iv_pop:
                // Each click creates a new popup and stores it in the field, so itemsOnClick
                // dismisses the most recently opened one.
                attentionPop = new AttentionPop(BodyCheckActivity.this, itemsOnClick);
                attentionPop.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "13");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class,false);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.tv_finish_or_save:
                // The upload runs only when at least one photo is selected; with an empty list the
                // user just gets a toast.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                } else {
                    toast("上传数据中，请等待...");
                    // The toast is shown first, then the value returned by the upload is kept in
                    // jumpState and passed to judgeJumpPage with true.
                    jumpState = RequestParams.upload(mSelectPath, "13", installServiceId);
                    judgeJumpPage(jumpState, true);
                }
                break;
            case R.id.tv_unfinished:
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(BodyCheckActivity.this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(BodyCheckActivity.this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_visible:
                bodyCheckPopupwindown = new BodyCheckPopupwindown(BodyCheckActivity.this, itemsOnClick);
                bodyCheckPopupwindown.showAtLocation(BodyCheckActivity.this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }

    }

    /**
     * Registers this activity as the handler for eight header and footer views; tvDataCollection
     * gets no listener and is hidden in initview.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        ivPop.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvVisible.setOnClickListener(this);

    }

    /**
     * Finds the views and fills the stage-specific texts; the attention icon and popup trigger are
     * shown, while the data collection label is set INVISIBLE, so it keeps its layout space.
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
        ivPop = (ImageView) findViewById(R.id.iv_pop);
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("器身检查");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("运输支撑检查：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.yszcjc);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("进箱检查携带工具登记表、进箱作业检查表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    @Override
    public void click(View v) {
        // The tag on the clicked delete view holds the grid position, which indexes mSelectPath
        // because photoPath keeps the same order; for example, tag 1 with paths [a, b, c] removes
        // b, and the grid redraws as [a, c].
        int index = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(index);
                photoPath(mSelectPath);
                break;
        }

    }

    // 弹窗点击事件监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.cancelBtn:
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.takePhotoBtn:
                    // The two photo-named buttons of the body-check popup open the field
                    // inspection and tool registration screens rather than a photo picker.
                    jumpTo(FieldInspectionActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.pickPhotoBtn:
                    jumpTo(ToolRegistrationFormActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    // Resource popup targets get "unfinishedPage" set to "13", the stage code used
                    // throughout this screen.
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "13");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "13");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "13");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.tv_clear:
                    attentionPop.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
