/*
 * Shows the cooling-system step of accessory installation on the shared inspection layout. It
 * fills in the titles and body text, shows the component-info link and hides the data-collection
 * label. onCreate inflates the layout, then initview looks up the views, then setLisetener
 * registers this activity as the click listener, so taps on the six registered views arrive in
 * onClick, which either closes the screen or opens another one through jumpTo.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.ui.DataCollectionDialog;

public class AccessoryInstall03Activity extends BaseActivity {
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private TextView tvOneTitle;
    private TextView tvSecondTitle;
    private TextView tvContent;
    private RelativeLayout save;
    private TextView tvVisible;
    private TextView tvDataCollection;
    private DataCollectionDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        // initview has to run before setLisetener, because the listeners are attached to fields
        // that initview assigns; in the other order those fields are still null and the first
        // setOnClickListener call throws a NullPointerException.
        initview();
        setLisetener();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an id not listed here falls through with no action.
        // The back icon and the save area both end in finish, so on this screen completing and
        // going back leave the same way.
        switch (view.getId()) {
            case R.id.iv_service_bank://返回
                finish();
                break;
            case R.id.iv_process_preview://流程预览
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_resource_allocation://资源调配
                jumpTo(EmergencyManagementActivity.class, false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.save://完成
                finish();
                break;
            case R.id.tv_visible://组件信息表
                jumpTo(ComponentInfoFormActivity.class, false);
                break;
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        save.setOnClickListener(this);
        tvVisible.setOnClickListener(this);
    }

    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        save = (RelativeLayout) findViewById(R.id.save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("附件安装");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("冷却系统安装：");
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.lqxtaz);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        // Made visible explicitly because this layout is also used by the next accessory step;
        // here it becomes the link that onClick uses to open the component info form.
        tvVisible.setVisibility(View.VISIBLE);
        tvVisible.setText("产品实际安装各类组件信息表");
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        // INVISIBLE hides the label but keeps its space in the layout, unlike GONE, so the
        // surrounding views do not shift.
        tvDataCollection.setVisibility(View.INVISIBLE);
    }
}
