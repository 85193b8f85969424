/*
 * Shows one body-check step of an install job: fixed titles and instructions, progress bars, and a
 * grid of photos the user picks as proof of work. onCreate reads the current job id from
 * preferences, then tells the base class that stage "15" has started and fills the progress views.
 * Photo paths picked in MultiImageSelectorActivity land in mSelectPath, and photoPath copies them
 * into datas for the grid adapter. Deleting a photo in the grid comes back through click. The save
 * button uploads mSelectPath under stage "15" and passes the returned state to judgeJumpPage. Two
 * bottom popups share one listener that routes to related forms.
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
 * Implements GridViewAddAdpter.Callback so the adapter can send clicks on a cell's delete button
 * back to click().
 */
public class BodyCheck02Activity extends BaseActivity implements GridViewAddAdpter.Callback
{

    private TextView tvPercent, tvEndDate, tvUnfinished, tvSave, tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;
    private ProgressBar pbPercent, pbEndDate;
    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;
    private GridView gvSelectPicture;
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * One map per selected photo, each holding only the key "path". photoPath rebuilds it from
     * mSelectPath, so the two lists stay in the same order and the grid position matches the index
     * into mSelectPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    // 选择结果，图片路径的集合
    private ArrayList<String> mSelectPath = new ArrayList<>();
    // 当前进入任务id
    private String installServiceId;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private BodyCheckPopupwindown bodyCheckPopupwindown;
    /**
     * Whatever RequestParams.upload returns; it is kept only to hand to judgeJumpPage.
     */
    private String jumpState;

    // 选择图片
    private static final int REQUEST_IMAGE = 2;
    /**
     * Assigned in onCreate, so other classes can reach the latest created instance of this screen.
     */
    public static BodyCheck02Activity instance; //静态Activity

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // The job id is stored in a preferences file and under a key that are both named
        // "installServiceId"; it is null if nothing was stored.
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId", null);

        // initview has to run first: setLisetener, setAdapter and getProcess all use the view
        // fields it fills.
        initview();
        setLisetener();
        setAdapter();
        // The literal "15" is also used for the upload and for every "unfinishedPage" extra below,
        // so any change must be made in all of those places.
        startStageInstall("15", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    private void setAdapter() {
        // datas is handed over here, and photoPath later changes that same list object instead of
        // assigning a new one; this is passed twice, once as the context and once as the delete
        // callback.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);

        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开选择,本次允许选择的数量
                Intent intent = new Intent(BodyCheck02Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // Caps one picker session at 6 photos in total, because the current picks are sent
                // in again as preselected.
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // The current selection is passed back so the picker opens with those photos
                    // already ticked. The result then replaces the list as a whole.
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a confirmed result from the picker started with REQUEST_IMAGE; a cancel
        // leaves the current photos unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取选择器返回的数据
            mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            photoPath(mSelectPath);
        }
    }

    /**
     * Clears datas and refills it with one {"path": p} map per path. For example,
     * ["a.jpg","b.jpg"] gives two cells in that order. It then asks the adapter to redraw.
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
        // Handles the seven views registered in setLisetener; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_service_bank:
                // 返回
                finish();
                break;
            case R.id.iv_process_preview:
                // 过程预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "15");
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
                // A new popup is built on every tap and replaces the field; itemsOnClick dismisses
                // whichever one is stored there now.
                bodyCheckPopupwindown = new BodyCheckPopupwindown(BodyCheck02Activity.this, itemsOnClick);
                bodyCheckPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_unfinished:    // 未完成
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(BodyCheck02Activity.this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:    // 完成/保存
                // Saving needs at least one photo. With none, only a prompt is shown and nothing
                // is uploaded.
                if (mSelectPath.size() > 0) {
                    toast("上传数据中，请等待...");
                    // 数据上传
                    jumpState = RequestParams.upload(mSelectPath, "15", installServiceId);
                    judgeJumpPage(jumpState, true);
                } else {
                    toast("请添加操作图片");
                }
                break;
        }
    }

    // 按钮监听事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Shared by both popups. The first three ids belong to the body-check popup and the last
        // four to the resource popup, so each branch dismisses the popup its button belongs to.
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
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "15");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:  // 联系OTC救援
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "15");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:  // 资源调配
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "15");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };


    /**
     * Every view registered here uses this activity as its listener, so its clicks land in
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

    /**
     * The layout is shared with other inspection steps. The step-specific titles and content are
     * set here, and the data-collection label is hidden but keeps its space.
     */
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

        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("器身检查");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("铁芯检查：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.txjc);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("进箱检查携带工具登记表、进箱作业检查表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);

        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * The adapter stores the cell position in the button's tag.
     */
    @Override
    public void click(View v) {
        // 控件的tag
        int index = (int) v.getTag();
        if (v.getId() == R.id.bt_del) {
            // index is an int, so remove(int) deletes by position, not by value. photoPath then
            // rebuilds the grid from the shorter list.
            mSelectPath.remove(index);
            photoPath(mSelectPath);
        }
    }
}
