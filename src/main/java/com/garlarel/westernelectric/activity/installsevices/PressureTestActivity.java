/*
 * Screen for one installation stage where the user attaches photos and sends them to
 * RequestParams.upload under stage code "40", together with the service id read from shared
 * preferences. onCreate binds the shared layout, wires the listeners and the photo grid, then
 * calls startStageInstall and getProcess with the same code and id. mSelectPath holds the chosen
 * paths, and every change to it goes through photoPath, which rebuilds the grid's datas list. A
 * bottom popup opened from tv_unfinished offers three onward screens, each opened with the same
 * stage code.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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
 * 耐压试验界面
 */
public class PressureTestActivity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Set to the newest instance in onCreate and not cleared here, so it keeps pointing at the
     * last screen created even after that screen finishes.
     */
    public static PressureTestActivity instance;

    //适配器使用的图片数据
    private List<Map<String, Object>> datas = new ArrayList<>();

    private TextView tvPercent;
    private TextView tvEndDate;
    private TextView tvUnfinished;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvSave;
    private TextView tvDataCollection;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private ImageView ivResourceAllocation;
    private ImageView ivProcessPreview;
    private ImageView ivInstallLog;
    private ImageView ivBank;
    private GridView gvSelectPicture;

    /**
     * Request code for the picker launch; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_IMAGE = 2;
    //已选择图片的集合
    private ArrayList<String> mSelectPath = new ArrayList<>();
    //存放选择图片的普通适配器
    private GridViewAddAdpter gridViewAddImgesAdpter;
    // 状态码
    private String jumpState;
    //工程id
    private String installServiceId;
    //pop
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

    //自定义监听单击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Handles the buttons inside resourceAllocationPopupwindown. Each navigation case passes
        // the extra "unfinishedPage" = "40" and then dismisses the popup, so the field must
        // already hold the popup opened from the tv_unfinished tap.
        public void onClick(View v) {
            switch (v.getId()) {
                //资源分配
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "40");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                //OTC援助
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "40");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                //跳转过程
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "40");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                //取消
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // Reads the id from the private preferences file "installServiceId"; if nothing was stored
        // it is null, and that null is passed to every call below and to the upload.
        SharedPreferences preferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId", null);
        // Order matters: initview must fill the view fields before setLisetener and setAdapter use
        // them, and getProcess needs the progress bars and text views it finds.
        initview();
        setLisetener();
        setAdapter();
        //上传工程施工记录表
        startStageInstall("40", installServiceId);
        //获取阶段百分比与到达时间
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    //设置适配器
    private void setAdapter() {
        //选择图片的普通适配器
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        // The adapter gets this activity, which implements GridViewAddAdpter.Callback, so delete
        // taps inside grid cells come back through click.
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // A tap on any cell, whatever its position, opens the multi-image picker.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picker setup: camera shortcut on, at most 6 images, select_count_mode 1, and the
                // current paths sent as default_list so earlier picks start out selected.
                Intent intent = new Intent(PressureTestActivity.this, MultiImageSelectorActivity.class);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from this request is used; a cancelled picker leaves mSelectPath
        // and the grid unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra("select_result");

            // The returned list replaces the old selection instead of adding to it. For example,
            // an old selection [a, b] and a result [b, c] leave [b, c], and the grid is rebuilt
            // from that.
            photoPath(mSelectPath);
        }
    }

    /**
     * 图片路径
     *
     * @param mSelectPath 图片路径
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        // datas is cleared and refilled in place and never reassigned, so it stays the same list
        // object that setAdapter handed to the adapter.
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            // Each path becomes a one-entry map under key "path"; paths [p1, p2] give datas
            // [{path=p1}, {path=p2}].
            Map<String, Object> param = new HashMap<>();
            param.put("path", mSelectPath.get(i));
            datas.add(param);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void onClick(View v) {
        // Click target for the views registered in setLisetener; ids without a case fall through
        // and do nothing.
        switch (v.getId()) {
            //资源分配
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            //流程预览
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "40");
                break;
            //安装日志
            case R.id.iv_install_log:
                // 安装日志表
                jumpTo(InstallLogActivity.class, false);
                break;
            //返回
            case R.id.iv_service_bank:
                finish();
                break;
            //上传并保存
            case R.id.tv_finish_or_save:
                // An empty selection stops here with a prompt, so upload is only reached with at
                // least one photo.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                } else {
                    toast("上传数据中，请等待...");
                }
                // The string returned by upload is kept in jumpState and passed with true to
                // judgeJumpPage.
                jumpState = RequestParams.upload(mSelectPath, "40", installServiceId);
                judgeJumpPage(jumpState, true);
                break;
            //资源分配、OTC援助、跳转执行过程
            case R.id.tv_unfinished:
                // A new popup is created on each tap and stored in the field, so itemsOnClick
                // dismisses the one most recently shown. It is anchored at the bottom of
                // ll_install_service.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this,
                        itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    //设置监听
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
    }

    //初始化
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
        tvOneTitle.setText("局放及耐压试验");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        // GONE takes the subtitle out of the layout entirely, while tv_data_collection below is
        // INVISIBLE and still keeps its space.
        tvSecondTitle.setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText("1. 具备条件时，可进行耐压试验,试验电压值可按相应标准或技术协议。\n2.具备条件时，可进行局部放电试验，试验方法和施加电压可按相应标准或技术协议。");
        // Lets the long instruction text scroll inside its TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * gridview删除操作
     * @param v
     */
    @Override
    public void click(View v) {
        // The tag holds the cell's position as an Integer. Unboxing it to int makes remove drop an
        // entry by index, not by matching value.
        int j = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                // For example, paths [a, b, c] with tag 1 leave [a, c], and photoPath redraws the
                // grid with two cells.
                mSelectPath.remove(j);
                photoPath(mSelectPath);
                break;
        }
    }
}
