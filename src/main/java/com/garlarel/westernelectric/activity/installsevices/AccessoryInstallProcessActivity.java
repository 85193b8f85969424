/*
 * Lists the six accessory-installation sub-steps as tappable rows and opens the matching screen
 * for each. The rows are six copies of an included item, so initview finds each include by its own
 * id and then the shared rl and tv ids inside it, and every label is set in code. setLisetener
 * attaches one anonymous listener per row, plus one for back, which closes the screen, and one for
 * the save area, which moves on to the high-pressure casing process screen. A Volley queue and a
 * Gson instance are created in onCreate, and the queue is stopped in onDestroy.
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

public class AccessoryInstallProcessActivity extends BaseActivity {
    private ImageView ivBack;
    private RelativeLayout saveAccessoryInstall;
    private TextView tvServiceTitle;
    private RelativeLayout rlAccessoryInstall1;
    private TextView tvAccessoryInstall1;
    private RelativeLayout rlAccessoryInstall2;
    private TextView tvAccessoryInstall2;
    private RelativeLayout rlAccessoryInstall3;
    private TextView tvAccessoryInstall3;
    private RelativeLayout rlAccessoryInstall4;
    private TextView tvAccessoryInstall4;
    private RelativeLayout rlAccessoryInstall5;
    private TextView tvAccessoryInstall5;
    private RelativeLayout rlAccessoryInstall6;
    private TextView tvAccessoryInstall6;
    private TextView tvFinishOrSave;

    private RequestQueue queue;
    private Gson gson;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessory_install_process);
        // onDestroy calls queue.stop without a null check, so the queue has to be created here in
        // onCreate.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        initview();
        setLisetener();
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before the superclass teardown runs.
        queue.stop();
        super.onDestroy();
    }

    private void initview() {
        ivBack = (ImageView) findViewById(R.id.iv_service_bank);
        // All six included rows reuse the ids rl and tv, so each lookup first finds the include
        // and then searches inside it; calling findViewById(R.id.rl) on the activity would return
        // only one of the rows.
        rlAccessoryInstall1 = (RelativeLayout) findViewById(R.id.ic_fjkgaz).findViewById(R.id.rl);
        rlAccessoryInstall2 = (RelativeLayout) findViewById(R.id.ic_flaz).findViewById(R.id.rl);
        rlAccessoryInstall3 = (RelativeLayout) findViewById(R.id.ic_lqxtaz).findViewById(R.id.rl);
        rlAccessoryInstall4 = (RelativeLayout) findViewById(R.id.ic_cxzzaz).findViewById(R.id.rl);
        rlAccessoryInstall5 = (RelativeLayout) findViewById(R.id.ic_qtfian).findViewById(R.id.rl);
        rlAccessoryInstall6 = (RelativeLayout) findViewById(R.id.ic_ypps).findViewById(R.id.rl);
        saveAccessoryInstall = (RelativeLayout) findViewById(R.id.save_accessory_install);
        tvServiceTitle = (TextView) findViewById(R.id.tv_service_title);
        tvServiceTitle.setText("紧急事件处理");
        tvAccessoryInstall1 = (TextView) findViewById(R.id.ic_fjkgaz).findViewById(R.id.tv);
        tvAccessoryInstall2 = (TextView) this.findViewById(R.id.ic_flaz).findViewById(R.id.tv);
        tvAccessoryInstall3 = (TextView) findViewById(R.id.ic_lqxtaz).findViewById(R.id.tv);
        tvAccessoryInstall4 = (TextView) findViewById(R.id.ic_cxzzaz).findViewById(R.id.tv);
        tvAccessoryInstall5 = (TextView) findViewById(R.id.ic_qtfian).findViewById(R.id.tv);
        tvAccessoryInstall6 = (TextView) findViewById(R.id.ic_ypps).findViewById(R.id.tv);
        tvFinishOrSave = (TextView) findViewById(R.id.tv_finish_or_save);
        // The bottom button reads "完成" (finish); its tap is handled through the
        // save_accessory_install area.
        tvFinishOrSave.setText("完成");
        tvAccessoryInstall1.setText("分接开关安装");
        tvAccessoryInstall2.setText("法兰安装");
        tvAccessoryInstall3.setText("冷却系统安装");
        tvAccessoryInstall4.setText("出线装置安装");
        tvAccessoryInstall5.setText("其他附件安装");
        tvAccessoryInstall6.setText("油品配送");
    }


    private void setLisetener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save area passes true to jumpTo, while every row below passes false.
        saveAccessoryInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(HighPressureCasingProcessActivity.class, true);
            }
        });
        // Rows one to four open AccessoryInstall01 to 04 in order; row five opens the
        // other-accessory process list and row six opens oil distribution.
        rlAccessoryInstall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(AccessoryInstall01Activity.class, false);
            }
        });
        rlAccessoryInstall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(AccessoryInstall02Activity.class, false);
            }
        });
        rlAccessoryInstall3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(AccessoryInstall03Activity.class, false);
            }
        });
        rlAccessoryInstall4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(AccessoryInstall04Activity.class, false);
            }
        });
        rlAccessoryInstall5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(OtherAccessoryInstallProcessActivity.class, false);
            }
        });
        rlAccessoryInstall6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(OilsDistributionActivity.class, false);
            }
        });
    }
}
