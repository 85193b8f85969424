/*
 * Shows a read-only screen for another step of the sealing test, built on the shared
 * activity_open_inspection_01 layout with its own subtitle and description. Nothing is fetched or
 * uploaded. onCreate binds the views and then wires the click listeners, in that order because the
 * wiring reads the bound fields. The header icons navigate with jumpTo, and the save area closes
 * the screen.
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

public class SealingTest03Activity extends BaseActivity  {


    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;
    private RelativeLayout save;


    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent,tvOneTitle,tvSecondTitle,tvContent,tvVisible,tvDataCollection;
    private TextView tvEndDate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        initview();
        setLisetener();
    }

    /**
     * Back and save both end the activity. Process preview, resource allocation and install log
     * each open their screen through jumpTo without extras. Unmatched ids hit the empty default
     * branch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_service_bank://返回键
                finish();
                break;
            case R.id.iv_process_preview://流程预览
                jumpTo(ProcessPerviewActivity.class,false);
                break;
            case R.id.iv_resource_allocation://安装报警
                jumpTo(EmergencyManagementActivity.class,false);
                break;
            case R.id.iv_install_log://安装日志
                jumpTo(InstallLogActivity.class,false);
                break;

            case R.id.save://确认并下一步
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Depends on initview having run first; each view registered here is looked up there.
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
     * Sets the fixed title, subtitle and description for this step. tvVisible and tvDataCollection
     * are hidden with INVISIBLE, which keeps their space in the layout. The progress views and the
     * percent and end-date labels are looked up but left unchanged.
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
        save=(RelativeLayout)findViewById(R.id.save);

        tvOneTitle=findViewById(R.id.tv_one_title);
        tvOneTitle.setText("密封性试验及静放");
        tvSecondTitle=findViewById(R.id.tv_second_title);
        tvSecondTitle.setText("吸湿器安装:");
        tvContent=findViewById(R.id.tv_content);
        tvContent.setText("安装吸湿器。");
        tvVisible=(TextView)findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.INVISIBLE);
        tvDataCollection=(TextView)findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
    }
}
