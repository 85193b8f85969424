/*
 * Records one installation stage, identified by the stage code "42", by attaching up to six
 * photos. The user then either uploads them as finished or picks an unfinished route from a bottom
 * popup. onCreate reads the install service id from shared preferences, builds the views,
 * listeners and photo grid, then calls the inherited startStageInstall and getProcess with that
 * id. getProcess also receives the progress bars and texts that initview looked up. The selected
 * paths live in mSelectPath, and photoPath rebuilds the grid's list datas from them whenever the
 * picker returns or a photo is deleted.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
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
import com.garlarel.westernelectric.pop.ResourceAllocationPopupwindown;
import com.garlarel.westernelectric.util.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 变压器清洗及喷漆或补漆页面
 */

public class ProductTestSprayLacquerActivity extends BaseActivity implements GridViewAddAdpter.Callback {

    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    private static final int REQUEST_IMAGE = 2;
    private GridViewAddAdpter gridViewAddImgesAdpter;      //用于展示选择的图片的GridView的adapter
    private String installServiceId;          //安装服务的id
    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;
    /**
     * Holds whatever RequestParams.upload returned for the last upload; it is handed straight to
     * judgeJumpPage.
     */
    private String jumpState;                   //页面是否跳转的标志

    /**
     * Each entry is a map with the single key path, rebuilt by photoPath in the same order as
     * mSelectPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();             //用于展示选择的图片的GridView的数据源
    /**
     * Replaced wholesale by the picker's result list, while deletions from the grid remove entries
     * from it in place.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();               //选择的图片地址的集合
    private TextView tvEndDate;
    private TextView tvPercent;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private TextView tvDataCollection;
    private GridView gvSelectPicture;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvSave;
    private TextView tvUnfinished;

    /**
     * Static handle assigned to the current activity in onCreate.
     */
    public static ProductTestSprayLacquerActivity instance;


    /**
     * activity的初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        instance = this;
        // getString falls back to null when no id has been saved, and that value is passed on
        // unchanged to the stage, progress and upload calls.
        installServiceId = getSharedPreferences("installServiceId", MODE_PRIVATE)
                .getString("installServiceId", null);

        // initview must run first, because setLisetener, setAdapter and getProcess all use views
        // it looks up and would otherwise meet null fields.
        initview();
        setLisetener();
        setAdapter();
        startStageInstall("42", installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }


    /**
     * 对GridView设置adapter及数据源adapter
     */
    private void setAdapter() {

        // The adapter receives the datas list itself, so photoPath only has to change that list
        // and notify the adapter. The activity, which implements the adapter's Callback, is passed
        // in twice.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);

        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ProductTestSprayLacquerActivity.this, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 6);
                // 设置数量模式（多选）
                intent.putExtra("select_count_mode", 1);
                // Passing the current selection as default_list makes the picker open with those
                // photos already chosen, so its result is the full new set rather than an addition
                // to it.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }


    /**
     * 接收相册选择图片的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a pick that does not end with RESULT_OK, leaves the current
        // selection and grid untouched.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
//                获取选择的图片的地址的集合
                mSelectPath = data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }
        }
    }

    /**
     * 选择图片后将图片地址添加到用于展示选择的图片的GridView的数据源
     *
     * @param photo
     */
    private void photoPath(ArrayList<String> photo) {
        // Clearing first makes the grid mirror the given list exactly: three paths after deleting
        // one of four give three maps, not seven.
        datas.clear();
        for (int i = 0; i < photo.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("path", photo.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();       //更新展示选择图片的gridView
    }


    /**
     * 处理页面按钮的点击事件
     */
    @Override
    public void onClick(View view) {
        // The finish button uploads only when at least one photo is selected; with an empty list
        // it only shows a prompt and stays on this page.
        switch (view.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;

            //工序预览
            case R.id.iv_process_preview:
                // Sends this page's stage code under the key unfinishedPage, the same pair that
                // the popup's jump buttons send.
                jumpTo(ProcessPerviewActivity.class, false, "unfinishedPage","42");
                break;

            //资源调配
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;

            //安装日志
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;

            //保存并完成
            case R.id.tv_finish_or_save:
                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                } else {
                    toast("上传数据中，请等待...");
                    // The upload gets this stage code and the service id. Its returned string then
                    // decides, through judgeJumpPage, what happens next.
                    jumpState = RequestParams.upload(mSelectPath, "42", installServiceId);
                    judgeJumpPage(jumpState, true);
                }

                break;

            //未完成
            case R.id.tv_unfinished:

                // A new popup is built on every tap and stored in the field, which itemsOnClick
                // later uses to dismiss the one that is showing.
                resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(ProductTestSprayLacquerActivity.this, itemsOnClick);
                //在页面底部显示PopupWindow
                resourceAllocationPopupwindown.showAtLocation(findViewById(R.id.ll_install_service),
                        Gravity.BOTTOM, 0, 0);

                break;

        }
    }

    /**
     * 为Items setOnClickListener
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
     * activity的布局初始化操作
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
        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);
        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);

        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("变压器清洗及喷漆或补漆（根据协议要求）");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.cpsy_pqbq);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        // INVISIBLE keeps the data-collection view's space in the layout, whereas the second title
        // above is GONE and takes no space.
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);
    }

    @Override
    public void click(View v) {
        // The tag holds the tapped item's position. Unboxing it to int makes remove pick the index
        // overload rather than remove(Object), so tag 1 on [a, b, c] leaves [a, c] before the grid
        // is rebuilt.
        int i = (int) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(i);
                photoPath(mSelectPath);
                break;
        }
    }

    /**
     * 处理PopupWindown的响应事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // This listener is a field initializer, but it reads resourceAllocationPopupwindown
            // only when clicked, which is after the tv_unfinished branch has created and shown the
            // popup.
            switch (v.getId()) {
                // Each jump button starts its jump with the unfinishedPage key and stage code,
                // then closes the popup; cancel only closes it.
                case R.id.btn_jump_process:
                    jumpTo(JumpProcessActivity.class, false, "unfinishedPage","42");
                    resourceAllocationPopupwindown.dismiss();
                    break;

                case R.id.btn_resource_allocation:
                    jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage","42");
                    resourceAllocationPopupwindown.dismiss();
                    break;

                case R.id.btn_otc_aid:
                    jumpTo(FieldAidActivity.class, false, "unfinishedPage","42");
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
}
