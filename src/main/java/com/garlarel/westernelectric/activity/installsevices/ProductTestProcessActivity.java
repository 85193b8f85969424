/*
 * Shows the product-test process as five tappable step rows plus header icons, and routes each tap
 * to another screen through the inherited jumpTo. onCreate builds a Volley queue and a Gson
 * instance, then calls initview and setLisetener in that order, because the listeners are attached
 * to fields that initview fills. The header icons share this activity's own onClick. The back
 * icon, the finish row and each step row get their own anonymous listeners. The queue is stopped
 * in onDestroy, so its lifetime matches this screen.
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

/**
 * 产品试验工序
 */

public class ProductTestProcessActivity extends BaseActivity {

    private TextView tvServiceTitle;
    private ImageView ivBack;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private RelativeLayout rlCheckValve;
    private RelativeLayout rlDeflatedCheck;
    private RelativeLayout rlOilLevelAdjust;
    private RelativeLayout rlCasingCheck;
    private RelativeLayout rlClampCheck;
    private RelativeLayout saveProductTest;
    private TextView tvCheckValve;
    private TextView tvDeflatedCheck;
    private TextView tvOilLevelAdjust;
    private TextView tvCasingCheck;
    private TextView tvClampCheck;
    private TextView tvFinishOrSave;

    private Gson gson;
    private RequestQueue queue;

    /**
     * activity的初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_test_process);
        // Built from the application context rather than from the activity, and stopped again in
        // onDestroy.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before the superclass teardown, so its dispatcher threads end together
        // with this screen.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the three header icons reach this method, since setLisetener registers this
        // activity for them alone; any other id falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
        }
    }

    /**
     * activity的布局初始化操作
     */
    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);

        // Each step row is an include of the same layout. The lookup therefore finds the include's
        // root by its own id first, then searches inside it for the shared child id rl. Searching
        // the whole page for rl would return the first row every time.
        rlCheckValve = (RelativeLayout) findViewById(R.id.ic_check_valve).findViewById(R.id.rl);
        rlDeflatedCheck = (RelativeLayout) findViewById(R.id.ic_deflated_check).findViewById(R.id.rl);
        rlOilLevelAdjust = (RelativeLayout) findViewById(R.id.ic_oil_level_adjust).findViewById(R.id.rl);
        rlCasingCheck = (RelativeLayout) findViewById(R.id.ic_casing_check).findViewById(R.id.rl);
        rlClampCheck = (RelativeLayout) findViewById(R.id.ic_clamp_check).findViewById(R.id.rl);
        saveProductTest = (RelativeLayout) findViewById(R.id.save_product_test);

        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        // Text views are found the same way, through each include's root, because every row
        // carries a child with the id tv.
        tvCheckValve = (TextView) findViewById(R.id.ic_check_valve).findViewById(R.id.tv);
        tvDeflatedCheck = (TextView) findViewById(R.id.ic_deflated_check).findViewById(R.id.tv);
        tvOilLevelAdjust = (TextView) findViewById(R.id.ic_oil_level_adjust).findViewById(R.id.tv);
        tvCasingCheck = (TextView) findViewById(R.id.ic_casing_check).findViewById(R.id.tv);
        tvClampCheck = (TextView) findViewById(R.id.ic_clamp_check).findViewById(R.id.tv);
        tvFinishOrSave = (TextView) findViewById(R.id.tv_finish_or_save);
        tvFinishOrSave.setText("完成");

        // All five rows come from one included layout, so each row's title has to be assigned
        // here.
        tvCheckValve.setText("阀门检查");
        tvDeflatedCheck.setText("进一步放气检查");
        tvOilLevelAdjust.setText("储油柜油位调整");
        tvCasingCheck.setText("套管检查");
        tvClampCheck.setText("铁芯夹件接地检查");
    }

    /**
     * 为Items setOnClickListener
     */
    private void setLisetener() {

        // These icons go to this activity's onClick, which switches on the view id.
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The finish row passes true to jumpTo, while every step row below passes false.
        saveProductTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductTestActivity.class, true);
            }
        });
        // Each step row opens its own activity, numbered 01 to 05 in the same order the rows are
        // labelled in initview.
        rlCheckValve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductTest01Activity.class, false);
            }
        });
        rlDeflatedCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductTest02Activity.class, false);
            }
        });
        rlOilLevelAdjust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductTest03Activity.class, false);
            }
        });
        rlCasingCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductTest04Activity.class, false);
            }
        });
        rlClampCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(ProductTest05Activity.class, false);
            }
        });
    }
}
