/*
 * Shows the cooling-system installation step: HTML guidance text in a scrolling view, a grid of
 * photos the worker picks, and a save action that uploads them. onCreate reads the install service
 * id from SharedPreferences, then binds views, sets listeners and sets the grid adapter before the
 * shared stage and progress calls that use the id and the progress views. Picked photo paths live
 * in mSelectPath, and photoPath mirrors them into datas, one map per path, for the grid adapter.
 * The picker result and the adapter's delete callback both change mSelectPath and then rebuild
 * datas, so the grid always follows the path list.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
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
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 外围附件-冷却系统安装
 */
public class PeripheryInstall03Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvUnfinished;
    private TextView tvSave;
    private TextView tvVisible;
    /**
     * Holds the most recently created screen; it is set in onCreate and is never cleared in this
     * class.
     */
    public static PeripheryInstall03Activity instance;
    private String installServiceId;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvDataCollection;
    /**
     * Grid rows, each a map holding one picked file path under the key "path"; photoPath clears
     * and refills this same list in place and then notifies the adapter.
     */
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private GridView gvSelectPicture;
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Current photo selection; each picker result replaces it as a whole, and a delete removes one
     * entry by index.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Request code that onActivityResult matches to recognise results coming back from the image
     * picker.
     */
    private static final int REQUEST_IMAGE = 2;
    private String jumpState;
    /**
     * HTML markup: <br> breaks the steps into lines and the font tag colours the note red once
     * Html.fromHtml renders it in initview.
     */
    private String lqxt = "1.在框架基础上按图纸要求铺上减振垫，安装冷却器及散热器框架。<br>" +
            "2.逐组安装冷却器及宽片散热器及导油框架、联管。冷却器、散热器框架与本体连接的导油联管在安装前必须用合格的变压器油冲洗干净。<br>" +
            "3.安装片式散热器时，应防止散热器相互碰撞，以免损伤散热器，造成渗漏油。<br>" +
            "4.散热器在安装时，应把单组散热器用螺杆先固定上而不拧紧螺母，调整好散热器之间的距离，用扁钢把相邻散热器连接好，再拧紧固定螺母。" +
            "<font color='red'>(注意：要备上风机图，用来指导散热器的安装。)</font><br>" +
            "5.管路中的阀门应操作灵活，开闭位置正确；阀门及法兰连接处应密封良好。<br>" +
            "6.冷却器、散热器安装后，根据图纸要求将风扇按规定的标识和位置安装就位。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        // initview must run first, because the listener and adapter setup that follow use the
        // views it looks up, and getProcess reads the progress bars and texts.
        initview();
        setLisetener();
        setAdapter();
        // The same stage code "9" is also passed on upload and on every jump that carries
        // "unfinishedPage", so all of them refer to one step.
        startStageInstall("9", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }


    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // Any grid cell opens the picker, because the clicked position is never read; deleting a
        // photo goes through the adapter's click callback instead.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PeripheryInstall03Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                // Allows at most 6 photos per selection.
                intent.putExtra("max_select_count", 6);
                intent.putExtra("select_count_mode", 1);
                // Passing the current paths makes the picker start from them; since its result
                // replaces mSelectPath outright, earlier picks would otherwise be dropped on each
                // reopen.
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
        //添加图片返回
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled picker leaves the previous selection and the grid as they were.
            if (resultCode == RESULT_OK) {
                //获取返回的图片列表
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    /**
     * 图片显示的路径
     *
     * @param mSelectPath 添加图片路径列表
     */
    private void photoPath(ArrayList<String> mSelectPath) {
        // Rebuilds the rows from scratch, so repeated calls never duplicate entries; for example,
        // paths [a, b] give rows [{path: a}, {path: b}].
        datas.clear();
        for (int i = 0; i < mSelectPath.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", mSelectPath.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_service_bank:              //返回上一界面——退出去而不是跳转过来
                PeripheryInstall03Activity.this.finish();
                break;
            case R.id.iv_process_preview:        //跳转到流程预览界面
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "9");
                break;
            case R.id.iv_resource_allocation:       //跳转到应急管理列表界面
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:               //跳转安装日志界面
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_unfinished:                //弹出未完成界面
                // A new popup is created on each tap and kept in the field, so the item listener
                // dismisses the one currently shown.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(PeripheryInstall03Activity.this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(PeripheryInstall03Activity.this.findViewById(R.id.ll_install_service),
                        Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:            //保存界面
                // Saving needs at least one photo; with an empty selection it only shows a toast
                // and returns before any upload.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                // Sends the photos with stage "9" and the service id; the returned string decides
                // where judgeJumpPage navigates next.
                jumpState = RequestParams.upload(mSelectPath, "9", installServiceId);
                judgeJumpPage(jumpState, true);
                break;
            case R.id.tv_visible:                   //点击跳转部件信息表单页面
                jumpTo(ComponentInfoFormActivity.class, false);
                break;
        }
    }

    /**
     * Handles the buttons of the "unfinished" popup; each navigating button passes the same
     * "unfinishedPage"/"9" pair, then closes the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_otc_aid:                  //跳转到现场援助页面
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "9");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "9");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:             //跳转到应急管理页面
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "9");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
            }
        }
    };

    /**
     * 设置界面监听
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
     * 初始化参数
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
        tvSecondTitle.setText("冷却系统安装");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(lqxt));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类信息组件表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        // The layout is reused from another screen, so this step shows the component-form link and
        // hides the data-collection entry.
        tvDataCollection.setVisibility(View.GONE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * 删除图片回调
     */
    @Override
    public void click(View v) {
        // The delete button's tag carries the photo's index; removing it from mSelectPath and
        // rebuilding keeps both lists aligned, e.g. paths [a, b, c] with tag 1 become [a, c].
        int index = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(index);
                photoPath(mSelectPath);
                break;
        }
    }

}
