/*
 * Runs the next installation step screen with the same flow, but under the string "8" and with its
 * own title and text resource. onCreate reads the install-service id from shared preferences,
 * binds the views, sets the listeners and the photo grid, then calls startStageInstall and
 * getProcess. The photo picker's result is kept in mSelectPath and mirrored into datas by
 * photoPath, which refreshes the grid. The save button uploads the paths and lets judgeJumpPage
 * choose the next screen, while the popup routes to helper screens with "8".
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

public class PeripheryInstall02Activity extends BaseActivity implements GridViewAddAdpter.Callback{
    /**
     * Set in onCreate to the newest instance and never reset in this class.
     */
    public static PeripheryInstall02Activity instance;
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
    /**
     * Rebuilt on every tap of the unfinished button; the itemsOnClick handlers call dismiss on it.
     */
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    /**
     * Receives the upload result that judgeJumpPage reads.
     */
    private String jumpState;
    /**
     * Null when the "installServiceId" preferences file holds no such key. Used for the stage
     * start, the progress lookup and the upload.
     */
    private String installServiceId;
    private GridView gvSelectPicture;
    /**
     * Rows of the grid, one map per photo keyed "path". photoPath mutates this list in place
     * because the adapter was built with it.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Matched in onActivityResult to pick out the image picker's reply.
     */
    private static final int REQUEST_IMAGE = 0x2;
    /**
     * Current selection of image paths. It is overwritten by a picker result, trimmed by delete
     * taps, and sent by the save button.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance=this;
        SharedPreferences sharedPreferences = getSharedPreferences(
                "installServiceId", Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        // Order matters: the listeners, the adapter and getProcess all use the fields that
        // initview fills in.
        initview();
        setLisetener();
        setAdapter();
        startStageInstall("8",installServiceId);
        getProcess(installServiceId,pbPercent, pbEndDate, tvPercent, tvEndDate);
    }
    /**
     *  grideview 图片展示
     */

    private void setAdapter() {
        gridViewAddImgesAdpter=new GridViewAddAdpter(datas,this,this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PeripheryInstall02Activity.this, MultiImageSelectorActivity.class);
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
     * onAcitivity回调方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes unless the reply carries REQUEST_IMAGE and RESULT_OK.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
             mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            photoPath(mSelectPath);
        }
    }

    /**
     * 适配器的关联
     * @param data
     */
    private void photoPath(ArrayList<String> data) {
        // Clears the rows, then adds one map per path in list order; for example, three paths give
        // three rows and zero paths give none.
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
     *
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
                        "8");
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
                // An empty selection gives a toast and stops the handler before uploading.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
              // The upload runs inside the click handler, and its returned string drives the
              // navigation in judgeJumpPage with true.
              jumpState =     RequestParams.upload(mSelectPath, "8",
                        installServiceId);
                judgeJumpPage(jumpState, true);
                break;
            case R.id.tv_visible:
                jumpTo(ComponentInfoFormActivity.class, false);
                break;
        }

    }

    /**
     * 点击事件监听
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
        tvSecondTitle.setText("油枕安装");
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The content text is loaded from a string resource and made scrollable on the next line.
        tvContent.setText(R.string.yzan);

        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        // This step shows the component table entry and hides the data collection view that the
        // shared layout also holds.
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

        // Navigation items pass "unfinishedPage" with "8" and then close the popup, and cancel
        // just closes it. The field is always assigned before the popup appears.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage",
                            "8");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false,
                            "unfinishedPage", "8");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage",
                            "8");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }
        }

    };



    @Override
    public void click(View v) {
        // The tag on the delete button is taken as the row index. The (int) cast calls the
        // positional remove, so removing tag 0 from [a, b] leaves [b], and photoPath then redraws
        // the grid.
        Integer tag = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove((int)tag);
                photoPath(mSelectPath);
                break;

        }
    }
}
