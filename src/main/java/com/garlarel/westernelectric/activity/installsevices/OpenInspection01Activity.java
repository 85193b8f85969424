/*
 * Drives the first stage of an open-box inspection. It reads the service id saved in shared
 * preferences, reports stage "1" and loads the progress bars through inherited helpers, then lets
 * the user pick up to six photos into a grid and upload them. Selected paths live in mSelectPath,
 * while datas is the adapter's view of the same paths, rebuilt by photoPath after every pick or
 * delete. The save button refuses to upload with no photos, and the unfinished button opens a
 * popup whose options jump to other screens tagged with this stage number. initview must run
 * before the listener and adapter setup, since both use the views it finds.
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
import com.garlarel.westernelectric.ui.DataCollectionDialog;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @Description: 开箱验收，活动一
 */
public class OpenInspection01Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Set in onCreate to the newest created instance; because it is static, it stays reachable
     * after this activity ends until another instance replaces it.
     */
    public static OpenInspection01Activity instance;
    /**
     * Backing list handed to the grid adapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current contents.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private GridView gvSelectPicture;
    private TextView tvSave;
    private TextView tvDataCollection;
    private TextView tvUnfinished;
    private ImageView ivInstallLog;
    private TextView tvEndDate;
    private TextView tvPercent;
    private ProgressBar pbEndDate;
    private ProgressBar pbPercent;
    private String installServiceId;
    private DataCollectionDialog dialog;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private GridViewAddAdpter gridViewAddImgesAdpter;
    private String jumpState;
    //选择图片上传
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Request code that lets onActivityResult recognise the image selector's reply.
     */
    private static final int REQUEST_IMAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = OpenInspection01Activity.this;
        // The preferences file and the key are both "installServiceId"; if nothing was saved, the
        // id is null and is passed on as is.
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId", null);
        initview();
        setLisetener();
        setAdapter();
        // The string "1" is this activity's stage number; the same value goes to the upload and to
        // every "unfinishedPage" extra below.
        startStageInstall("1", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * 设置适配器
     * 选择图片上传
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping any grid cell opens the multi-image selector with the camera enabled, a
                // limit of 6 images and count mode 1.
                Intent intent = new Intent(OpenInspection01Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 6);
                intent.putExtra("select_count_mode", 1);
                // Passing the current paths as default_list preselects them, so the returned
                // result is the full new set rather than an addition to the old one.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * 选择图片上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // Only a successful result replaces the selection; cancelling keeps the previous
            // photos.
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    /**
     * 选择图片上传
     */

    private void photoPath(ArrayList<String> mSelectPath) {
        // Rebuilds the grid data from scratch with one map keyed "path" per selected path, in the
        // same order; for example, three paths give three maps. The parameter shadows the field of
        // the same name.
        datas.clear();
        for (int n = 0; n < mSelectPath.size(); n++) {
            Map<String, Object> itemsData = new HashMap<>();
            itemsData.put("path", mSelectPath.get(n));
            datas.add(itemsData);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }


    /**
     * 选择图片上传
     */
    @Override
    public void click(View v) {
        // The delete button's tag holds the item's position; unboxing it to int makes remove(int)
        // delete by index, so tag 1 on [a, b, c] leaves [a, c], after which the grid is rebuilt.
        int tag = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(tag);
                photoPath(mSelectPath);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "1");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;

            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save:

                // Upload needs at least one photo; with none, the user is prompted and nothing is
                // sent.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                // The string returned by the upload for stage "1" is passed to judgeJumpPage to
                // decide where to go next.
                jumpState = RequestParams.upload(mSelectPath, "1", installServiceId);
                judgeJumpPage(jumpState, true);
                break;
            case R.id.tv_unfinished:
                // A new popup is built on each tap and stored in the field, so itemsOnClick
                // dismisses the one currently shown.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                //显示窗口
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    //未完成点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Each option except cancel opens its screen with unfinishedPage "1" and then closes the
        // popup; cancel only closes it.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "1");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "1");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "1");
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        // Data collection uses its own listener and builds a fresh dialog on each tap.
        tvDataCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DataCollectionDialog(OpenInspection01Activity.this);
                dialog.show();
            }
        });
    }

    /**
     * Must run first in onCreate, because every view field used by the listeners, the adapter and
     * the progress loading is looked up here.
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
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
    }
}
