/*
 * A single body check step screen that gathers up to six photos for the tool count, shows them in
 * a grid and submits them under stage code "18". onCreate loads the install service id from shared
 * preferences, binds views, attaches listeners and the grid adapter, then hands the stage code and
 * id to the base class calls. mSelectPath holds the chosen paths and photoPath copies them into
 * datas, the list backing the grid adapter. The picker result, the per-image delete callback and
 * the save button all work on that pair. One listener, itemsOnClick, handles the buttons of two
 * bottom popups by view id.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * 器身检查05:工器具清点
 */
public class BodyCheck05Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Public static handle assigned the newest instance in onCreate; this class never resets it.
     */
    public static BodyCheck05Activity instance;
    private String installServiceId, jumpState;
    private ProgressBar pbPercent,pbEndDate;
    private TextView tvPercent,tvEndDate,tvOneTitle,tvSecondTitle,tvContent,tvVisible,tvDataCollection,tvUnfinished,tvSave;
    private ImageView ivBank,ivProcessPreview,ivResourceAllocation,ivInstallLog;
    private GridView gvSelectPicture;
    //----添加图片
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    private BodyCheckPopupwindown bodyCheckPopupwindown;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    /**
     * Code used when starting the picker; results carrying any other code are skipped in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Chosen paths in grid order; position i in this list and in datas refer to the same image.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // Null when the preference has no entry; used as is for the stage, progress and upload
        // calls.
        installServiceId = this.getSharedPreferences("installServiceId", Context.MODE_PRIVATE).getString("installServiceId", null);
        // Must come before setLisetener and setAdapter, which use the view fields initview
        // assigns.
        initview();
        setLisetener();
        setAdapter();
        // Stage code "18" is repeated in the upload and in the jumps below, so all calls from this
        // screen name one stage.
        startStageInstall("18", installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);
    }

    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this,this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // Any cell opens the picker for the full selection; a single image is not edited on its
        // own.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BodyCheck05Activity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 选择模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // Preselects the paths chosen so far; the returned list then overwrites
                    // mSelectPath entirely.
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a cancelled pick the old selection and grid stay as they were.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);

        }
    }

    /**
     * 根据图片路径刷新图片数据
     */
    private void photoPath(ArrayList<String> list) {
        // Rebuilds datas from scratch so the grid matches list exactly; e.g. three paths give
        // three maps, each with the key "path", in the same order.
        datas.clear();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", list.get(i));
            datas.add(map);
        }
        // Required after the in-place change to datas, otherwise the grid would still show the old
        // cells.
        gridViewAddImgesAdpter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                this.finish();
                break;
            case R.id.iv_process_preview:
                // Sends "unfinishedPage" with this screen's stage code "18" to the preview screen.
                jumpTo(ProcessPerviewActivity.class, false,"unfinishedPage","18");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save:
                // With no photo chosen a toast is shown and nothing is uploaded.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                // The upload's return value goes into jumpState and is passed directly to
                // judgeJumpPage with true.
                jumpState=RequestParams.upload(mSelectPath,"18",installServiceId);
                judgeJumpPage(jumpState,true);
                break;
            case R.id.tv_unfinished:
                // Each tap builds a fresh popup and overwrites the field, which itemsOnClick
                // relies on to dismiss the popup that is showing.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(BodyCheck05Activity.this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_visible:
                // Likewise stored so the shared listener can close this popup.
                bodyCheckPopupwindown = new BodyCheckPopupwindown(BodyCheck05Activity.this, itemsOnClick);
                bodyCheckPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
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
    }

    /**
     * Assigns every view field and fills the shared layout with the tool count titles and body
     * text.
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate=(ProgressBar)findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate=(TextView)findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle=(TextView)findViewById(R.id.tv_one_title);
        tvSecondTitle=(TextView)findViewById(R.id.tv_second_title);
        tvContent=(TextView)findViewById(R.id.tv_content);
        tvVisible=(TextView)findViewById(R.id.tv_visible);
        tvDataCollection=(TextView)findViewById(R.id.tv_data_collection);
        tvOneTitle.setText("器身检查");
        tvSecondTitle.setText("工器具清点：");
        tvContent.setText(R.string.gqjjc);
        // The visible text is the trigger for the body check popup; the data collection entry is
        // hidden with INVISIBLE, so its space remains.
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("进箱检查携带工具登记表、进箱作业检查表");
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    //按钮监听
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Covers both popups: cancelBtn, takePhotoBtn and pickPhotoBtn close the body check popup,
        // and each btn_ id closes the resource allocation popup.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelBtn:
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.takePhotoBtn:// 现场检测
                    jumpTo(FieldInspectionActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:// 取消
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.pickPhotoBtn:// 工具登记表
                    jumpTo(ToolRegistrationFormActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:// 资源紧急调配
                    jumpTo(EmergencyManagementActivity.class, false,"unfinishedPage","18");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:// 现场援助
                    jumpTo(FieldAidActivity.class, false,"unfinishedPage","18");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:// 跳转之前的流程
                    jumpTo(JumpProcessActivity.class, false,"unfinishedPage","18");
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }

    };

    @Override
    public void click(View v) {
        // Unboxing cast: the adapter must have set each delete button's tag to an Integer
        // position.
        int position=(int)v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                // Example: with [a, b, c] and tag 2 the list becomes [a, b]; photoPath redraws two
                // cells so the indices match again.
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
        }
    }
}
