/*
 * Shows one install-service stage screen where the user attaches a photo and then marks the stage
 * complete. onCreate reads the install task id from the "installServiceId" preferences file, binds
 * the views and listeners, and builds the picture grid. It then passes that id, with the stage
 * code "43", to the inherited startStageInstall and getProcess helpers. Tapping any grid cell
 * opens MultiImageSelectorActivity, whose result replaces mSelectPath; photoPath then mirrors that
 * list into datas for GridViewAdpter. The delete button, reported through the adapter's click
 * callback, removes an entry by index, and the complete button uploads mSelectPath with the same
 * stage code.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.GridViewAdpter;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CustomerSatisfactionSurveyActivity extends BaseActivity implements GridViewAdpter.Callback {

    private TextView tvPercent;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    /**
     * Backing rows for the grid: one map with a single "path" key per selected image, kept in the
     * same order as mSelectPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private GridView gvSelectPicture;
    private GridViewAdpter gridViewAddImgesAdpter;
    /**
     * Paths of the chosen images; index i here is row i in datas, which the delete callback relies
     * on.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 2;
    private String installServiceId;
    private String jumpState;
    private TextView tvComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_satisfaction_survey);
        // Null when no id has been stored, and that null is then passed on to the calls below.
        SharedPreferences spf = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = spf.getString("installServiceId", null);
        // Views must be looked up first, because setLisetener and setAdapter dereference those
        // fields.
        initview();
        setLisetener();
        setAdapter();
        startStageInstall("43", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
    }

    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustomerSatisfactionSurveyActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true); // 是否显示拍摄图片
                // Only one image can be picked per trip to the selector; any earlier pick is sent
                // as default_list so it shows as preselected.
                intent.putExtra("max_select_count", 1); // 最大可选择图片数量
                intent.putExtra("select_count_mode", 1); // 选择模式
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath); // 默认选择
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces mSelectPath outright, so picking again drops the earlier
            // selection instead of adding to it.
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);
        }
    }

    private void photoPath(ArrayList<String> photos) {
        // datas is refilled in place rather than reassigned, so it stays the list object given to
        // the adapter in setAdapter. Example: photos [a, b] gives two rows, {path=a} then
        // {path=b}.
        datas.clear();
        for (int i = 0; i < photos.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("path", photos.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "43");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_customer_satisfaction_complete:
                // The upload only starts when at least one image is attached; its returned value
                // decides the next page through judgeJumpPage.
                if (mSelectPath.size() > 0) {
                    toast("上传数据中，请等待...");
                    jumpState = RequestParams.upload(mSelectPath, "43", installServiceId);
                    judgeJumpPage(jumpState, true);
                } else {
                    toast("请添加操作图片");
                }

                break;
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        tvComplete = (TextView) findViewById(R.id.tv_customer_satisfaction_complete);
        gvSelectPicture = (GridView) findViewById(R.id.gv_customer_satisfaction_select_picture);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
    }

    @Override
    public void click(View v) {
        // The tag is read as an Integer index into mSelectPath. Example: with [a, b] and a tag of
        // 0, a is removed and the grid is rebuilt from [b].
        int index = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del: // 删除图片
                mSelectPath.remove(index);
                photoPath(mSelectPath);
                break;
        }
    }
}
