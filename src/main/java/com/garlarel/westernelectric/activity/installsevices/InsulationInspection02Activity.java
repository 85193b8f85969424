/*
 * Displays one installation-step screen with a fixed title and instruction text, lets the user
 * pick up to six photos through MultiImageSelectorActivity, and uploads them under stage code
 * "27". onCreate reads the install service id from the "installServiceId" preferences, binds the
 * views, wires the listeners and the photo grid, and then passes the same stage code and id to
 * startStageInstall and getProcess. mSelectPath holds the chosen photos, and photoPath rebuilds
 * the grid's datas list from it after each pick or delete. A single listener, itemsOnClick, serves
 * both the resource-allocation popup and the OilToPrompt popup, and dismisses the popup whose
 * button was clicked.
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
import com.garlarel.westernelectric.pop.OilToPrompt;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Implements GridViewAddAdpter.Callback so that the grid's per-photo buttons report back through
 * click().
 */
public class InsulationInspection02Activity extends BaseActivity implements GridViewAddAdpter.Callback {

    /** 静态引用 */
    public static InsulationInspection02Activity instance;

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
        // Both popups share this listener. Each of the three jump buttons opens its page with
        // "unfinishedPage" set to this screen's stage code "27" and then dismisses the resource
        // popup.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    //跳转到应急管理界面
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "27");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "27");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "27");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // This case is reached only from the OilToPrompt popup, which onClick creates for
                // iv_pop. The cancel case above likewise relies on tv_unfinished having created
                // resourceAllocationPopupwindown first.
                case R.id.tv_oil_understand:
                    oilToPrompt.dismiss();
                    break;
            }
        }
    };

    //5、pop弹出框
    private OilToPrompt oilToPrompt;

    /** 安装服务ID */
    private String installServiceId;

    /**
     * The order of these steps matters. The layout must be set before initview looks up views, and
     * initview must run before setLisetener and setAdapter use the fields it fills.
     * installServiceId must be read before it is passed to startStageInstall and getProcess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;

        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        // Falls back to null when nothing is stored under this key, and that null is then passed
        // unchanged to every later call that takes the id.
        installServiceId = sp.getString("installServiceId", null);

        initview();
        setLisetener();
        setAdapter();
        //开启工序
        startStageInstall("27", installServiceId);
        //进度条
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Binds the grid to datas and opens the image picker on a tap on any cell, whatever position
     * was tapped.
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentPhotos = new Intent(InsulationInspection02Activity.this, MultiImageSelectorActivity.class);
                // 显示拍照
                intentPhotos.putExtra("show_camera", true);
                // 最多选择照片数量
                intentPhotos.putExtra("max_select_count", 6);
                // 图片选择模式
                intentPhotos.putExtra("select_count_mode", 1);
                // When photos are already chosen, they are handed to the picker as default_list.
                // The list that comes back then replaces mSelectPath as a whole instead of adding
                // to it.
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
        // Only a successful return from this screen's picker request is handled; a cancelled pick
        // leaves the previous selection and the grid untouched.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces mSelectPath outright, so later uploads and deletions work
            // on the picker's list.
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);
        }
    }

    /**
     * Rebuilds datas in place from the given paths, one map per path under the key "path", then
     * refreshes the adapter; for example, paths [a, b] give two cells, {path=a} and {path=b}.
     * Clearing and refilling the same list matters because setAdapter handed that instance to the
     * adapter.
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
     * Handles the controls registered in setLisetener; a view id with no case does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                //工序预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "27");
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
                    jumpState = RequestParams.upload(mSelectPath, "27", installServiceId);
                    //判断页面跳转
                    judgeJumpPage(jumpState, true);
                }
                break;
            case R.id.tv_unfinished:
                // 实例化资源分配弹窗
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(InsulationInspection02Activity.this, itemsOnClick);
                // 显示窗口
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            case R.id.iv_pop:
                // 弹出popupwindow
                oilToPrompt = new OilToPrompt(InsulationInspection02Activity.this, itemsOnClick);
                // 显示窗口
                oilToPrompt.showAtLocation(findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
        }
    }

    /**
     * Every control here shares this activity's onClick, so each needs a matching case there to
     * have any effect.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        // ivPop is declared further down, but initview assigns it before this method runs.
        ivPop.setOnClickListener(this);
    }

    /** 标题和内容 */
    private TextView tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;

    private ImageView ivPop;

    /**
     * Looks up the views of activity_open_inspection_01 and fills in the fixed text for this step.
     * Which optional parts of the layout show is decided here.
     */
    private void initview() {
        //加载进度条及进度条字
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);

        //控件
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);

        ivPop = (ImageView) findViewById(R.id.iv_pop);
        // iv_pop is made visible on this screen, which is what lets onClick open the OilToPrompt
        // popup.
        ivPop.setVisibility(View.VISIBLE);

        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        //标题和内容
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("绝缘检查");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setVisibility(View.GONE);

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText("用2500V绝缘摇表遥测铁芯对地电阻，夹件对地电阻，铁芯对夹件的电阻。");
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        // INVISIBLE rather than GONE hides these two views but keeps the space they take in the
        // layout.
        tvVisible.setVisibility(View.INVISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);

        //相册
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * Called by the grid adapter. The view's tag is cast to Integer before the id is checked, so
     * any view passed in must carry an Integer tag. For bt_del that tag is the index into
     * mSelectPath: with three photos and tag 1, the second path is removed and photoPath shrinks
     * the grid to two cells.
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
