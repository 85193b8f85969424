/*
 * Runs stage "21" of the accessory installation, the pressure relief valve step. It shows fixed
 * titles and instructions, lets the user pick up to six photos, and uploads them to complete the
 * stage. On creation it stores itself in the static instance field, reads the install-service id
 * from SharedPreferences, binds views and listeners, sets up the photo grid, then passes the id to
 * the base class for the stage start and the progress display. Picked paths live in mSelectPath
 * and are copied into datas, the list the grid adapter draws, each time a photo is picked or
 * deleted. Both popup windows use the itemsOnClick listener for their buttons.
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

/**
 * Implements the adapter callback so that delete taps in the grid come back through click(View).
 */
public class OtherAccessoryInstall01Activity extends BaseActivity implements GridViewAddAdpter.Callback {

    private TextView tvDataCollection, tvSave, tvUnfinished, tvVisible; // 数据采集-结束任务，维修
    private TextView tvOneTitle, tvSecondTitle, tvContent, tvPercent, tvEndDate;

    private ProgressBar pbPercent, pbEndDate; // 全局进度

    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;

    private String jumpState;
    /**
     * Created again on each tap of iv_pop and kept so that itemsOnClick can dismiss it.
     */
    private OilToPrompt oilToPrompt;
    private ImageView ivPop;
    /***
     * 声明一个集合类
     ***/
    private List<Map<String, Object>> datas = new ArrayList<>();
    /**
     * Paths returned by the image picker; each picker result replaces the whole list, while datas
     * is cleared and refilled in place.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private GridView gvSelectPicture;
    /**
     * Request code that onActivityResult checks to recognise the picker's result.
     */
    private static final int REQUEST_IMAGE = 2;
    private GridViewAddAdpter gridViewAddImgesAdpter;

    /**
     * Public static field set to this activity in onCreate, so it refers to the most recently
     * created instance.
     */
    public static OtherAccessoryInstall01Activity instance;

    private String installServiceId;//安装服务的Id
    /**
     * Created when tv_unfinished is tapped; the popup's buttons dismiss it through itemsOnClick.
     */
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        SharedPreferences sp = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        initview();
        setLisetener();
        // Must run after initview, because it uses gvSelectPicture.
        setAdapter();//动态加载的adpter
        // 启动任务
        startStageInstall("21", installServiceId);
        // 填充进度条等
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Builds the adapter over datas and passes this activity for both later arguments; any tap on
     * a grid cell opens the picker, whatever its position.
     */
    private void setAdapter() {
        //获取适配器
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this,this);
        //为组件绑定适配器
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        //为GridView注册事件
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 启动图库
                Intent intent = new Intent(OtherAccessoryInstall01Activity.this, MultiImageSelectorActivity.class);
                // 是否显示相机
                intent.putExtra("show_camera", true);
                // 图片可选最多数量
                intent.putExtra("max_select_count", 6);
                // 选择模式：多选
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // 传递默认选中的列表
                    intent.putExtra("default_list", mSelectPath);
                }
                // Sending the current paths as default_list makes the picker show them as already
                // selected, so its result is the full set, at most 6 paths.
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }
    //获得返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves mSelectPath and the grid unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Replaces the list rather than appending to it; for example, two preselected photos
            // plus one new pick come back as a list of three.
            mSelectPath = data.getStringArrayListExtra("select_result");
            //获取图片的路径
            photoPath(mSelectPath);
        }
    }

    //获取数据
    private void photoPath(ArrayList<String> mSelectPath) {
        // Clearing and rebuilding keeps datas matched one-for-one with mSelectPath, in the same
        // order; an empty list empties the grid.
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> map = new HashMap<>(); //建立一个map保存图片路径
            map.put("path", mSelectPath.get(i));
            datas.add(map);
        }
        // The adapter is told to redraw only after datas holds the full new set.
        gridViewAddImgesAdpter.notifyDataSetChanged();//提示适配器数据更改了

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.iv_pop://说明
                oilToPrompt = new OilToPrompt(OtherAccessoryInstall01Activity.this, itemsOnClick);
                //显示窗口
                oilToPrompt.showAtLocation(OtherAccessoryInstall01Activity.this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "21");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            // 提交完成
            case R.id.tv_finish_or_save:
                // At least one photo is required; with none, a toast is shown and the method
                // returns before any upload.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                // Uploads the chosen paths under stage code "21" with the service id; the returned
                // state string is passed with true to judgeJumpPage.
                jumpState = RequestParams.upload(mSelectPath, "21", installServiceId);
                judgeJumpPage(jumpState,true);
                break;
            case R.id.tv_unfinished://妥善处理接口
                // A new popup is built on each tap, and its reference replaces the previous one;
                // itemsOnClick dismisses whichever is stored here.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OtherAccessoryInstall01Activity.this, itemsOnClick);
                //显示窗口
                resourceAllocationPopupwindown.showAtLocation(OtherAccessoryInstall01Activity.this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0); //设置layout在PopupWindow中显示的位置
                break;
            case R.id.tv_visible:
                jumpTo(ComponentInfoFormActivity.class, false);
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
        // 进度
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        // 完成部分
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);//取消
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);//流程预览
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);//妥善处理接口
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);//安装日志
        ivPop = (ImageView) findViewById(R.id.iv_pop);//说明
        // The info icon and tvVisible are made visible on this screen.
        ivPop.setVisibility(View.VISIBLE);

        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("附件安装 > 其他附件安装");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("压力释放阀安装：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.ylsfqaz);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类组件信息表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        // INVISIBLE hides the data-collection label but keeps its layout space, unlike GONE.
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    @Override
    public void click(View v) {
        // The view's tag is taken as the photo's position and is read before the id check, so
        // every view passed here must carry an Integer tag or the cast fails.
        int index = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del: //删除图片的动作
                // remove(int) deletes by position, not by value; for example, tag 1 on [a, b, c]
                // leaves [a, c], and photoPath then redraws the grid from it.
                mSelectPath.remove(index);//根据位置删除数组中的某一条数据
                //重新展示图片所在的gridview
                photoPath(mSelectPath);
                break;
        }
    }
    //说明窗口和妥善处理窗口的按钮
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles the buttons of both popups: the info button dismisses oilToPrompt, and each
            // of the three navigation buttons sends stage "21" under unfinishedPage and then
            // closes the options popup.
            switch (v.getId()) {
                case R.id.tv_oil_understand:
                    oilToPrompt.dismiss();
                    break;
                case R.id.btn_jump_process://跳过流程
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "21");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "21");
                    resourceAllocationPopupwindown.dismiss();//关闭
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "21");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss(); //关闭
                    break;
                default:
                    break;
            }
        }
    };
}
