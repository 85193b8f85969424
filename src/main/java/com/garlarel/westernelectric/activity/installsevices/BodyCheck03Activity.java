/*
 * Shows the body-check step for stage "16" of an install job, using the same layout and flow as
 * the previous step with different titles and content. onCreate loads the job id from preferences,
 * reports that the stage has started, and fills the progress bars. Photos picked in
 * MultiImageSelectorActivity are kept in mSelectPath and mirrored into datas for the grid adapter,
 * which reports deletions through click. Saving uploads the paths under "16" and passes the result
 * to judgeJumpPage. One listener serves both bottom popups, routing to the entry forms and to the
 * help screens.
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
import com.garlarel.westernelectric.pop.BodyCheckPopupwindown;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Acts as the grid adapter's Callback, so delete taps on a photo cell come back to click().
 */
public class BodyCheck03Activity extends BaseActivity implements GridViewAddAdpter.Callback
{

    private TextView tvPercent, tvEndDate, tvUnfinished, tvSave, tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;
    private ProgressBar pbPercent, pbEndDate;
    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;
    private GridView gvSelectPicture;
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * The grid's backing list: one map per photo, with only the key "path", kept in the same order
     * as mSelectPath by photoPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    // 选择结果，图片路径的集合
    private ArrayList<String> mSelectPath = new ArrayList<>();
    // 当前进入任务id
    private String installServiceId;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private BodyCheckPopupwindown bodyCheckPopupwindown;
    /**
     * Holds the value returned by the upload until it is passed to judgeJumpPage.
     */
    private String jumpState;

    // 选择图片
    private static final int REQUEST_IMAGE = 2;
    /**
     * Set to the newest instance in onCreate, so other code can reach this screen statically.
     */
    public static BodyCheck03Activity instance; //静态Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        // Null if no job id has been saved under this preferences name and key.
        installServiceId = preferences.getString("installServiceId", null);

        // The order matters: views must exist before listeners, the adapter and the progress
        // display use them.
        initview();
        setLisetener();
        setAdapter();
        // "16" identifies this step in the stage start, the upload and the "unfinishedPage"
        // extras; keep them in step.
        startStageInstall("16", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    private void setAdapter() {
        // The adapter gets the same datas list that photoPath later clears and refills.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);

        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开选择,本次允许选择的数量
                Intent intent = new Intent(BodyCheck03Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // Limit of 6 photos per pick, counting the preselected ones.
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // Reopening the picker shows the photos already chosen as selected, and its
                    // result replaces mSelectPath.
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from other requests.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取选择器返回的数据
            mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            photoPath(mSelectPath);
        }
    }

    /**
     * Replaces the grid contents: each path becomes one {"path": value} map in list order, then
     * the adapter is told to redraw.
     */
    private void photoPath(ArrayList<String> path) {
        datas.clear();
        for (int i = 0; i < path.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("path", path.get(i));

            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Dispatches taps from the views wired in setLisetener.
        switch (view.getId()) {
            case R.id.iv_service_bank:
                // 返回
                finish();
                break;
            case R.id.iv_process_preview:
                // 过程预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "16");
                break;
            case R.id.iv_resource_allocation:
                // 资源调配
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                // 填写安装日志
                jumpTo(InstallLogActivity.class, false);
                break;

            case R.id.tv_visible: // 可见
                // A fresh popup on every tap; the field always points at the one most recently
                // shown, which is the one itemsOnClick dismisses.
                bodyCheckPopupwindown = new BodyCheckPopupwindown(BodyCheck03Activity.this, itemsOnClick);
                bodyCheckPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_unfinished:    // 未完成
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(BodyCheck03Activity.this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:    // 完成/保存
                // The upload runs only if at least one photo was chosen; otherwise the user is
                // asked to add photos.
                if (mSelectPath.size() > 0) {
                    toast("上传数据中，请等待...");
                    // 数据上传
                    jumpState = RequestParams.upload(mSelectPath, "16", installServiceId);
                    judgeJumpPage(jumpState, true);
                } else {
                    toast("请添加操作图片");
                }
                break;
        }
    }

    // 按钮监听事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Button ids from both popups arrive here. Each branch closes the popup that owns that
        // button, after opening the target screen where there is one.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.takePhotoBtn: // 进箱作业检查表
                    jumpTo(FieldInspectionActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.pickPhotoBtn:// 工具登记表
                    jumpTo(ToolRegistrationFormActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.cancelBtn:

                    bodyCheckPopupwindown.dismiss();
                    break;

                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "16");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:  // 联系OTC救援
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "16");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:  // 资源调配
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "16");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };


    /**
     * Makes this activity the click listener for the back, preview, resource, log, save,
     * unfinished and visible views.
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

    /**
     * Fills the fields from the shared inspection layout and sets this step's headings and content
     * text. The data-collection label is made invisible, so it still takes up its space.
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

        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("器身检查");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("绕组检查：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.rzjc);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("进箱检查携带工具登记表、进箱作业检查表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);

        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * The position of the tapped cell is read back from the view's tag.
     */
    @Override
    public void click(View v) {
        // 控件的tag
        int index = (int) v.getTag();
        if (v.getId() == R.id.bt_del) {
            // Removes by position through remove(int). For example, deleting index 1 of [a,b,c]
            // leaves [a,c], and the grid is then rebuilt.
            mSelectPath.remove(index);
            photoPath(mSelectPath);
        }
    }
}
