/*
 * Shows the core and clamp grounding step of the pre-test product inspection on the shared
 * activity_open_inspection_01 layout. onCreate inflates the layout, initview binds the views and
 * writes the step texts, and setLisetener makes this activity the click listener. onClick finishes
 * the screen for the back icon and the save area, and opens the process preview, emergency
 * management or install log screen for the others. No upload or progress request happens here; the
 * texts are the only part that differs from the neighbouring step screens.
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

public class ProductTest05Activity extends BaseActivity {
    /**
     * tvVisible and tvDataCollection are set INVISIBLE in initview, keeping their layout space
     * while showing nothing.
     */
    private TextView tvOneTitle, tvSecondTitle, tvContent, tvVisible, tvDataCollection;

    private ProgressBar pbPercent, pbEndDate;

    private TextView tvPercent, tvEndDate;

    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;

    private RelativeLayout save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed before initview, since findViewById returns null for views that are not in the
        // content view yet.
        setContentView(R.layout.activity_open_inspection_01);

        initview();

        // Relies on initview having run: every field it touches is assigned there, and calling it
        // first throws a NullPointerException.
        setLisetener();


    }

    @Override
    public void onClick(View v) {

        // Back icon and save area both finish(); registered views without a case, like tv_visible,
        // fall through with no effect.
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.save:
                finish();
                break;
        }

    }

    /**
     * 设置点击事件
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        save.setOnClickListener(this);
        tvVisible.setOnClickListener(this);
    }

    /**
     * 初始化布局，从界面上获取id并赋值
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

        save = (RelativeLayout) findViewById(R.id.save);

        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        // The breadcrumb is identical on all numbered step screens, while the second title and
        // content vary per step.
        tvOneTitle.setText("产品试验>试验前的检查");

        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);

        tvSecondTitle.setText("铁芯夹件接地检查:");

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText("铁芯和夹件的接地引出套管与电抗器外壳应可靠接地。");
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.INVISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);

    }
}
