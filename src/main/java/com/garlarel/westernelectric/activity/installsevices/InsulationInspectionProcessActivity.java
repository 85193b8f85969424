/*
 * Shows a step menu with two included rows and a save row. Each row opens its own screen, and the
 * save row moves on to VacuumAndOilingProcessActivity. A Volley request queue is created in
 * onCreate and stopped in onDestroy.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;

public class InsulationInspectionProcessActivity extends BaseActivity {

    private Gson gson;
    private RequestQueue queue;

    private ImageView ivBack;
    private TextView tvFinishOrSave;

    private RelativeLayout rlInsulationInspection, saveInsulationInspection, rlOilsDistributionSecond;

    private TextView tvServiceTitle, tvInsulationInspection, tvOilsDistribution;

    /**
     * initview must run before setLisetener, because the listeners are attached to the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insulation_inspection_process);
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
    }

    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);

        // Both included rows use the same inner ids rl and tv, so each lookup starts from its
        // include's root; a search from the activity would return the same view for both rows.
        rlInsulationInspection = (RelativeLayout) findViewById(R.id.ic_insulation_inspection).findViewById(R.id.rl);
        rlOilsDistributionSecond = (RelativeLayout) findViewById(R.id.ic_oils_distribution_second).findViewById(R.id.rl);
        saveInsulationInspection = (RelativeLayout) findViewById(R.id.save_insulation_inspection);

        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        tvServiceTitle.setText("紧急事件处理");

        tvInsulationInspection = (TextView) findViewById(R.id.ic_insulation_inspection).findViewById(R.id.tv);
        tvOilsDistribution = (TextView) findViewById(R.id.ic_oils_distribution_second).findViewById(R.id.tv);

        tvFinishOrSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvFinishOrSave.setText("完成");
        tvInsulationInspection.setText("绝缘检查");
        tvOilsDistribution.setText("油品配送");
    }

    private void setLisetener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The save row passes true to jumpTo, while the two step rows below pass false.
        saveInsulationInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(VacuumAndOilingProcessActivity.class, true);
            }
        });

        rlInsulationInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(InsulationInspectionActivity.class, false);
            }
        });

        rlOilsDistributionSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(OilsDistributionActivity.class, false);
            }
        });
    }

    /**
     * The queue is stopped before super.onDestroy, and only if it exists.
     */
    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

}
