/*
 * Drives install stage "14", the body inspection step, where the user attaches up to six photos
 * and submits them to finish the stage. onCreate takes the service id from the "installServiceId"
 * preferences, builds the photo grid, then passes the stage and service id to startStageInstall
 * and the id and progress widgets to getProcess. Tapping the grid opens a multi-image picker. Its
 * result replaces mSelectPath, and photoPath rebuilds datas, the list the grid adapter was built
 * with. The save button uploads the paths through RequestParams and passes the returned state to
 * judgeJumpPage. One shared listener serves the buttons of both popups this screen can open.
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
import com.garlarel.westernelectric.pop.BodyCheckPopupwindown;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class BodyCheck01Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Set to the newest instance in onCreate so other code can reach this screen; it is never
     * cleared here.
     */
    public static BodyCheck01Activity instance;
    private ImageView ivBank;
    private TextView tvOneTitle;//StageName
    private String installServiceId;//安装服务ID

    private TextView tvSecondTitle;//SvgName
    private TextView tvContent;//描述

    private TextView tvVisible;//携带证(包保密协议、施工证)
    private TextView tvUnfinished;//延期调用人员调配或者任务变更
    private TextView tvDataCollection;//第三个逻辑
    private TextView tvSave;//完成或者保存
    private ImageView ivProcessPreview;//进度预览
    private ImageView ivInstallLog;//安装纪录
    private ImageView ivResourceAllocation;//事物管理
    private ProgressBar pbPercent;//安装流程进度
    private TextView tvPercent;
    private ProgressBar pbEndDate;
    private TextView tvEndDate;

    private GridView gvSelectPicture;
    /**
     * One map per selected photo with the single key "path"; photoPath alone rebuilds it, in the
     * same order as mSelectPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    private BodyCheckPopupwindown bodyCheckPopupwindown;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

    //选择图片的请求码（用来判断回调的）
    private static final int REQUEST_IMAGE = 2;
    /**
     * The source of truth for selected photos: it is sent back to the picker as the default
     * selection and handed to the upload on save.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();//返回的手机硬盘的地址的集合
    private String jumpState;//跳转页面状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;//把当前页面存放在静态字段中，方便以后去取
        SharedPreferences preferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId", null);
        initview();
        setLisetener();
        setAdapter();
        // The same stage code "14" is used for the upload and for the extras passed to the
        // preview, aid, management and jump screens.
        startStageInstall("14",installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }


    /****
     * set adapter
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, BodyCheck01Activity.this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        //选择图片
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //对话框，可选择图片
                Intent intent = new Intent(BodyCheck01Activity.this, MultiImageSelectorActivity.class);
                // 是否显示相机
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
        //判断返回的result、给出的请求码
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            //获取返回的图片地址
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);//处理图片路径
        }
    }

    /***
     * 图片路径处理
     * @param mSelectPath
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        // Cleared and refilled in place rather than reassigned, so the list object handed to the
        // adapter in setAdapter stays the same. For example, two paths give two maps, each holding
        // one "path" entry.
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> data = new HashMap<>();
            data.put("path", mSelectPath.get(i));//添加地址
            datas.add(data);//数据集
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();//通知adapter（适配器）,让他知道数据更新了
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "14");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.tv_unfinished:
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                //显示窗口
                resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service),// 设置layout在PopupWindow中显示的位置
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_visible:
                bodyCheckPopupwindown = new BodyCheckPopupwindown(this, itemsOnClick);
                //显示窗口
                bodyCheckPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service),// 设置layout在PopupWindow中显示的位置
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:
                //上传图片
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                } else {
                    toast("上传数据中，请等待...");
                    // The upload is called on the click path and returns a state string, which
                    // judgeJumpPage then uses with true to choose the next page.
                    jumpState = RequestParams.upload(mSelectPath, "14", installServiceId);
                    judgeJumpPage(jumpState,true);
                }
                break;
        }
    }

    /***
     * 按钮点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancelBtn://取消
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.pickPhotoBtn://跳到工具登记表
                    // Opens the next screen first, then dismisses the popup that launched it.
                    jumpTo(ToolRegistrationFormActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.takePhotoBtn://跳到现场检查
                    jumpTo(FieldInspectionActivity.class, false);
                    bodyCheckPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel://取消按钮
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid://跳到现场救助
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "14");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation://跳到事物管理
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "14");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process://跳到流程跳转
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "14");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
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
        tvVisible.setOnClickListener(this);

    }

    private void initview() {
        pbPercent = findViewById(R.id.pb_percent);
        pbEndDate = findViewById(R.id.pb_end_date);
        tvPercent = findViewById(R.id.tv_percent);
        tvEndDate = findViewById(R.id.tv_end_date);
        tvUnfinished = findViewById(R.id.tv_unfinished);
        tvSave = findViewById(R.id.tv_finish_or_save);
        ivBank = findViewById(R.id.iv_service_bank);
        ivProcessPreview = findViewById(R.id.iv_process_preview);
        ivResourceAllocation = findViewById(R.id.iv_resource_allocation);

        ivInstallLog = findViewById(R.id.iv_install_log);
        tvOneTitle = findViewById(R.id.tv_one_title);
        // The titles and description are set in code, since the layout is shared with other
        // inspection stages.
        tvOneTitle.setText("器身检查");
        tvSecondTitle = findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("器身各部位检查：");
        tvContent = findViewById(R.id.tv_content);
        tvContent.setText(R.string.qsgbwjc);
        tvVisible = findViewById(R.id.tv_visible);
        // Made visible here because this stage is one that opens the body-check popup.
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("进箱检查携带工具登记表、进箱作业检查表");
        tvDataCollection = findViewById(R.id.tv_data_collection);
        // Hidden but still taking up space, because this stage has no third action.
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = findViewById(R.id.gv_select_picture);
    }

    //当点击删除按钮时
    @Override
    public void click(View v) {
        // The adapter stores each cell's position in the delete button's tag, so this cast depends
        // on that tag being an Integer.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                // The photo is removed from mSelectPath by position, then the grid data is rebuilt
                // from it, so the two lists stay in step and the next save uploads the reduced
                // set.
                mSelectPath.remove(position);
                photoPath(mSelectPath);//重新绑定相关信息，使移除的图片消失
                break;
        }
    }

}
