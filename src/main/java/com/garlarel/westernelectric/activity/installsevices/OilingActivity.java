/*
 * Runs the oiling step of the install service, which is stage "32", and shows the photos taken for
 * it. On creation it reads installServiceId from SharedPreferences, calls startStageInstall for
 * the stage and fills the progress bars through getProcess. Photos chosen in
 * MultiImageSelectorActivity go into mSelectPath. photoPath copies mSelectPath into datas, the
 * list behind the GridView, so the grid follows every change to the selection. Finishing needs at
 * least one photo. The photos are then uploaded through RequestParams.upload, and judgeJumpPage
 * picks the next page from the state that comes back. The "unfinished" and announcement popups
 * both send their button taps to itemsOnClick.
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
import com.garlarel.westernelectric.pop.Announcements2Popupwindown;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class OilingActivity extends BaseActivity implements GridViewAddAdpter.Callback{
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivBank;
    private ImageView ivInstallLog;
    private ImageView ivPop;
    private TextView tvSave;
    private TextView tvUnfinished;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvDataCollection;//本节点无需填写数据
    private GridView gvSelectPicture;
    /**
     * Holds one map per selected photo, with the path under the key "path". photoPath rebuilds it
     * from mSelectPath each time, so it is never edited on its own.
     */
    private List<Map<String,Object>> datas = new ArrayList<>();//相册数据源
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * The selected photo paths. The picker result replaces this list, the grid delete button
     * removes from it, and the finish button uploads it. While it is empty the stage cannot be
     * finished.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();//相册添加照片路径

    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private Announcements2Popupwindown pop;
    private String jumpState;
    private String installServiceId;
    /**
     * Tells onActivityResult that a result came from the photo picker.
     */
    private static final int REQUEST_IMAGE = 2;

    private TextView tvVisible;

    /**
     * 弹窗点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // 资源调配
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "32");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 现场援助
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "32");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 跳转流程
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "32");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // 取消
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                // The announcement popup's button. It only dismisses pop. Falling into default has
                // no further effect.
                case R.id.tv_understand:
                    pop.dismiss();
                default:
                    break;
            }

        }

    };

        /**
         * Set to the live screen in onCreate so that other classes can reach it.
         */
        public static OilingActivity instance = null;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_open_inspection_01);
            instance = this;

            // If no id has been stored, this is null, and the null is passed on to
            // startStageInstall, getProcess and upload.
            SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
            installServiceId = sharedPreferences.getString("installServiceId", null);
            // initview must run first because setLisetener and setAdapter use the views it finds.
            initview();
            setLisetener();
            setAdapter();

            // Stage code "32" is used here, in the upload and in every jumpTo, so they must stay
            // the same.
            startStageInstall("32",installServiceId);//智能变电站安装服务进入环节


            // 获取变电站安装服务环节列表
            getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);

        }
        // 设置适配器改变数据源
        private void setAdapter(){
            gridViewAddImgesAdpter = new GridViewAddAdpter(datas,OilingActivity.this,this);
            gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
            // A tap on any grid cell opens the picker with the camera shown, up to 6 photos, in
            // multi-select mode.
            gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(OilingActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // 最大照片选择数量
                    intent.putExtra("max_select_count", 6);
                    // 选择方式：多选
                    intent.putExtra("select_count_mode", 1);
                    // 默认选择的照片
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
            // Only a RESULT_OK from this request is handled. A cancelled picker leaves the earlier
            // selection as it was.
            if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);//替换到gridview的数据源
            }
        }
    /**
     * 更改数据源
     * @param mSelectPath
     */
    private void photoPath(ArrayList<String> mSelectPath){
        datas.clear();
        for (int i=0;i<mSelectPath.size();i++){
            Map<String ,Object> itemMap = new HashMap<>();
            itemMap.put("path",mSelectPath.get(i));
            datas.add(itemMap);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_process_preview://流程预览
                    jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "32");
                    break;
                case R.id.iv_resource_allocation://待办事宜
                    jumpTo(EmergencyManagementListActivity.class, false);
                    break;
                case R.id.iv_service_bank://返回
                    finish();
                    break;
                case R.id.iv_install_log://安装服务日志
                    jumpTo(InstallLogActivity.class, false);
                    break;
                case R.id.iv_pop://公告弹窗
                    // A new popup is built on every tap. The pop field keeps the latest one so
                    // that tv_understand can dismiss it.
                    pop = new Announcements2Popupwindown(OilingActivity.this,
                            itemsOnClick);
                    pop.showAtLocation(findViewById(R.id.ll_install_service),
                            Gravity.CENTER, 0, 0);
                    break;
                case R.id.tv_finish_or_save://完成环节或保存信息
                    // With no photos it shows a toast and returns before anything is uploaded.
                    if(mSelectPath.size()<=0){
                        toast("请添加操作图片");
                        return;
                    }else {
                        toast("上传数据中，请等待...");
                        // The state string that upload returns is passed straight to judgeJumpPage
                        // with true.
                        jumpState = RequestParams.upload(mSelectPath, "32", installServiceId);
                        judgeJumpPage(jumpState,true);
                    }
                    break;
                case R.id.tv_unfinished://未完成
                    // Built again on each tap. itemsOnClick dismisses whichever instance is stored
                    // here.
                    resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OilingActivity.this, itemsOnClick);
                    // 显示窗口
                    resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service),
                            Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.tv_visible:
                    jumpTo(OilsDistributionFormActivity.class,false);
                    break;


            }
        }

    /**
     * 利用setOnClickListener()方法来跟踪点击事件
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        ivPop.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvVisible.setOnClickListener(this);
    }

    /**
     * 初始化控件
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
        ivPop = (ImageView) findViewById(R.id.iv_pop);
        ivPop.setVisibility(View.VISIBLE);

        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("抽真空及真空注油");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("注油");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.zy);
        // 使其具有滚动效果
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("到现场油性能试验结果以及各罐重量记录");
    }

    @Override
    public void click(View v) {
        int position = (int)v.getTag();
        switch (v.getId()){
            case R.id.bt_del:
                //删除gridveiw显示图片
                mSelectPath.remove(position);//删除选择照片
                photoPath(mSelectPath);
                break;
        }
    }
    }
