/*
 * Screen for the oil-filling stage, identified everywhere by stage code "35". onCreate binds the
 * views, fills the instruction text from instructionHtml, attaches the photo grid adapter, reads
 * the install task id from preferences, then starts the stage and loads progress through inherited
 * helpers. Tapping a grid cell opens MultiImageSelectorActivity; its result replaces mSelectPath,
 * and photoPath rebuilds datas, the list the adapter shows. The adapter's delete button calls back
 * into click to remove one path. Save uploads the paths through RequestParams.upload, while the
 * unfinished button opens a popup whose buttons jump to other screens, passing the same stage
 * code.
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
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 *   补油阶段界面
 *
 */
public class FillOilActivity extends BaseActivity implements
        GridViewAddAdpter.Callback{

    /**
     * Static handle to the most recently created screen, assigned in onCreate.
     */
    public static FillOilActivity instance;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private ImageView ivBank;
    private ImageView ivProcessPreview, ivResourceAllocation, ivInstallLog;
    private TextView tvDataCollection;
    private TextView tvEndDate;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private GridView gvSelectPicture;
    private TextView tvUnfinished, tvSave;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    /**
     * The string returned by RequestParams.upload, handed straight to judgeJumpPage.
     */
    private String jumpState;   // 跳转
    private String installServiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with another stage, so initview overwrites its titles and
        // instructions.
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // Order matters: setAdapter uses gvSelectPicture, which initview binds. Fields declared
        // further down, such as datas and instructionHtml, are already set during construction,
        // before onCreate runs.
        initview();
        setLisetener();
        setAdapter();
        SharedPreferences sharedPreferences = getSharedPreferences(
                "installServiceId", MODE_PRIVATE);
        // Null when no task id has been saved; every request below receives it unchanged.
        installServiceId = sharedPreferences.getString("installServiceId", null);

        // 根据安装任务id启动安装的安装阶段
        startStageInstall("35", installServiceId);
        // 根据安装任务id获取进度条进度
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Each map holds a single "path" key. The adapter receives this same list, so clearing and
     * refilling it, followed by notifyDataSetChanged, redraws the grid.
     */
    private List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
    private GridViewAddAdpter gridViewAddImgesAdpter;

    private void setAdapter() {
        // The activity is passed twice; it implements GridViewAddAdpter.Callback, whose click
        // method handles deletes.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every cell opens the same picker, whatever position was tapped.
                Intent intent = new Intent(FillOilActivity.this,
                        MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", true);
                // max select image amount
                intent.putExtra("max_select_count", 6);
                // select mode (1 = multi)
                intent.putExtra("select_count_mode", 1);
                // default select images (support array list)
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // 重新选择时处理默认值
                    intent.putExtra("default_list", mSelectPath);
                }
                // REQUEST_IMAGE (2) lets onActivityResult recognise this picker's result.
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    private ArrayList<String> mSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the picker is used; a cancel keeps the previous selection
        // and grid.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    // 加载图片
    private void photoPath(ArrayList<String> photos) {
        // Cleared and refilled instead of appended, so datas matches photos one to one: three
        // paths give three maps in the same order.
        datas.clear();
        for (int i = 0; i < photos.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", photos.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unfinished:
                // A new popup is built on each tap and kept in the field so itemsOnClick can
                // dismiss it.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(this,
                        itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_finish_or_save:
                // At least one photo is required; with none, only the prompt is shown and nothing
                // is sent.
                if(mSelectPath.size() > 0) {
                    toast("上传数据中，请等待...");
                    // Uploads the selected paths with stage "35" and the task id, and keeps the
                    // returned string for the jump decision.
                    jumpState = RequestParams.upload(mSelectPath, "35", installServiceId);
                    judgeJumpPage(jumpState, true);
                } else {
                    toast("请添加操作图片");
                }
                break;
            case R.id.iv_process_preview:
                // The "unfinishedPage" extra carries stage "35" so the preview screen knows which
                // stage was open.
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "35");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
        }
    }

    /**
     * Handles the popup's buttons: each jump also dismisses the popup, and cancel only dismisses
     * it.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "35");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "35");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "35");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置监听器
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
    }

    /**
     * 初始化VIEW
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView)findViewById(R.id.tv_percent);
        tvEndDate = (TextView)findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        // Both titles are set in code because the layout is shared.
        tvOneTitle.setText("补油");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("补油：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        // fromHtml turns the <br> tags into line breaks and shows the font span in red; the
        // scrolling movement method lets the text scroll inside its view.
        tvContent.setText(Html.fromHtml(instructionHtml));
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        // The data-collection label is hidden on this stage.
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    /**
     * Two numbered instruction steps in HTML; the final step ends with a red note.
     */
    private String instructionHtml = "1." +
            "产品补油前，先测量本体油的温度，" +
            "然后根据油位曲线铭牌指示， " +
            "确认油的高度。" + "<br>" +
            "2.补油时应做好排气工作， " +
            "防止假油位出现。在给本体补油后， " +
            "应给有载分接开关同时补油， " +
            "并在开关大盘排气阀处排气。" +
            "开关补油时应注意控制油的流速， " +
            "避免将防爆膜顶裂。" +
            "<font color='red'>（本体的补油应从油枕处补油）</font>" +
            "<br>";

    @Override
    public void click(View v) {
        // The delete view's tag must hold the row index as an Integer. Because photoPath builds
        // datas in the same order as mSelectPath, that index also fits mSelectPath: deleting the
        // second of three photos calls remove(1) and redraws a grid of two.
        final int position = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(position);
                photoPath(mSelectPath);
                break;
        }
    }
}
