/*
 * Runs the installation step screen for stage code "23". It loads the saved service id, writes a
 * step heading and HTML instructions into a layout shared with other steps, and lets the user pick
 * up to six photos. The picks are held in mSelectPath and mirrored through photoPath into datas,
 * which the grid adapter displays. Deletes come back through the adapter's click callback and go
 * through the same path. Navigation buttons and popup items open related screens tagged "23", and
 * the finish button uploads the photos and hands the returned state to judgeJumpPage.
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
 * 其他附件03
 *
 */
public class OtherAccessoryInstall03Activity extends BaseActivity implements GridViewAddAdpter.Callback{

    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog, ivPop;
    private TextView tvSave, tvUnfinished, tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;
    private ProgressBar pbPercent, pbEndDate;
    private TextView tvPercent, tvEndDate;
    private GridView gvSelectPicture;
    /**
     * Rows the grid adapter renders. The instance given to the adapter is kept and only emptied
     * and refilled.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private String installServiceId;
    private String jumpState;
    /**
     * Matches the code used in startActivityForResult, and onActivityResult ignores every other
     * code.
     */
    private static final int REQUEST_IMAGE = 2;       //请求号
    private ArrayList<String> mSelectPath = new ArrayList<>();     //存放所选图片路径
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Holds the latest created instance of this screen and is set in onCreate.
     */
    public static OtherAccessoryInstall03Activity instance;
    private OilToPrompt oilToPrompt;
    /**
     * HTML shown in tvContent: br breaks the two numbered items apart and the font tag colours the
     * note red once Html.fromHtml renders it.
     */
    private String xx = "1.温度计安装前应进行校验整定，信号接点动作正确，绕组温度计应根据制造厂规定进行整定。<br>2.顶盖上的温度计座内应注以绝缘油，密封应良好，无渗漏油现象。<font color='red'>(注油到一半高度位置左右为止)</font><br>";
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // The file and key are both named installServiceId. A missing entry yields null, which
        // then flows into the stage, progress and upload calls unchanged.
        SharedPreferences id = getSharedPreferences("installServiceId",0);
        installServiceId = id.getString("installServiceId",null);
        // Order matters: the listener and adapter setup below use views that initview looks up,
        // and they would be null before it runs.
        initview();    //初始化视图
        setLisetener();    //设置监听
        setAdapter();            //初始化适配器
        // "23" identifies this step and is reused for every jump extra and for the upload.
        startStageInstall("23",installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);      //获取进度
    }
    //初始化适配器
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this,this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        // The picker opens from any cell, whatever position was tapped.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开图片选择
                Intent intent = new Intent(OtherAccessoryInstall03Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera",true);        //是否创建跳转相机
                intent.putExtra("max_select_count",6); //最多选择照片数量
                intent.putExtra("select_count_mode",1);                    //选择模式
                // The existing selection is passed in, so the picker starts from it and returns
                // the full new selection rather than only additions.
                if (mSelectPath != null && mSelectPath.size()>0){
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
        // Only a successful pick under this request code changes anything; a cancel keeps the
        // current photos.
        if (requestCode == REQUEST_IMAGE){
            if (resultCode==RESULT_OK){
                // The picker's list becomes the new mSelectPath outright, and it is what deletes
                // and the upload work on afterwards.
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }
    //把集合中图片传给展示在gridView中的适配器
    private void photoPath(ArrayList<String> pathlist) {
        // Each path turns into a map with the single key "path". For example, three paths give
        // three maps in the same order, after which the grid is told to redraw.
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
                jumpTo(ProcessPerviewActivity.class, false,"unfinishedPage","23");
                break;
            case R.id.iv_resource_allocation://资源调配
                jumpTo(EmergencyManagementListActivity.class,false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class,false);
                break;
            case R.id.iv_pop://提示弹窗
                // Built fresh on every tap and stored in the field, so that the shared popup
                // listener can dismiss this exact instance.
                oilToPrompt = new OilToPrompt(OtherAccessoryInstall03Activity.this,  itemsOnClick);
                oilToPrompt.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_unfinished://未完成
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OtherAccessoryInstall03Activity.this,  itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(this.findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_visible://组件信息表
                jumpTo(ComponentInfoFormActivity.class,false);
                break;
            case R.id.tv_finish_or_save:                                    //完工或保存
                // At least one photo is required. Otherwise a toast asks for one and no upload
                // happens.
                if (mSelectPath.size()>0){
                    toast("上传数据中，请等待...");
                    // upload's returned string is saved in jumpState and, together with true,
                    // forms the whole input to judgeJumpPage.
                    jumpState = RequestParams.upload(mSelectPath, "23",installServiceId);     //提交图片
                    judgeJumpPage(jumpState,true);                            //完工且跳转判断
                }else {
                    toast("请添加操作图片");
                }
                break;
        }
    }
    //设置监听
    private void setLisetener() {
        // All these views route to this activity's onClick, which uses the view id to pick the
        // action.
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
        ivPop  = (ImageView) findViewById(R.id.iv_pop);
        // Because the layout is shared between steps, this step turns on the tip icon and the
        // component-form link and hides the data-collection text, whose space INVISIBLE still
        // reserves.
        ivPop.setVisibility(View.VISIBLE);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("附件安装 > 其他附件安装");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("测量装置安装：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(xx));
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类组件信息表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView)findViewById(R.id.gv_select_picture);
    }

    //pop监听事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resource_allocation://资源调配
                    jumpTo(EmergencyManagementActivity.class,false,"unfinishedPage","23");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process://跳转流程
                    jumpTo(JumpProcessActivity.class,false,"unfinishedPage","23");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid://现场帮助
                    jumpTo(FieldAidActivity.class,false,"unfinishedPage","23");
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
        // The delete button's tag carries its cell position. As an int it selects List.remove by
        // index, so removing tag 0 from [x, y] leaves [y].
        int mposition = (Integer) v.getTag();//图片位置
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(mposition);
                // Refreshing through photoPath rebuilds datas so the grid matches the shortened
                // path list.
                photoPath(mSelectPath);
                break;
        }
    }
}
