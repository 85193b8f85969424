/*
 * Runs one installation step screen. It reads the stored service id, fills a shared inspection
 * layout with a step title and HTML instructions, and collects up to six photos through the
 * multi-image selector. The chosen paths live in mSelectPath and are copied into datas, the list
 * the grid adapter draws. Every change to the selection, whether a pick or a delete, therefore
 * goes through photoPath. Toolbar and popup clicks open other screens tagged with stage code "22",
 * and the finish button uploads the photos under that code and passes the returned state to
 * judgeJumpPage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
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
 * 其他附件02
 */
public class OtherAccessoryInstall02Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog, ivPop;
    private TextView tvSave, tvUnfinished, tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;
    private ProgressBar pbPercent, pbEndDate;
    private TextView tvPercent, tvEndDate;
    private GridView gvSelectPicture;
    /**
     * Backing list for the grid. It is handed to the adapter once, so it is cleared and refilled
     * in place rather than reassigned.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private String installServiceId;
    private String jumpState;
    /**
     * Request code for the picker. onActivityResult acts only on results that carry this value.
     */
    private static final int REQUEST_IMAGE = 2;       //请求号
    private ArrayList<String> mSelectPath = new ArrayList<>();     //存放所选图片路径
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Points at the most recently created instance of this screen and is assigned in onCreate.
     */
    public static OtherAccessoryInstall02Activity instance;
    private OilToPrompt oilToPrompt;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    /**
     * Step instructions written as HTML. The br tags separate the numbered items and the font tag
     * turns one clause red; initview renders this through Html.fromHtml.
     */
    private String xx = "1.气体继电器安装前应经检验整定或核实出厂整定值。<br>2.气体继电器应水平安装，<font color='red'>其箭头标志应朝向储油柜。</font><br>3.导气管装配应按制造厂标号对应连接，连接处应密封良好。<br>4.在气体继电器上方安装防雨罩。";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // The preference file and the key are both named installServiceId. If nothing was stored,
        // the id stays null and is passed on as null to the stage, progress and upload calls.
        SharedPreferences id = getSharedPreferences("installServiceId", 0);
        installServiceId = id.getString("installServiceId", null);
        // initview must run first, because setLisetener and setAdapter use the view fields it
        // assigns and would fail on null views otherwise.
        initview();    //初始化视图
        setLisetener();    //设置监听
        setAdapter();            //初始化适配器
        // "22" is this step's stage code, and the same string tags every jump and the upload in
        // this class.
        startStageInstall("22", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);      //获取进度
    }

    //初始化适配器
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // Tapping any grid cell opens the picker, whatever its position.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开图片选择
                Intent intent = new Intent(OtherAccessoryInstall02Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);        //是否创建跳转相机
                intent.putExtra("max_select_count", 6); //最多选择照片数量
                intent.putExtra("select_count_mode", 1);                    //选择模式
                // Handing over the current paths lets the picker reopen with the earlier choice.
                // Its result then replaces the selection instead of adding to it.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    //传入已选图片
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    //获取接收到选中图片路径集合
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave the selection unchanged.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The returned list replaces mSelectPath as a whole, so later deletes and the
                // upload use exactly what the picker returned.
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    //把集合中图片传给展示在gridView中的适配器
    private void photoPath(ArrayList<String> pathlist) {
        // Rebuilds from scratch, with each path wrapped in a one-entry map under key "path". For
        // example, [a.jpg, b.jpg] becomes [{path=a.jpg}, {path=b.jpg}], and then the adapter is
        // told to redraw.
        datas.clear();
        for (int i = 0; i < pathlist.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("path", pathlist.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank://返回
                finish();
                break;
            case R.id.iv_process_preview://流程预览
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "22");
                break;
            case R.id.iv_resource_allocation://资源调配
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.iv_pop://提示弹窗
                // A new popup is built on each tap and stored in the field, so that itemsOnClick
                // can dismiss the same instance.
                oilToPrompt = new OilToPrompt(OtherAccessoryInstall02Activity.this, itemsOnClick);
                oilToPrompt.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_unfinished://未完成
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OtherAccessoryInstall02Activity.this, itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_visible://组件信息表
                jumpTo(ComponentInfoFormActivity.class, false);
                break;

            case R.id.tv_finish_or_save:                    //完工或保存
                // Finishing needs at least one photo. With none, only a toast appears and nothing
                // is uploaded.
                if (mSelectPath.size() > 0) {
                    toast("上传数据中，请等待...");
                    // The string that upload returns is kept in jumpState and, together with the
                    // true flag, is all judgeJumpPage receives.
                    jumpState = RequestParams.upload(mSelectPath, "22", installServiceId);     //提交图片
                    judgeJumpPage(jumpState, true);                            //完工且跳转判断
                } else {
                    toast("请添加操作图片");
                }
                break;
        }
    }

    //设置监听
    private void setLisetener() {
        // Every header and footer view shares this activity's onClick, which tells them apart by
        // view id.
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
        tvVisible.setOnClickListener(this);
        ivPop.setOnClickListener(this);
    }

    //初始化视图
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
        // The layout is shared with other steps, so this step shows the tip icon and the
        // component-form link and hides the data-collection text. INVISIBLE keeps the hidden
        // view's space in the layout.
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("附件安装 > 其他附件安装");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("气体继电器安装：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(xx));
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类组件信息表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    //pop监听事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resource_allocation://资源调配
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "22");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process://跳转流程
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "22");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid://现场帮助
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "22");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.tv_oil_understand://知道了
                    oilToPrompt.dismiss();
                    break;
            }
        }

    };

    //删除图片回调
    @Override
    public void click(View v) {
        // The adapter tags the delete button with its cell position. Unboxing to int makes remove
        // use the by-index overload, so tag 1 on [a, b, c] leaves [a, c].
        int mposition = (Integer) v.getTag();//图片位置
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(mposition);
                // Running photoPath again keeps datas in step with mSelectPath after the removal.
                photoPath(mSelectPath);
                break;
        }
    }
}
