/*
 * Runs the pre-test inspection stage, where the user has to attach photos before the stage can be
 * saved. onCreate reads the install service id from shared preferences, binds the views, wires the
 * listeners and the photo grid, then passes the stage code "37" and the service id to
 * startStageInstall and getProcess. The photo picker's result replaces mSelectPath, and photoPath
 * rebuilds the grid's list from it; the grid's delete buttons call back into click, which removes
 * one path and rebuilds again. Saving needs at least one photo, uploads the paths with the stage
 * code and service id, and passes the result to judgeJumpPage; the unfinished button opens a popup
 * that leads to other screens.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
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

public class ProductTestActivity extends BaseActivity implements GridViewAddAdpter.Callback {

    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static ProductTestActivity instance = null;

    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog;

    private TextView tvSave, tvUnfinished;


    private TextView tvOneTitle, tvSecondTitle, tvContent, tvDataCollection;

    private ProgressBar pbPercent, pbEndDate;

    private TextView tvPercent, tvEndDate;

    /**
     * Backing list of the photo grid: one map per selected path, each with the single key "path",
     * always rebuilt from mSelectPath by photoPath.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();

    private GridViewAddAdpter gridViewAddImgesAdpter;

    private ResourceAllocationPopupwindown resourceAllocationPopupwindown;


    /**
     * 图片地址
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * 选择图片的请求码
     */
    private static final int REQUEST_IMAGE = 2;

    /**
     * 获取服务单存储
     */
    private String installServiceId;
    /**
     * 定义全局变量，判断是否跳转下一阶段
     */
    private String jumpState;
    private GridView gvSelectPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_inspection_01);

        instance = this;

        // installServiceId is null when nothing is stored under that key, and is then passed on as
        // is to the stage, progress and upload calls.
        SharedPreferences share = getSharedPreferences("installServiceId", Activity.MODE_PRIVATE);
        installServiceId = share.getString("installServiceId", null);

        initview();

        setLisetener();

        // setAdapter uses gvSelectPicture from initview, so it must follow it; the stage and
        // progress calls below then receive the progress bars and text views that initview has
        // already looked up.
        setAdapter();

        //开始往后台发送数据，走装配流程
        startStageInstall("37", installServiceId);
        //请求服务端，获取当前进度
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * 配置adapter和设置gridview点击事件：编辑状态下点击添加按钮打开选择图片
     */
    private void setAdapter() {
        // The adapter receives datas and this activity, which implements
        // GridViewAddAdpter.Callback, so per-item button clicks in the grid land in click below.
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, this);
        gvSelectPicture.setAdapter(gridViewAddImgesAdpter);

        // Any grid item opens the picker, whatever its position, with the camera shown, at most 6
        // photos, select mode 1 and the current selection.
        gvSelectPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击添加  添加图片
                Intent intent = new Intent(ProductTestActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 6);
                intent.putExtra("select_count_mode", 1);
                // default_list is only sent once something is selected, so the first pick starts
                // empty and later picks start from mSelectPath.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回照片
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The returned list replaces mSelectPath rather than adding to it: keeping 2 of 4
            // photos in the picker leaves exactly 2 paths.
            mSelectPath = data.getStringArrayListExtra("select_result");
            photoPath(mSelectPath);
        }
    }

    /**
     * 将拍摄的照片添加到gridView中，重新刷新list重新拼装
     *
     * @param paths
     */
    private void photoPath(ArrayList<String> paths) {
        // The list is cleared and refilled in place, so it stays the same object handed to the
        // adapter in setAdapter; paths [a, b] give two maps, {path=a} and {path=b}.
        datas.clear();
        for (int i = 0; i < paths.size(); i++) {
            Map<String, Object> bean = new HashMap<>();
            bean.put("path", paths.get(i));
            datas.add(bean);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();//刷新列表
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false,"unfinishedPage","37");
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.tv_unfinished:
                 // A new popup is built on each tap and stored in the field, so itemsOnClick
                 // dismisses the one currently shown; it appears at the bottom of
                 // ll_install_service.
                 resourceAllocationPopupwindown = new ResourceAllocationPopupwindown(ProductTestActivity.this,
                        itemsOnClick);
                resourceAllocationPopupwindown.showAtLocation(
                        findViewById(R.id.ll_install_service), Gravity.BOTTOM, 0, 0);

                break;
            case R.id.tv_finish_or_save:
                //上传操作图片，并判断是否跳转下一阶段

                if (mSelectPath.size() <= 0) {
                    toast("请添加操作图片");
                    return;
                }else {
                    toast("上传数据中，请等待...");
                    // Uses the same "37" as startStageInstall and the jumpTo extras; the returned
                    // string is kept in jumpState and passed straight to judgeJumpPage with true.
                    jumpState= RequestParams.upload(mSelectPath, "37", installServiceId);
                    judgeJumpPage(jumpState, true);
                    break;
                }
        }

    }


      /**
       * Handles the popup's buttons: each of the three action buttons opens its screen with the
       * "unfinishedPage" extra "37" and then dismisses the popup, cancel only dismisses, and other
       * ids are ignored.
       */
      private View.OnClickListener itemsOnClick=new View.OnClickListener() {

          @Override
          public void onClick(View v) {

              switch (v.getId()) {

                  case R.id.btn_resource_allocation://配置资源
                      jumpTo(EmergencyManagementActivity.class, false, "unfinishedPage","37");
                      resourceAllocationPopupwindown.dismiss();
                      break;

                  case R.id.btn_jump_process://跳转流程
                      jumpTo(JumpProcessActivity.class, false, "unfinishedPage","37");
                      resourceAllocationPopupwindown.dismiss();
                      break;

                  case R.id.btn_otc_aid://OTC工具帮助

                      jumpTo(FieldAidActivity.class, false, "unfinishedPage","37");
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

    /**
     * 设置点击事件
     */
    private void setLisetener() {
        // Must follow initview, which assigns every field used here.
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvUnfinished.setOnClickListener(this);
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

        tvUnfinished = (TextView) findViewById(R.id.tv_unfinished);

        tvSave = (TextView) findViewById(R.id.tv_finish_or_save);

        tvOneTitle = (TextView) findViewById(R.id.tv_one_title);
        tvOneTitle.setText("试验前的检查");

        tvSecondTitle = (TextView) findViewById(R.id.tv_second_title);

        // GONE takes the second title out of the layout entirely, while the data collection label
        // below is only INVISIBLE and keeps its space.
        tvSecondTitle.setVisibility(View.GONE);

        tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(R.string.syqjc);
        // Lets the long syqjc text scroll inside the TextView instead of being cut off.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvDataCollection.setVisibility(View.INVISIBLE);
        gvSelectPicture = (GridView) findViewById(R.id.gv_select_picture);


    }

    @Override
    public void click(View v) {
        // 添加编辑图片的点击事件
        int positon = (Integer) v.getTag();
        // positon unboxes to int, so mSelectPath.remove picks ArrayList.remove(int) and deletes by
        // index; [a, b, c] with tag 1 leaves [a, c], and the grid rebuilds to two items.
        switch (v.getId()) {
            case R.id.bt_del:
                // 删除GridView中的一个图片对象
                mSelectPath.remove(positon);
                photoPath(mSelectPath);
                break;
            default:
                break;
        }
    }


}
