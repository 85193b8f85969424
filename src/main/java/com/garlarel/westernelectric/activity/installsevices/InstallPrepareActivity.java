/*
 * Runs the pre-installation check step of an install task, which it reports to the server as stage
 * "6". The task id is read from shared preferences and sent along with the stage and progress
 * calls. The user picks up to six photos, and their paths are kept in mSelectPath. photoPath
 * copies that list into datas, which the grid adapter displays, and then refreshes the grid.
 * Deleting a photo from the grid and tapping save both work on mSelectPath, and the save uploads
 * those paths. initview must run before setLisetener and setAdapter, because both use the view
 * fields that initview fills.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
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
 * 安装前检查
 */
public class InstallPrepareActivity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Set to the running screen in onCreate; it stays null until the first onCreate.
     */
    public static InstallPrepareActivity instance = null;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvUnfinished;
    private TextView tvSave;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvVisible;
    private TextView tvDataCollection;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private ProgressBar progressBarPicture;
    private TextView tvPercent;
    private TextView tvEndDate;
    /**
     * Grid rows, one map per selected image with its file path under the key "path". photoPath
     * rebuilds this list from mSelectPath and never edits it in place.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    private GridViewAddAdpter gridViewAddImgesAdpter;
    private GridView gvSelectPicture;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private String installServiceId = null;
    /**
     * Links the selector launched in setAdapter to the branch that handles its result in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * 图片多选回调的List
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // The preferences file and the key share the name "installServiceId". If nothing is
        // stored, the id is null and is passed on as null.
        SharedPreferences prefs = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = prefs.getString("installServiceId", null);
        initview();
        setLisetener();
        setAdapter();
        //修改安装阶段
        startStageInstall("6", installServiceId);
        //更新安装任务进度
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * 给gridView设置适配器，监听上传照片事件 *
     */
    private void setAdapter() {
        // The activity is both the context and the adapter's callback, so the grid's delete
        // buttons end up in click below.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every grid cell opens the same selector; the tapped position is not used.
                Intent intent = new Intent(InstallPrepareActivity.this, MultiImageSelectorActivity.class);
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
        // Only an OK result for REQUEST_IMAGE changes anything, so cancelling the selector keeps
        // the previous photos.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }
    /**
     * 将选择的图片信息添加到适配器
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        // Clearing first keeps the grid in step with the list. Without it, each return from the
        // selector would add the photos again. An empty list leaves an empty grid.
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("path", mSelectPath.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unfinished:
                // A new popup is made on each tap. itemsOnClick dismisses whichever popup is
                // stored in this field, which is the latest one.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "6");
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.tv_finish_or_save:
                // Saving is refused until at least one photo has been picked.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                 // The picked paths are uploaded with stage "6" and the task id. The returned
                 // string is kept in jumpState and passed to judgeJumpPage.
                 jumpState = RequestParams.upload(mSelectPath, "6", installServiceId);
                judgeJumpPage(jumpState, true);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            default:
                break;
        }
    }

    /**
     * Every one of these views sends its clicks to onClick in this activity.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("安装前的准备");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        // GONE removes the second title from the layout, while INVISIBLE below hides the other two
        // views but keeps their space.
        tvSecondTitle.setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.azzb);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.INVISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        progressBarPicture = (ProgressBar) findViewById(R.id.progressBar_picture);

    }

    //点击中间完成按钮时用弹框来展示事项选择，这块的点击事件会跳转到针对事项的跳转
    private String jumpState;
    /**
     * Each choice that navigates passes "unfinishedPage" with stage "6", and every case closes the
     * popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // 待办事项逻辑处理
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "6");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 直接跳转至应急（资源调配）
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "6");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                //直接跳转至OTC现场助理
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "6");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void click(View v) {
        // The tag holds the row index. For example, with three photos, a tag of 1 removes the
        // second path and the grid then shows two. Rebuilding from mSelectPath also updates the
        // selector's preselected list.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
            default:
                break;
        }
    }
}
