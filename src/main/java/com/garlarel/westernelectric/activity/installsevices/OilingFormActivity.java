/*
 * A form screen that loads activity_oiling_form and closes itself when its back, finish or save
 * button is tapped. None of those buttons stores or sends anything; each calls finish() and
 * returns to the previous screen. onCreate must call initview before setLisetener, since the
 * listeners are set on the views initview finds. Unlike the 02 form, it keeps the header title
 * from the layout.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.ui.PromptDialog;

public class OilingFormActivity extends BaseActivity {

    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivBank;

    private TextView tvSecondSave;
    private TextView tvSecondFinish;
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oiling_form);
        initview();
        setLisetener();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank://返回
                finish();
                break;
            case R.id.tv_second_finish:
                finish();
                break;
            case R.id.tv_second_save:
                finish();
                break;
        }
    }

    /**
     * 利用setOnClickListener()方法来跟踪点击事件
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        tvSecondFinish.setOnClickListener(this);
        tvSecondSave.setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date_second);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date_second);

        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);

        tvSecondFinish = (TextView) findViewById(R.id.tv_second_finish);
        tvSecondSave = (TextView) findViewById(R.id.tv_second_save);

    }
}
