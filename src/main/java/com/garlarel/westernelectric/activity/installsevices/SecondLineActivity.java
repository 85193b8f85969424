/*
 * This screen handles one installation stage, which it identifies to the base-class helpers by the
 * stage code "30": it shows fixed instruction text, shows progress, and lets the user pick photos
 * and upload them. onCreate reads the service id from shared preferences, binds views, wires
 * listeners and the picture grid, then calls the stage-start and progress helpers with that id.
 * Picked paths go from the image selector result into mSelectPath, then into datas (one map per
 * path under key "path"), which backs the grid adapter. Deletions from the adapter's callback edit
 * mSelectPath and rebuild datas the same way.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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
import com.garlarel.westernelectric.pop.OilToPrompt;
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * describe:二次线
 */
public class SecondLineActivity extends BaseActivity implements GridViewAddAdpter.Callback{

    /**
     * Holds the most recently created instance of this screen, and is assigned in onCreate.
     */
    public static SecondLineActivity instance;
    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog, ivPop;
    private TextView tvUnfinished, tvSave;
    private String jumpState, installServiceId;
    private ProgressBar pbPercent, pbEndDate;
    private TextView tvPercent, tvEndDate;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private OilToPrompt oilToPrompt;
    private TextView tvOneTitle, tvSecondTitle, tvContent,tvDataCollection;
    private GridView gvSelectPicture;
    /**
     * photoPath clears and refills this same list object and then notifies the adapter, which was
     * given this list when it was constructed.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Request code sent with the selector intent and matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Replaced in full by each selector result and sent back as default_list so that earlier picks
     * show as preselected; saving needs it to be non-empty.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * HTML fragment whose steps are separated by <br> tags; initview renders it through
     * Html.fromHtml.
     */
    private String xx = "1、产品抽真空的过程，可以穿插装配二次线 。<br>2、首先，熟悉二次线安装线路图，根据图纸情况，安装托线槽支架。<br>" +
            "3、按图再将托线槽各处的弯头进行装配。<br>4、托线槽弯头配好后，开始根据各弯头之间的距离，配装中间的直 托线槽。<br>5、托线槽配装全部结束后，根据产品二次线路图标注的各线路位置，应在托线槽相应位置上开到各组件二次线的预留孔，装上护线套，再次测量、 确认各规格电缆的长度。<br>6、根据所测各规格电缆的长度，进行下线，下线时应考虑电缆在端子箱下的滴水湾以及进柜的预留长度。<br>7、剥电缆时应谨慎，防止伤到内部分线的绝缘层以及手，并将各电缆黄绿接地线焊接好，并包好绝缘胶带。" +
            "<br>8、电缆向托线槽上固定时，应套好该电缆的线号。电缆排列时应讲究有序、整齐、美观，避免交叉。" +
            "<br>9、对于裸露在托线槽外的电缆，应按电缆规格配装金属软管或塑料软管。" +
            "<br>10、托线槽盒盖的配装一定要控制各盒盖之间的接缝大小，拼接缝隙不应大于1mm。" +
            "<br>11、二次线全部安装、调试结束后，应将各个托线槽调整齐，力求横平、竖直。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // Both the preference file and the key are named "installServiceId"; if the key is absent
        // the id is null and is passed on unchanged.
        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        // Views must be bound before setLisetener and setAdapter use them.
        initview();
        setLisetener();
        setAdapter();
        // The same stage code "30" is passed to the jump helpers and to the upload.
        startStageInstall("30", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * 对GridView适配
     */
    private void setAdapter() {
        // The activity is passed as the Callback, so clicks on an item's delete button come back
        // to click().
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // Tapping any grid cell opens the selector, whatever its position.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(SecondLineActivity.this,MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 6);
                // 选择模式（多选）
                intent.putExtra("select_count_mode", 1);
                // 默认选择
                if(mSelectPath != null && mSelectPath.size()>0){
                    // Sent only when earlier picks exist, so the first launch starts with nothing
                    // preselected.
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and non-OK results leave the current selection as it was.
        if(requestCode == REQUEST_IMAGE){
            if(resultCode == RESULT_OK){
                // 获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    /**
     * 整理图片路径
     * @param mSelectPath
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        // For example, three returned paths give three maps, each holding one path under "path".
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++){
            Map<String,Object> item = new HashMap<String, Object>();
            item.put("path",mSelectPath.get(i));
            datas.add(item);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * 控件点击监听
     *
     * @param v 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "30");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_unfinished:
                // A new popup is built on each tap; its buttons are handled by itemsOnClick, which
                // dismisses it through this field.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(SecondLineActivity.this.
                        findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:
                // With no photos the user gets a toast and the method returns before any upload.
                if (mSelectPath.size()<=0){
                    toast("请添加操作图片");
                    return;
                }else {
                    toast("上传数据中，请等待...");
                }
                // The string returned by the upload is stored in jumpState and handed to
                // judgeJumpPage with true.
                jumpState = RequestParams.upload(mSelectPath, "30", installServiceId);
                judgeJumpPage(jumpState,true);
                break;
            case R.id.iv_pop:
                // Stored in a field so that itemsOnClick can dismiss this prompt when its button
                // is pressed.
                oilToPrompt = new OilToPrompt(this, itemsOnClick);
                oilToPrompt.showAtLocation(
                        SecondLineActivity.this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * 设置监听
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        ivPop.setOnClickListener(this);
    }

    /**
     * popwindown中控件的点击事件监听
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Shared by both popups, and each case dismisses only the popup that owns its button. The
        // three navigation buttons open their screen with stage code "30" and then dismiss the
        // resource popup.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_oil_understand:
                    oilToPrompt.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "30");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "30");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "30");
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };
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
        // The layout is shared with other screens, so this one shows the prompt icon and hides the
        // data-collection label.
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("抽真空及真空注油");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("二次安装：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(xx));
        // Lets the long instruction text scroll inside its TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    @Override
    public void click(View v) {
        // The view's tag is read as an Integer index into mSelectPath; for example, deleting index
        // 1 from [a, b, c] leaves [a, c], and photoPath then rebuilds the grid with two items.
        int index = (Integer)v.getTag();
        switch(v.getId())
        {
            case R.id.bt_del:
                mSelectPath.remove(index);
                photoPath(mSelectPath);
                break;
        }
    }
}
