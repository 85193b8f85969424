/*
 * Shows the vacuum-and-nitrogen-purge step (抽真空排氮) of the install services flow by reusing a
 * shared inspection page layout and adapting its texts. onCreate inflates the layout. initview
 * then looks up the views, sets this step's title and content, and hides the parts the step does
 * not use. setLisetener then wires the clickable views to this activity's onClick. The back image
 * closes the screen, and the save area moves on to BodyCheckActivity.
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

/**
 * 抽真空排氮
 */
public class VacuumNitrogenActivity extends BaseActivity{
    private ProgressBar pbPercent,pbEndDate;
    private TextView tvPercent,tvEndDate,tvOneTitle,tvSecondTitle,tvContent,tvVisible,tvDataCollection;
    private ImageView ivBank,ivProcessPreview,ivResourceAllocation;
    private RelativeLayout save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_inspection_01);
        // initview must run before setLisetener, because the listener setup calls methods on the
        // view fields that initview fills; in the other order those fields would still be null.
        initview();

        setLisetener();
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the save area have cases here; a click from either of the two
        // other registered images matches nothing and leaves the screen unchanged.
        switch (v.getId()){
            case R.id.iv_service_bank:
                finish();
                break;

            case R.id.save:
                jumpTo(BodyCheckActivity.class,true);
                break;
        }
    }

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void initview() {

        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        save = (RelativeLayout) findViewById(R.id.save);
        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("抽真空排氮");
        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);
        // GONE removes the second title from the layout, while the two views set below are made
        // INVISIBLE, which hides them but keeps their space.
        tvSecondTitle.setVisibility(View.GONE);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.czk);
        tvVisible = (TextView) findViewById(R.id.tv_visible);
        tvVisible.setVisibility(View.INVISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
    }

}
