/*
 * Displays one installation-step screen under stage code "12" with a fixed title and instruction
 * text, a photo grid fed by MultiImageSelectorActivity, and an extra text link that opens
 * FieldInspectionActivity. onCreate reads the install service id from the "installServiceId"
 * preferences, binds views and listeners, and then starts the stage and loads progress with that
 * code and id. mSelectPath holds the chosen photo paths, and photoPath mirrors them into datas,
 * the list the grid adapter displays. Saving uploads the paths under the same stage code, and the
 * result string decides the next page through judgeJumpPage.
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
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as the grid adapter's Callback, so per-photo delete presses arrive in click().
 */
public class InsulationInspectionActivity extends BaseActivity implements GridViewAddAdpter.Callback {

    /** 静态引用 */
    public static InsulationInspectionActivity instance;

    /** 总数据源 */
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

    /** 适配器 */
    private GridViewAddAdpter gridViewAddImgesAdpter;

    /** GridView相册 */
    private GridView gvSelectPicture;

    /** 相册的请求码 */
    private static final int REQUEST_IMAGE = 2;

    /** 已经选择好的相片照片地址-上传文件的主要参数 */
    private ArrayList<String> mSelectPath = new ArrayList<String>();

    //1、控件
    /** 返回 */
    private ImageView ivBank;

    /** 工序进度预览 */
    private ImageView ivProcessPreview;

    /** 资源调配 */
    private ImageView ivResourceAllocation;

    /** 安装日志 */
    private ImageView ivInstallLog;

    /** 完成or保存 */
    private TextView tvSave;

    /** 未完成工序 */
    private TextView tvUnfinished;

    //2、进度条
    private ProgressBar pbPercent, pbEndDate;

    /** 进度条字(当前进度、实施工期) */
    private TextView tvPercent, tvEndDate;

    //3、数据
    /** 资源分配popupwindowm */
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

    /** 跳转页面状态 */
    private String jumpState;

    //4、资源分配弹出popupwindow的点击监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Used only by the resource-allocation popup. Each jump passes "unfinishedPage" with stage
        // code "12", the same code used for startStageInstall and upload on this screen, and then
        // closes the popup.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    //跳转到应急管理界面
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "12");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "12");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "12");
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };

    /** 安装服务ID */
    private String installServiceId;

    /**
     * The layout is set first so initview can find views. initview precedes setLisetener and
     * setAdapter, which would otherwise work on null fields. The service id is loaded before the
     * two stage calls that need it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;

        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        // Stays null when the preference was never written, and that null is what
        // startStageInstall, getProcess and upload then receive.
        installServiceId = sp.getString("installServiceId", null);

        initview();
        setLisetener();
        setAdapter();
        //开启工序
        startStageInstall("12", installServiceId);
        //进度条
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Any grid cell tap launches the picker; the tapped position is not used.
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentPhotos = new Intent(InsulationInspectionActivity.this, MultiImageSelectorActivity.class);
                // 显示拍照
                intentPhotos.putExtra("show_camera", true);
                // 最多选择照片数量
                intentPhotos.putExtra("max_select_count", 6);
                // 图片选择模式
                intentPhotos.putExtra("select_count_mode", 1);
                // Seeding the picker with the current paths means its result is the complete new
                // selection, capped at 6 by max_select_count.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intentPhotos.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intentPhotos, REQUEST_IMAGE);
            }
        });
    }

    //相册data回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and any non-OK result, fall through with nothing changed.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker's returned list becomes the new mSelectPath, which is the list the save
            // button uploads.
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);
        }
    }

    /**
     * Clears datas and adds one map per path under the key "path", keeping the same list object
     * the adapter was built with, then tells the adapter to redraw. Three paths give three cells
     * in the same order.
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", mSelectPath.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * Single click handler for the views registered in setLisetener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                //工序预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "12");
                break;
            case R.id.iv_resource_allocation:
                //资源调配
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                //安装日志
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save:
                //完成or保存
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                } else {
                    toast("上传数据中，请等待...");
                    //获取跳转状态
                    jumpState = RequestParams.upload(mSelectPath, "12", installServiceId);
                    //判断页面跳转
                    judgeJumpPage(jumpState, true);
                }
                break;
            case R.id.tv_unfinished:
                // 实例化资源分配弹窗
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(InsulationInspectionActivity.this, itemsOnClick);
                // 显示窗口
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            // tv_visible acts as a link on this screen because initview gives it text and makes it
            // visible.
            case R.id.tv_visible:
                jumpTo(FieldInspectionActivity.class, false);
                break;
        }
    }

    /**
     * Each view gets this activity as its listener, so adding a control here also needs a case in
     * onClick.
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

    /** 标题和内容 */
    private TextView tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;

    /**
     * Binds the views of activity_open_inspection_01 and sets this step's title, instruction text
     * and the visibility of its optional rows.
     */
    private void initview() {
        //加载进度条及进度条字
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);

        //控件
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);

        //标题和内容
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("绝缘检查");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setVisibility(View.GONE);

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText("用2500V绝缘摇表遥测铁芯对地电阻，夹件对地电阻，铁芯对夹件的电阻。");
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setText("进箱检查携带工具、材料、仪器仪表登记表");
        // tv_visible is shown with its label and registered as a link; tv_data_collection is GONE,
        // so it takes no space.
        tvVisible.setVisibility(View.VISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.GONE);

        //相册
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * The tag is read before the id is checked, so every view sent here needs an Integer tag. On
     * bt_del that tag is the index removed from mSelectPath: deleting index 0 from [a, b] leaves
     * [b], and the grid is rebuilt from it.
     */
    @Override
    public void click(View v) {
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
        }
    }
}
