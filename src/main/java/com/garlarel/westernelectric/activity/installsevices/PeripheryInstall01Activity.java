/*
 * Runs one installation step screen: it shows the step's text and progress, collects up to six
 * photos, and uploads them under the string "7" with an install-service id read from shared
 * preferences. onCreate binds the views, wires the click listeners and attaches the photo grid
 * adapter before calling the inherited startStageInstall and getProcess. Picked paths live in
 * mSelectPath, and photoPath rebuilds the grid's datas list from it after every pick or delete, so
 * both lists keep the same order. The unfinished button opens a popup whose item listener routes
 * to other screens, passing the same "7".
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

public class PeripheryInstall01Activity extends BaseActivity implements GridViewAddAdpter.Callback{
    /**
     * Points at the most recently created instance of this screen; it is assigned in onCreate and
     * never cleared here.
     */
    public static PeripheryInstall01Activity instance;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private TextView tvUnfinished;
    private TextView tvSave;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvVisible;
    private TextView tvDataCollection;
    private TextView tvContent;
    private GridView gvSelectPicture;
    /**
     * Grid rows, each a map with the single key "path". The list is handed to the adapter once in
     * setAdapter, so photoPath clears and refills this same object instead of replacing it.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int REQUEST_IMAGE = 0x2;
    /**
     * Selected image paths. The picker result replaces the whole list, a delete tap shrinks it,
     * and the save button uploads it.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Holds the value returned by the upload, which judgeJumpPage uses to decide where to go next.
     */
    private String jumpState;
    /**
     * Read from the "installServiceId" preferences file; it is null if nothing was stored there.
     * It is passed to startStageInstall, getProcess and the upload.
     */
    private String installServiceId;
    /**
     * A new popup is built on every tap of the unfinished button, and itemsOnClick dismisses it.
     */
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance=this;
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId",
                null);
        // initview must run first, because setLisetener, setAdapter and getProcess all use the
        // view fields it assigns.
        initview();
        setLisetener();
        setAdapter();
        startStageInstall("7",installServiceId);
        getProcess(installServiceId,pbPercent, pbEndDate, tvPercent, tvEndDate);

    }

    /**
     * grideview 图片的展示
     */
    private void setAdapter() {
        gridViewAddImgesAdpter=new GridViewAddAdpter(datas,this,this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // Any tap on a grid cell opens the picker, whatever the position.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PeripheryInstall01Activity.this, MultiImageSelectorActivity.class);
                // 是否显示摄像头
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                // 最大可选择图片数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 6);
                // 选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * 选择图片的回调方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code leaves mSelectPath and the grid unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
             mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            photoPath(mSelectPath);
        }
    }

    /**
     * 关联适配器
     * @param data
     */
    private void photoPath(ArrayList<String> data) {
        // Rebuilds the rows from scratch: paths [a, b] become [{path=a}, {path=b}], and an empty
        // list leaves the grid with no rows.
        datas.clear();
        for (int i = 0; i <data.size() ; i++) {
            Map<String,Object> map=new HashMap<>();
            map.put("path",data.get(i));
            datas.add(map);

        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * 点击事件实现
     * @param v
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                this.finish();
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage",
                        "7");
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_unfinished:
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(
                        this, itemsOnClick);
                resourceAllocationPopupwindown
                        .showAtLocation(
                                this.findViewById(R.id.ll_install_service),
                                Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:
                // With no photos picked, the method shows a toast and returns before any upload.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");

                // The upload's return value is stored, and judgeJumpPage receives it with true to
                // choose the next page.
                jumpState =  RequestParams.upload(mSelectPath, "7",
                        installServiceId);

                judgeJumpPage(jumpState, true);
                break;
            case R.id.tv_visible:
                jumpTo(ComponentInfoFormActivity.class, false);
                break;

        }

    }

    /**
     * 控件的点击事件监听
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvVisible.setOnClickListener(this);

    }

    /**
     * 控件初始化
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
        tvOneTitle.setText("外围附件安装");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("框架安装");
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The step text can be long, so a scrolling movement method lets the TextView scroll its
        // contents.
        tvContent.setText(R.string.wwan);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        // The layout is shared with other screens, so this step shows the component table link and
        // hides the data collection entry.
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类信息组件表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.GONE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);


    }

    /**
     * 外围附件相关跳转
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Each navigation item passes "unfinishedPage" with "7" and then dismisses the popup,
        // while cancel only dismisses it. The popup field is set before the popup is shown, so it
        // is non-null here.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage",
                            "7");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false,
                            "unfinishedPage", "7");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage",
                            "7");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void click(View v) {
        // The delete button's tag is used as an index into mSelectPath. The cast to int selects
        // remove(int) by position rather than remove(Object). For example, tag 1 on [a, b, c]
        // removes b, and photoPath redraws the grid as [a, c].
        Integer tag = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove((int)tag);
                photoPath(mSelectPath);
                break;

        }
    }
}
