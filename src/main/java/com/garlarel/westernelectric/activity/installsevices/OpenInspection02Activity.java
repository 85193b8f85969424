/*
 * Drives the second open-box inspection stage, a body check, on the same layout as the first
 * stage. initview retitles the screen, fills the content text with an HTML checklist and reveals
 * an extra button leading to a transformer acceptance list. Beyond that, it reports stage "2"
 * using the service id from shared preferences, loads progress, and manages up to six photos, kept
 * as paths in mSelectPath and mirrored into the adapter's datas list by photoPath. Saving requires
 * at least one photo before uploading for stage "2", and the unfinished popup forwards to other
 * screens tagged with the same stage. initview must run before the listener and adapter setup.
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
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.ui.DataCollectionDialog;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @Description: 开箱验收，活动二：本体检查
 */
public class OpenInspection02Activity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Holds the newest created instance; because it is static, it stays reachable after the
     * activity finishes until another instance replaces it.
     */
    public static OpenInspection02Activity instance;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvSave;
    private TextView tvDataCollection;
    private TextView tvEndDate;
    private TextView tvPercent;
    private TextView tvUnfinished;
    private TextView tvSecondTitle;
    private ProgressBar pbEndDate;
    /**
     * Extra button in the shared layout, made visible only by this stage.
     */
    private TextView tvVisible;
    private ProgressBar pbPercent;
    private TextView tvContent;
    private String jumpState;
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    private String installServiceId;
    private DataCollectionDialog dialog;
    //选择图片上传
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Shared with the adapter and refilled in place by photoPath, so the adapter never needs a new
     * list.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridView gvSelectPicture;
    /**
     * Chosen image paths; replaced by each selector result and pruned by index on delete.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private static final int REQUEST_IMAGE = 2;
    /**
     * Checklist shown in tvContent; its four numbered items are joined by <br> tags, which
     * Html.fromHtml turns into line breaks.
     */
    private String xx = "1、本体外观应没有明显的损伤、变形、渗油。<br>2、" +
            "本体上各类铜阅、蝶阀、油样活门是否完好、无渗漏。<br>3、" +
            "本体内干燥空气压力应在0.015-0.03Mpa之间。<br>4、" +
            "本体左右、前后中心线与用户所标基础中心线位置重合，查看本体下部是否有“减震”材料，本体底部、四周（脚）与基础间应无悬空现象。" +
            "若有需用薄钢板调整。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the first stage's layout; the differences are applied in initview.
        setContentView(R.layout.activity_open_inspection_01);
        instance = OpenInspection02Activity.this;
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        // Same preferences file and key as stage one, so both stages act on the same saved service
        // id, or on null if none was stored.
        installServiceId = preferences.getString("installServiceId", null);
        initview();
        setLisetener();
        setAdapter();
        // "2" is this stage's number and is repeated in the upload and in every "unfinishedPage"
        // extra.
        startStageInstall("2", installServiceId);
        getProcess(installServiceId,pbPercent,pbEndDate,tvPercent,tvEndDate);
    }

    /**
     * 设置适配器
     * 选择图片上传
     */
    private void setAdapter() {
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OpenInspection02Activity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 6);
                intent.putExtra("select_count_mode", 1);
                // Preselects the current photos so the selector returns the whole new set,
                // replacing the old selection rather than adding to it.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    /**
     * 选择图片上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled selection leaves mSelectPath and the grid unchanged.
            if (resultCode == RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    private void photoPath(ArrayList<String> mSelectPath) {
        // Creates one map keyed "path" per path, in selection order; for example, after deleting
        // one of four photos the grid holds three cells.
        datas.clear();
        for (int n = 0; n < mSelectPath.size(); n++) {
            Map<String, Object> itemsData = new HashMap<>();
            itemsData.put("path", mSelectPath.get(n));
            datas.add(itemsData);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * 选择图片上传
     */
    @Override
    public void click(View v) {
        // The tag is the cell position; as an int it selects remove(int), so the photo is deleted
        // by index rather than by value.
        int tag = (Integer) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(tag);
                photoPath(mSelectPath);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage", "2");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_finish_or_save:
                // Upload is blocked until at least one photo is chosen.
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                }
                toast("上传数据中，请等待...");
                // The returned state string is handed to judgeJumpPage to pick the next screen.
                jumpState = RequestParams.upload(mSelectPath, "2", installServiceId);
                judgeJumpPage(jumpState, true);
                break;
            case R.id.tv_unfinished:
                // Each tap creates a new popup and overwrites the field, which itemsOnClick relies
                // on to dismiss the visible one.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(OpenInspection02Activity.this, itemsOnClick);
                //显示窗口
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);
                break;
            // Only this stage registers the visible button, which opens the transformer acceptance
            // list without stage extras.
            case R.id.tv_visible:
                jumpTo(TransformerAcceptanceListActivity.class, false);
                break;
        }
    }

    /**
     * 未完成点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        // Cancel only closes the popup; the other options open their screen with unfinishedPage
        // "2" and then close it.
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel:
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage", "2");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage", "2");
                    resourceAllocationPopupwindown.dismiss();
                    break;
                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage", "2");
                    resourceAllocationPopupwindown.dismiss();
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
        // Each tap creates and shows a new data collection dialog.
        tvDataCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DataCollectionDialog(OpenInspection02Activity.this);
                dialog.show();
            }
        });
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
        // The title, the content text and the visible button are set here to turn the stage-one
        // layout into the body check screen.
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("本体检查");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(Html.fromHtml(xx));
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.VISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
    }
}
