/*
 * Drives the outlet-device step of accessory installation under stage code "20". The user picks up
 * to six photos and uploads them to complete the step. The install service id read from
 * SharedPreferences in onCreate is shared by startStageInstall, getProcess (which also receives
 * the progress bars and labels) and the upload. Picked paths are kept in mSelectPath and copied
 * into datas, the list given to the grid adapter, by photoPath after each pick or delete. Taps on
 * the unfinished button and on the oil icon open popups whose buttons are all handled by
 * itemsOnClick.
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
import com.garlarel.westernelectric.pop.OilToPrompt;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AccessoryInstall04Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private ImageView ivPop;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private GridView gvSelectPicture;
    private GridViewAddAdpter gridViewAddImgesAdpter;
    private TextView tvUnfinished;
    private TextView tvSave;
    /**
     * One map per picked photo, each holding its path under the key "path"; rebuilt by photoPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Current picked image paths; replaced wholesale by each selector result and shortened by
     * deletes.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Assigned in onCreate to the most recently created instance of this screen.
     */
    public static AccessoryInstall04Activity instance;
    private TextView tvVisible;
    private TextView tvDataCollection;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private OilToPrompt oilToPrompt;
    private String installServiceId;
    private String jumpState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        // Null when no id has been stored under this key, and that null is then passed on to the
        // stage, progress and upload calls.
        installServiceId = sharedPreferences.getString("installServiceId", null);
        initview();
        setLisetener();
        // setAdapter uses gvSelectPicture, so it must come after initview has looked the grid up.
        setAdapter();
        startStageInstall("20", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any grid cell opens the multi-image selector with the camera option and
                // a limit of six images, whatever the position.
                Intent intent = new Intent(AccessoryInstall04Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // onActivityResult replaces mSelectPath with the whole result, so preselecting the
                // earlier paths is what keeps earlier picks from being lost when more are added.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                }
                AccessoryInstall04Activity.this.startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * Request code matched in onActivityResult to recognise the image selector's answer.
     */
    private static final int REQUEST_IMAGE = 2;

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled pick leaves mSelectPath and the grid as they were.
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                photoPath(mSelectPath);
            }
        }
    }

    //提取图片路径
    private void photoPath(ArrayList<String> path) {
        // Rebuilds the list in place from the given paths; for example two paths a and b give
        // [{path=a}, {path=b}], and an empty list leaves the grid empty.
        datas.clear();
        for (int i = 0; i < path.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", path.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    @Override
    public void click(View v) {
        // The tag is read as the position to remove from mSelectPath. For example, with three
        // photos, deleting position 1 moves the old position 2 down to 1, and photoPath then
        // redraws the grid from the shortened list.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                // Passes stage code "20" to the preview under the key unfinishedPage, as the popup
                // jumps below also do.
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "20");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save:
                // Completing needs at least one photo; with none, only a toast is shown and
                // nothing is sent.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                } else {
                    toast("上传数据中，请等待...");
                    // Upload gets the paths, the stage code and the install service id; the string
                    // it returns is kept in jumpState and handed to judgeJumpPage.
                    jumpState = RequestParams.upload(mSelectPath, "20", installServiceId);
                    judgeJumpPage(jumpState, true);
                }
                break;
            case R.id.tv_visible:
                jumpTo(ComponentInfoFormActivity.class, false);
                break;
            case R.id.tv_unfinished:
                // A new popup is created on every tap and stored in the field, so itemsOnClick
                // dismisses the one most recently shown.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                //显示窗口
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.iv_pop:
                // Like the popup above, the field always holds the latest prompt, which is the one
                // dismissed by its understand button.
                oilToPrompt = new OilToPrompt(this, itemsOnClick);
                oilToPrompt.showAtLocation(findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
                break;
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvVisible.setOnClickListener(this);
        ivPop.setOnClickListener(this);
    }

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
        // The oil prompt icon is shown on this step; tapping it opens OilToPrompt in the centre of
        // the screen.
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("附件安装");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("出线装置的安装：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.cxzzaz);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类组件信息表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Serves both popups: the four buttons of the resource allocation popup dismiss that popup
        // after their jump, and the understand button dismisses only the oil prompt, so each
        // branch closes just the window that owns its button.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "20");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "20");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "20");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.tv_oil_understand:
                    oilToPrompt.dismiss();
                    break;
            }
        }
    };
}
