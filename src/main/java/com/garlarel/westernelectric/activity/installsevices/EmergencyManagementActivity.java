/*
 * Lets a user fill in an emergency-handling form with up to six photos and either submit it or
 * submit it and then jump to another stage of the install task. On creation it reads the task id
 * and type from shared preferences and the unfinished stage from the launching intent, binds all
 * views, wires listeners, and asks the server for each stage's completion state so setData can
 * colour the stage labels. mSelectPath is the single source of the chosen images; photoPath
 * mirrors it into datas for the grid. Both submit paths validate the same ten text fields and call
 * submitResourceAllocation with a different flag, and the shared Flag field decides in the
 * response callback whether the screen just finishes or hands the stored jumpPage to judgeJumpPage
 * and finishPage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.GridViewAddAdpter;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.JumpProcessPop;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <功能描述> 应急流程
 */
public class EmergencyManagementActivity extends BaseActivity implements GridViewAddAdpter.Callback {
    /**
     * Filled by initview and handed, with pbEndDate and tvPercent, to getProcess in onCreate;
     * nothing else in this class reads these three views.
     */
    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivInstallLog;
    /**
     * Hidden together with tv31 at the start of getData when type is "2".
     */
    private ImageView iv31;
    /**
     * Hidden in initview and given no listener here.
     */
    private ImageView ivResourceAllocation;
    /**
     * Its visibility is driven only by the radio group listener in setLisetener: the true button
     * shows it, the false button hides it.
     */
    private LinearLayout llEmergencyManagementProcess;
    private RadioGroup rgEmergencyManagementProcess;
    private RadioButton rbEmergencyManagementProcessTrue;
    private RadioButton rbEmergencyManagementProcessFalse;
    /**
     * Stage labels coloured by setData from the processes tree; onClick maps only some of them to
     * jump codes, and those codes do not follow the label numbers (tv9 gives 7, tv34 gives 47).
     */
    private TextView tv1, tv2, tv3, tv4, tv5,tv6,tv7,tv8,tv9,
            tv10,tv11,tv12,tv13,tv14,tv15,tv16,tv17,tv18,tv19,
            tv20,tv21,tv22,tv23,tv24,tv25,tv26,tv27,tv28,tv29,
            tv30,tv31,tv32,tv33,tv34,tv35,tv36,tv37,tv38,tv39,
            tv40,tv41,tv42,tv43,tv44,tv45,tv46,tv47,tv48,tv49,
            tv50,tv51,tv52,tv53,tv54;
    /**
     * Each ckN pairs with llN of the same number: checking the box hides that block, unchecking
     * shows it again.
     */
    private CheckBox ck1, ck2, ck3, ck4, ck5,ck6;
    private LinearLayout ll1, ll2, ll3, ll4, ll5,ll6;
    /**
     * All ten must hold non-empty text before either submit path sends anything; their text is
     * copied into the matching String fields at click time.
     */
    private EditText etFault, etReason, etConsignee, etReceivingAddress, etContact,
            etProductName, etManufacturerNumber, etProductSpecification, etNumber, etDetailed;
    private GridView gvEmergencyManagement;
    private TextView tvSubmit;
    /**
     * One map per selected image, holding its file path under the key "path". It is rebuilt from
     * mSelectPath by photoPath and shared by reference with the grid adapter.
     */
    private List<Map<String, Object>> datas = new ArrayList<>();
    private GridViewAddAdpter gridViewAddImgesAdpter;
    /**
     * Read from the "installServiceId" preferences file and null if never stored; it is sent as
     * installTaskId in both requests and passed to getProcess and judgeOilComplete.
     */
    private String installServiceId;     //安装任务ID
    /**
     * Only compared with "2" to hide item 31; the type form field in the submit request gets a
     * literal "0", not this value.
     */
    private String type;
    /**
     * Replaced as a whole by the picker result, shrunk in place by click(), passed back to the
     * picker as the default selection, and uploaded as the images parts.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    private Gson gson;
    /**
     * Holds the last entry parsed in getData; processes gathers every parsed entry and is never
     * cleared here, so a second getData call would append behind the first set.
     */
    private com.garlarel.westernelectric.entity.Process process;
    private List<com.garlarel.westernelectric.entity.Process> processes = new ArrayList<>();
    /**
     * Assigned inline in each hintPop call in onClick and read nowhere else in this class.
     */
    private String hintString; //提示文本
    /**
     * Must match in startActivityForResult and onActivityResult so only the picker's result is
     * taken as a new image list.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Replaced on every hintPop call; the confirm listener dismisses the current instance once
     * validation passes.
     */
    private JumpProcessPop jumpProcessPop;
    /**
     * jumpPage is the string form of the code passed to hintPop in the same onClick case, for
     * example tv9 gives "7"; it is read in the submit callback only when Flag is 1.
     */
    private String fault, reason, consignee, receivingAddress, contact, productName, manufacturerNumber,
            productSpecification, number, detailed, jumpPage;
    /**
     * Sent as the stage form field and handed to finishPage after a successful jump submit; null
     * if the intent lacks the extra.
     */
    private String unfinishedPage;// 未完成的步骤 做入参用
    /**
     * Written on the UI thread just before a submit and read later in the response Runnable, so
     * its value at response time decides between finishing and jumping.
     */
    private int Flag;//0为提交，1为跳转
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_management);
        // One preferences file holds both the installServiceId and type keys; getString returns
        // null for a missing key.
        SharedPreferences sharedPreferences =
                this.getSharedPreferences("installServiceId",
                        Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        type = sharedPreferences.getString("type", null);
        unfinishedPage = this.getIntent().getStringExtra("unfinishedPage");
        gson = new Gson();
        // initview must run before setLisetener and getData, since both dereference the view
        // fields it assigns.
        initview();
        setLisetener();
        //初始化进度条
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
        //根据安装任务ID更新界面元素
        getData(installServiceId);
        // Builds the image grid adapter; photoPath calls notifyDataSetChanged on it, which only
        // happens after a picker result or a delete, both later than onCreate.
        setAdapter();
    }

    /**
     * 添加图片的GridView
     */
    private void setAdapter() {
        // The adapter gets datas by reference, so photoPath's clear and refill is visible to it;
        // this activity is passed as its Callback so delete buttons land in click().
        gridViewAddImgesAdpter = new GridViewAddAdpter(datas, this, EmergencyManagementActivity.this);
        gvEmergencyManagement.setAdapter(gridViewAddImgesAdpter);
        // Any grid cell tap opens the picker; removal is handled separately through click().
        gvEmergencyManagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The picker is asked for camera support, at most six images and mode 1; passing
                // the current selection makes it return a full replacement list, not an addition.
                Intent intent = new Intent(EmergencyManagementActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大图片选择数量
                intent.putExtra("max_select_count", 6);
                // 设置模式
                intent.putExtra("select_count_mode", 1);
                // 默认选择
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
        // Only the picker request with RESULT_OK is used; a cancelled picker leaves mSelectPath
        // and the grid as they were.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // 获取返回的图片列表
                 mSelectPath=data.getStringArrayListExtra("select_result");
                photoPath(mSelectPath);
            }

        }

    }

    /**
     * 将获得的路径转化为list，并且刷新adapt
     *
     * @param path
     */
    private void photoPath(ArrayList<String> path) {
        // Clears then rebuilds so the grid shows exactly the given paths in order; three paths
        // yield three maps. When called with mSelectPath, path and datas are separate lists, so
        // clearing datas does not touch path.
        datas.clear();
        for (int i = 0; i < path.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("path", path.get(i));
            datas.add(map);
        }
        gridViewAddImgesAdpter.notifyDataSetChanged();
    }

    /**
     * 根据安装任务ID获取各阶段的完成情况
     */
    private void getData(String installServiceId) {
        //如果type是2 则隐藏第31项
        if ("2".equals(type)) {
            // Done before the request, so item 31 is hidden for type "2" whatever the server
            // answers.
            tv31.setVisibility(View.GONE);
            iv31.setVisibility(View.GONE);
        }
        // A fresh client per request; the form carries the single installTaskId field.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installServiceId);
        MultipartBody build = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.listStageCompletionStatus)
                .post(build)
                .build();
        // enqueue runs the callback on an OkHttp background thread, which is why every toast and
        // view change below is posted with runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("failure");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully into one string before JSON parsing.
                String str = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // Only reqCode 1 is processed; any other code parses nothing and shows no
                    // message.
                    if (jsonObject.getInt("reqCode") == 1) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // An empty array shows a no-data toast and leaves processes unchanged, so
                        // the later isEmpty check skips setData.
                        if (data == null || data.length() <= 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("暂无数据");
                                }
                            });
                        } else {
                            // Each array element is serialised back to text and mapped by Gson
                            // onto a Process, nested children included, then appended to processes
                            // on this background thread.
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                String s = jsonObject1.toString();
                                process = gson.fromJson(s, com.garlarel.westernelectric.entity.Process.class);
                                processes.add(process);
                            }
                        }
                    }
                    // setData is posted only when entries were parsed. It reads processes by fixed index.
                    if (!processes.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; no toast is shown and the labels keep their
                    // layout colours.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据获取到的数据改变每个textview背景
     */
    private void setData() {
        // Each label reads a state from a fixed path in the tree; index 0 is never read, and the
        // last line needs at least 25 top-level entries, each with the children listed.
        setState(tv1, processes.get(1).getState());
        setState(tv2, processes.get(1).getChildren().get(0).getState());
        setState(tv3, processes.get(1).getChildren().get(1).getState());
        setState(tv4, processes.get(1).getChildren().get(2).getState());
        setState(tv5, processes.get(1).getChildren().get(3).getState());
        setState(tv6, processes.get(1).getChildren().get(4).getState());
        // Labels that stand for a whole stage read the top-level state; those below them read a
        // child, for example tv9 reads processes[3].children[0].
        setState(tv7, processes.get(2).getState());
        setState(tv8, processes.get(3).getState());
        setState(tv9, processes.get(3).getChildren().get(0).getState());
        setState(tv10, processes.get(3).getChildren().get(1).getState());
        setState(tv11, processes.get(3).getChildren().get(2).getState());
        setState(tv12, processes.get(4).getState());
        setState(tv13, processes.get(5).getState());
        setState(tv14, processes.get(6).getState());
        setState(tv15, processes.get(7).getState());
        setState(tv16, processes.get(7).getChildren().get(0).getState());
        setState(tv17, processes.get(7).getChildren().get(1).getState());
        setState(tv18, processes.get(7).getChildren().get(2).getState());
        setState(tv19, processes.get(7).getChildren().get(3).getState());
        setState(tv20, processes.get(7).getChildren().get(4).getState());
        setState(tv21, processes.get(7).getChildren().get(5).getState());
        // Stage 8 needs at least five children, since tv25 through tv29 read child 4 and its own
        // four children.
        setState(tv22, processes.get(8).getState());
        setState(tv23, processes.get(8).getChildren().get(0).getState());
        setState(tv24, processes.get(8).getChildren().get(1).getState());
        // Label order here differs from child order: tv25 to tv29 use child 4 and its children,
        // while tv30 and tv31 come after them with children 2 and 3.
        setState(tv25, processes.get(8).getChildren().get(4).getState());
        setState(tv26, processes.get(8).getChildren().get(4).getChildren().get(0).getState());
        setState(tv27, processes.get(8).getChildren().get(4).getChildren().get(1).getState());
        setState(tv28, processes.get(8).getChildren().get(4).getChildren().get(2).getState());
        setState(tv29, processes.get(8).getChildren().get(4).getChildren().get(3).getState());
        setState(tv30, processes.get(8).getChildren().get(2).getState());
        setState(tv31, processes.get(8).getChildren().get(3).getState());
        setState(tv32, processes.get(9).getState());
        setState(tv33, processes.get(10).getState());
        // tv34 is skipped here and set last from processes[24].children[0], so tv33 is followed
        // directly by tv35.
        setState(tv35, processes.get(10).getChildren().get(0).getState());
        setState(tv36, processes.get(10).getChildren().get(1).getState());
        setState(tv37, processes.get(10).getChildren().get(2).getState());
        setState(tv38, processes.get(10).getChildren().get(3).getState());
        setState(tv39, processes.get(10).getChildren().get(4).getState());
        setState(tv40, processes.get(11).getState());
        setState(tv41, processes.get(12).getState());
        setState(tv42, processes.get(12).getChildren().get(0).getState());
        setState(tv43, processes.get(12).getChildren().get(1).getState());
        setState(tv44, processes.get(13).getState());
        setState(tv45, processes.get(14).getState());
        setState(tv46, processes.get(15).getState());
        setState(tv47, processes.get(16).getState());
        setState(tv48, processes.get(17).getState());
        setState(tv49, processes.get(18).getState());
        setState(tv50, processes.get(19).getState());
        setState(tv51, processes.get(20).getState());
        setState(tv52, processes.get(21).getState());
        setState(tv53, processes.get(22).getState());
        setState(tv54, processes.get(23	).getState());
        // The only label read from index 24; the response must reach that length or this line
        // throws.
        setState(tv34,processes.get(24).getChildren().get(0).getState());
    }

    /**
     * 根据返回的状态改背景，0为灰色，1为蓝色，2为红色，3为绿色
     */
    private void setState(TextView tv, String state) {
        // A string switch on a null state throws NullPointerException; any value other than "0" to
        // "3" leaves the label unchanged.
        switch (state) {
            // State 0 only recolours and keeps the label clickable; states 1, 2 and 3 also disable
            // clicks.
            case "0":
                tv.setBackgroundColor(Color.parseColor("#727272"));
                break;
            case "1":
                tv.setBackgroundColor(Color.parseColor("#3d98ff"));
                // Works because setLisetener, which makes labels clickable through
                // setOnClickListener, runs in onCreate before the asynchronous setData.
                tv.setClickable(false);
                break;
            case "2":
                tv.setBackgroundColor(Color.parseColor("#ea6060"));
                tv.setClickable(false);
                break;
            case "3":
                tv.setBackgroundColor(Color.parseColor("#16c12e"));
                tv.setClickable(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for the header icons, the stage labels, the six checkboxes and the submit
        // button, told apart by view id.
        switch (v.getId()) {
            // jumpTo comes from BaseActivity; the same false argument is passed for both icon
            // targets here.
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            case R.id.iv_service_bank:
                this.finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            // Each stage case shows the jump popup with that label's text and stores the matching
            // code in jumpPage; nothing is sent until the popup's confirm button passes
            // validation, and cancelling leaves jumpPage set.
            case R.id.tv_emergency_management_2:
                hintPop(1, hintString=tv2.getText().toString());
                jumpPage="1";
                break;
            case R.id.tv_emergency_management_3:
                hintPop(2, hintString=tv3.getText().toString());
                jumpPage="2";
                break;
            case R.id.tv_emergency_management_4:
                hintPop(3, hintString=tv4.getText().toString());
                jumpPage="3";
                break;
            case R.id.tv_emergency_management_5:
                hintPop(4, hintString=tv5.getText().toString());
                jumpPage="4";
                break;
            case R.id.tv_emergency_management_6:
                hintPop(5, hintString=tv6.getText().toString());
                jumpPage="5";
                break;
            case R.id.tv_emergency_management_7:
                hintPop(6, hintString=tv7.getText().toString());
                jumpPage="6";
                break;
            case R.id.tv_emergency_management_9:
                hintPop(7, hintString=tv9.getText().toString());
                jumpPage="7";
                break;
            case R.id.tv_emergency_management_10:
                hintPop(8, hintString=tv10.getText().toString());
                jumpPage="8";
                break;
            case R.id.tv_emergency_management_11:
                hintPop(9, hintString=tv11.getText().toString());
                jumpPage="9";
                break;
            case R.id.tv_emergency_management_12:
                hintPop(10, hintString=tv12.getText().toString());
                jumpPage="10";
                break;
            case R.id.tv_emergency_management_13:
                hintPop(11, hintString=tv13.getText().toString());
                jumpPage="11";
                break;
            case R.id.tv_emergency_management_14:
                hintPop(12, hintString=tv14.getText().toString());
                jumpPage="12";
                break;
            case R.id.tv_emergency_management_16:
                hintPop(13, hintString=tv16.getText().toString());
                jumpPage="13";
                break;
            case R.id.tv_emergency_management_17:
                hintPop(14, hintString=tv17.getText().toString());
                jumpPage="14";
                break;
            case R.id.tv_emergency_management_18:
                hintPop(15, hintString=tv18.getText().toString());
                jumpPage="15";
                break;
            case R.id.tv_emergency_management_19:
                hintPop(16, hintString=tv19.getText().toString());
                jumpPage="16";
                break;
            case R.id.tv_emergency_management_20:
                hintPop(17, hintString=tv20.getText().toString());
                jumpPage="17";
                break;
            case R.id.tv_emergency_management_21:
                hintPop(18, hintString=tv21.getText().toString());
                jumpPage="18";
                break;
            case R.id.tv_emergency_management_23:
                hintPop(19, hintString=tv23.getText().toString());
                jumpPage="19";
                break;
            case R.id.tv_emergency_management_24:
                hintPop(20, hintString=tv24.getText().toString());
                jumpPage="20";
                break;
            case R.id.tv_emergency_management_26:
                hintPop(21, hintString=tv26.getText().toString());
                jumpPage="21";
                break;
            case R.id.tv_emergency_management_27:
                hintPop(22, hintString=tv27.getText().toString());
                jumpPage="22";
                break;
            case R.id.tv_emergency_management_28:
                hintPop(23, hintString=tv28.getText().toString());
                jumpPage="23";
                break;
            case R.id.tv_emergency_management_29:
                hintPop(24, hintString=tv29.getText().toString());
                jumpPage="24";
                break;
            case R.id.tv_emergency_management_30:
                hintPop(25, hintString=tv30.getText().toString());
                jumpPage="25";
                break;
            case R.id.tv_emergency_management_31:
                hintPop(26, hintString=tv31.getText().toString());
                jumpPage="26";
                break;
            case R.id.tv_emergency_management_32:
                hintPop(27, hintString=tv32.getText().toString());
                jumpPage="27";
                break;
            // tv34 maps to 47 although its neighbours use 27 and 28.
            case R.id.tv_emergency_management_34:
                hintPop(47, hintString=tv34.getText().toString());
                jumpPage="47";
                break;
            case R.id.tv_emergency_management_35:
                hintPop(28, hintString=tv35.getText().toString());
                jumpPage="28";
                break;
            case R.id.tv_emergency_management_36:
                hintPop(29, hintString=tv36.getText().toString());
                jumpPage="29";
                break;
            case R.id.tv_emergency_management_37:
                hintPop(30, hintString=tv37.getText().toString());
                jumpPage="30";
                break;
            case R.id.tv_emergency_management_38:
                hintPop(31, hintString=tv38.getText().toString());
                jumpPage="31";
                break;
            case R.id.tv_emergency_management_39:
                // Only opens the popup when judgeOilComplete returns true for this task; otherwise
                // a toast is shown and jumpPage keeps its previous value.
                if (RequestParams.judgeOilComplete(installServiceId)) {
                    hintPop(32, hintString=tv39.getText().toString());
                    jumpPage="32";
                } else
                    toast("请确认要油阶段是否完成");
                break;
            // A CheckBox has already toggled when its click listener runs, so isChecked gives the
            // new state: ticking hides ll1 and unticking shows it.
            case R.id.ck_emergency_management_1:
                if (ck1.isChecked())
                    ll1.setVisibility(View.GONE);
                else ll1.setVisibility(View.VISIBLE);
                break;
            case R.id.ck_emergency_management_2:
                if (ck2.isChecked())
                    ll2.setVisibility(View.GONE);
                else ll2.setVisibility(View.VISIBLE);
                break;
            case R.id.ck_emergency_management_3:
                if (ck3.isChecked())
                    ll3.setVisibility(View.GONE);
                else ll3.setVisibility(View.VISIBLE);
                break;
            case R.id.ck_emergency_management_4:
                if (ck4.isChecked())
                    ll4.setVisibility(View.GONE);
                else ll4.setVisibility(View.VISIBLE);
                break;
            case R.id.ck_emergency_management_5:
                if (ck5.isChecked())
                    ll5.setVisibility(View.GONE);
                else ll5.setVisibility(View.VISIBLE);
                break;
            case R.id.ck_emergency_management_6:
                if (ck6.isChecked())
                    ll6.setVisibility(View.GONE);
                else ll6.setVisibility(View.VISIBLE);
                break;
            // Plain submit: Flag 0 makes the response callback finish this screen instead of
            // jumping.
            case R.id.tv_emergency_management_submit:
                //onclick状态改为0
                Flag=0;
                fault = etFault.getText().toString();
                reason = etReason.getText().toString();
                consignee = etConsignee.getText().toString();
                receivingAddress = etReceivingAddress.getText().toString();
                contact = etContact.getText().toString();
                productName = etProductName.getText().toString();
                manufacturerNumber = etManufacturerNumber.getText().toString();
                productSpecification = etProductSpecification.getText().toString();
                number = etNumber.getText().toString();
                detailed = etDetailed.getText().toString();
                // Only the ten text fields are checked; an empty mSelectPath still passes and
                // posts no image parts.
                if (!TextUtils.isEmpty(fault) && !TextUtils.isEmpty(reason) && !TextUtils.isEmpty(consignee) &&
                        !TextUtils.isEmpty(receivingAddress) && !TextUtils.isEmpty(contact) &&
                        !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(manufacturerNumber) &&
                        !TextUtils.isEmpty(productSpecification) && !TextUtils.isEmpty(number) &&
                        !TextUtils.isEmpty(detailed)) {
                    // Sends unfinishedPage as the stage, a literal "0" as type and flag "0"; the
                    // photo list goes as a list of paths read later in submitResourceAllocation.
                    submitResourceAllocation(installServiceId, unfinishedPage, "0", fault, reason, consignee,
                            receivingAddress, contact, productName, manufacturerNumber, productSpecification,
                            number, mSelectPath, detailed, "0");
                } else {
                    toast("请填写完整数据(包含图片)");
                }
                break;
        }
    }

    /**
     * 弹出对话框，工具类
     *
     * @param code 传入请求码
     */
    private void hintPop(int code, String name) {

        // A new popup is built for each tap, wired to itemsOnClick and shown centred over the root
        // layout; the prompt is set after showing, and the jump target comes from jumpPage set by
        // the caller, not from this method.
        jumpProcessPop = new JumpProcessPop(EmergencyManagementActivity.this, itemsOnClick);
        jumpProcessPop.showAtLocation(findViewById(R.id.ll_emergency_management), Gravity.CENTER, 0, 0);
        jumpProcessPop.tvProcessName.setText("是否跳转到“" + name + "”流程？");
    }

    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Only the tv_jump_process view is handled; any other view using this listener falls
        // through with no effect.
        public void onClick(View v) {
            // 单击事件
            if (v.getId() == R.id.tv_jump_process) {
                // Set before validation, so a failed check leaves Flag at 1 until the submit
                // button sets it back to 0.
                Flag=1;
                //提交资料 跳转
                fault = etFault.getText().toString();
                reason = etReason.getText().toString();
                consignee = etConsignee.getText().toString();
                receivingAddress = etReceivingAddress.getText().toString();
                contact = etContact.getText().toString();
                productName = etProductName.getText().toString();
                manufacturerNumber = etManufacturerNumber.getText().toString();
                productSpecification = etProductSpecification.getText().toString();
                number = etNumber.getText().toString();
                detailed = etDetailed.getText().toString();
                // Same ten-field check as the submit button.
                if (!TextUtils.isEmpty(fault) && !TextUtils.isEmpty(reason) && !TextUtils.isEmpty(consignee) &&
                        !TextUtils.isEmpty(receivingAddress) && !TextUtils.isEmpty(contact) &&
                        !TextUtils.isEmpty(productName) && !TextUtils.isEmpty(manufacturerNumber) &&
                        !TextUtils.isEmpty(productSpecification) && !TextUtils.isEmpty(number) &&
                        !TextUtils.isEmpty(detailed)) {
                    // Identical to the plain submit apart from flag "1"; the popup is dismissed at
                    // once, without waiting for the server.
                    submitResourceAllocation(installServiceId, unfinishedPage, "0", fault, reason, consignee,
                            receivingAddress, contact, productName, manufacturerNumber, productSpecification,
                            number, mSelectPath, detailed, "1");
                    jumpProcessPop.dismiss();
                } else {
                    // The popup stays open so the user can fill in the form and confirm again.
                    toast("请填写完整数据");
                }
            }
        }
    };

    /**
     * 提交应急流程
     */
    private void submitResourceAllocation(String installTaskId, final String stage, String type, String fault, String reason, String consignee, String receivingAddress,
                                          String contact, String productName, String manufacturerNumber, String productSpecification,
                                          String number, List<String> list, String detailed, String flag) {
        // The type parameter shadows the field of that name; stage is final because the response
        // Runnable passes it to finishPage.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        // Every text value is sent as a form part in this fixed order, followed by one images part
        // per photo.
        builder.addFormDataPart("installTaskId", installTaskId);
        builder.addFormDataPart("stage", stage);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("fault", fault);
        builder.addFormDataPart("reason", reason);
        builder.addFormDataPart("consignee", consignee);
        builder.addFormDataPart("receivingAddress", receivingAddress);
        builder.addFormDataPart("contact", contact);
        builder.addFormDataPart("productName", productName);
        builder.addFormDataPart("manufacturerNumber", manufacturerNumber);
        builder.addFormDataPart("productSpecification", productSpecification);
        builder.addFormDataPart("number", number);
        builder.addFormDataPart("detailed", detailed);
        builder.addFormDataPart("flag", flag);
        //添加图片和表头
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), file);
            builder.addFormDataPart("images", file.getName(), body);
        }
        MultipartBody build = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.submitResourceAllocation)
                .post(build)
                .build();
        // As in getData, the callback runs off the UI thread, so both outcomes are posted with
        // runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Network failure only shows a toast; the form and photos stay so the user
                        // can try again.
                        toast("failure");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                    // Read with getString, which org.json fills with the text of a number too, so
                    // both 1 and "1" match below.
                    String reqCode = jsonObject.getString("reqCode");
                    // Any other reqCode is ignored silently and the screen stays open.
                    if (reqCode.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Flag 0 finishes the activity; otherwise judgeJumpPage gets the
                                // stored jumpPage and finishPage gets the submitted stage, in that
                                // order.
                                if (Flag==0)
                                    finish();
                                else {
                                    judgeJumpPage(jumpPage,true);
                                    finishPage(stage);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置监听
     */
    private void setLisetener() {
        //返回
        ivBank.setOnClickListener(this);
        //安装日志
        ivInstallLog.setOnClickListener(this);
        //选取是否显示应急流程
        rgEmergencyManagementProcess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Two separate checks, one per radio button; any other id leaves the section as it
                // is.
                if (checkedId == rbEmergencyManagementProcessTrue.getId())
                    llEmergencyManagementProcess.setVisibility(View.VISIBLE);
                if (checkedId == rbEmergencyManagementProcessFalse.getId()) {
                    llEmergencyManagementProcess.setVisibility(View.GONE);
                }
            }
        });
        // Labels whose ids have no case in onClick, such as tv1, tv22 and tv33, fall through the
        // switch with no effect; tv8 and tv15 get no listener at all.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv10.setOnClickListener(this);
        tv11.setOnClickListener(this);
        tv12.setOnClickListener(this);
        tv13.setOnClickListener(this);
        tv14.setOnClickListener(this);
        tv16.setOnClickListener(this);
        tv17.setOnClickListener(this);
        tv18.setOnClickListener(this);
        tv19.setOnClickListener(this);
        tv20.setOnClickListener(this);
        tv21.setOnClickListener(this);
        tv22.setOnClickListener(this);
        tv23.setOnClickListener(this);
        tv24.setOnClickListener(this);
        tv25.setOnClickListener(this);
        tv26.setOnClickListener(this);
        tv27.setOnClickListener(this);
        tv28.setOnClickListener(this);
        tv29.setOnClickListener(this);
        tv30.setOnClickListener(this);
        tv31.setOnClickListener(this);
        tv32.setOnClickListener(this);
        tv33.setOnClickListener(this);
        tv34.setOnClickListener(this);
        tv35.setOnClickListener(this);
        tv36.setOnClickListener(this);
        tv37.setOnClickListener(this);
        tv38.setOnClickListener(this);
        tv39.setOnClickListener(this);
        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
        ck3.setOnClickListener(this);
        ck4.setOnClickListener(this);
        ck5.setOnClickListener(this);
        ck6.setOnClickListener(this);
        // The submit button shares onClick with the labels and the checkboxes.
        tvSubmit.setOnClickListener(this);
    }

    /**
     * 初始数据
     */
    private void initview() {
        //进度条
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        // Both progress bars and the percent text are only handed to getProcess, which onCreate
        // calls right after setLisetener.
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        //返回
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        //流程预览
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        //先隐藏该按钮
        ivProcessPreview.setVisibility(View.GONE);
        //安装日志
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        //第31项的图标
        iv31 = (ImageView) findViewById(R.id.iv_emergency_management_31);
        //资源调拨
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        //隐藏 资源调拨按钮
        ivResourceAllocation.setVisibility(View.GONE);
        //应急流程区域及其单选
        llEmergencyManagementProcess = (LinearLayout) findViewById(R.id.ll_emergency_management_process);
        // The group's listener in setLisetener compares checked ids against these two buttons.
        rgEmergencyManagementProcess = (RadioGroup) findViewById(R.id.rg_emergency_management_process);
        rbEmergencyManagementProcessTrue = (RadioButton) findViewById(R.id.rb_emergency_management_process_true);
        rbEmergencyManagementProcessFalse = (RadioButton) findViewById(R.id.rb_emergency_management_process_false);
        tv1 = (TextView) findViewById(R.id.tv_emergency_management_1);
        tv2 = (TextView) findViewById(R.id.tv_emergency_management_2);
        tv3 = (TextView) findViewById(R.id.tv_emergency_management_3);
        tv4 = (TextView) findViewById(R.id.tv_emergency_management_4);
        tv5 = (TextView) findViewById(R.id.tv_emergency_management_5);
        tv6 = (TextView) findViewById(R.id.tv_emergency_management_6);
        tv7 = (TextView) findViewById(R.id.tv_emergency_management_7);
        tv8 = (TextView) findViewById(R.id.tv_emergency_management_8);
        tv9 = (TextView) findViewById(R.id.tv_emergency_management_9);
        tv10 = (TextView) findViewById(R.id.tv_emergency_management_10);
        tv11 = (TextView) findViewById(R.id.tv_emergency_management_11);
        tv12 = (TextView) findViewById(R.id.tv_emergency_management_12);
        tv13 = (TextView) findViewById(R.id.tv_emergency_management_13);
        tv14 = (TextView) findViewById(R.id.tv_emergency_management_14);
        tv15 = (TextView) findViewById(R.id.tv_emergency_management_15);
        tv16 = (TextView) findViewById(R.id.tv_emergency_management_16);
        tv17 = (TextView) findViewById(R.id.tv_emergency_management_17);
        tv18 = (TextView) findViewById(R.id.tv_emergency_management_18);
        tv19 = (TextView) findViewById(R.id.tv_emergency_management_19);
        tv20 = (TextView) findViewById(R.id.tv_emergency_management_20);
        tv21 = (TextView) findViewById(R.id.tv_emergency_management_21);
        tv22 = (TextView) findViewById(R.id.tv_emergency_management_22);
        tv23 = (TextView) findViewById(R.id.tv_emergency_management_23);
        tv24 = (TextView) findViewById(R.id.tv_emergency_management_24);
        tv25 = (TextView) findViewById(R.id.tv_emergency_management_25);
        tv26 = (TextView) findViewById(R.id.tv_emergency_management_26);
        tv27 = (TextView) findViewById(R.id.tv_emergency_management_27);
        tv28 = (TextView) findViewById(R.id.tv_emergency_management_28);
        tv29 = (TextView) findViewById(R.id.tv_emergency_management_29);
        tv30 = (TextView) findViewById(R.id.tv_emergency_management_30);
        tv31 = (TextView) findViewById(R.id.tv_emergency_management_31);
        tv32 = (TextView) findViewById(R.id.tv_emergency_management_32);
        tv33 = (TextView) findViewById(R.id.tv_emergency_management_33);
        tv34 = (TextView) findViewById(R.id.tv_emergency_management_34);
        tv35 = (TextView) findViewById(R.id.tv_emergency_management_35);
        tv36 = (TextView) findViewById(R.id.tv_emergency_management_36);
        tv37 = (TextView) findViewById(R.id.tv_emergency_management_37);
        tv38 = (TextView) findViewById(R.id.tv_emergency_management_38);
        tv39 = (TextView) findViewById(R.id.tv_emergency_management_39);
        tv40 = (TextView) findViewById(R.id.tv_emergency_management_40);
        tv41 = (TextView) findViewById(R.id.tv_emergency_management_41);
        tv42 = (TextView) findViewById(R.id.tv_emergency_management_42);
        tv43 = (TextView) findViewById(R.id.tv_emergency_management_43);
        tv44 = (TextView) findViewById(R.id.tv_emergency_management_44);
        tv45 = (TextView) findViewById(R.id.tv_emergency_management_45);
        tv46 = (TextView) findViewById(R.id.tv_emergency_management_46);
        tv47 = (TextView) findViewById(R.id.tv_emergency_management_47);
        tv48 = (TextView) findViewById(R.id.tv_emergency_management_48);
        tv49 = (TextView) findViewById(R.id.tv_emergency_management_49);
        tv50 = (TextView) findViewById(R.id.tv_emergency_management_50);
        tv51 = (TextView) findViewById(R.id.tv_emergency_management_51);
        tv52 = (TextView) findViewById(R.id.tv_emergency_management_52);
        // Hidden from the start; setData still sets its background from processes[21].
        tv52.setVisibility(View.GONE);
        tv53 = (TextView) findViewById(R.id.tv_emergency_management_53);
        tv54 = (TextView) findViewById(R.id.tv_emergency_management_54);


        // Checkboxes and blocks are looked up in matching pairs so onClick can toggle llN from
        // ckN.
        ck1 = (CheckBox) findViewById(R.id.ck_emergency_management_1);
        ck2 = (CheckBox) findViewById(R.id.ck_emergency_management_2);
        ck3 = (CheckBox) findViewById(R.id.ck_emergency_management_3);
        ck4 = (CheckBox) findViewById(R.id.ck_emergency_management_4);
        ck5 = (CheckBox) findViewById(R.id.ck_emergency_management_5);
        ck6 = (CheckBox) findViewById(R.id.ck_emergency_management_6);
        ll1 = (LinearLayout) findViewById(R.id.ll_emergency_management_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_emergency_management_2);
        ll3 = (LinearLayout) findViewById(R.id.ll_emergency_management_3);
        ll4 = (LinearLayout) findViewById(R.id.ll_emergency_management_4);
        ll5 = (LinearLayout) findViewById(R.id.ll_emergency_management_5);
        ll6 = (LinearLayout) findViewById(R.id.ll_emergency_management_6);
        // These ids must exist in activity_emergency_management, since both submit paths call
        // getText on every one of them.
        etFault = (EditText) findViewById(R.id.et_emergency_management_fault);
        etReason = (EditText) findViewById(R.id.et_emergency_management_reason);
        etConsignee = (EditText) findViewById(R.id.et_emergency_management_consignee);
        etReceivingAddress = (EditText) findViewById(R.id.et_emergency_management_receivingAddress);
        etContact = (EditText) findViewById(R.id.et_emergency_management_contact);
        etProductName = (EditText) findViewById(R.id.et_emergency_management_productName);
        etManufacturerNumber = (EditText) findViewById(R.id.et_emergency_management_manufacturerNumber);
        etProductSpecification = (EditText) findViewById(R.id.et_emergency_management_productSpecification);
        etNumber = (EditText) findViewById(R.id.et_emergency_management_number);
        etDetailed = (EditText) findViewById(R.id.et_emergency_management_detailed);
        // The grid's adapter is attached later in setAdapter, after this lookup.
        gvEmergencyManagement = (GridView) findViewById(R.id.gv_emergency_management);
        tvSubmit = (TextView) findViewById(R.id.tv_emergency_management_submit);
    }

    /**
     * 删除显示的图片
     */
    @Override
    public void click(View v) {
        // The adapter must set an Integer tag holding the image's position; the primitive int
        // selects List.remove(int index), so tag 1 removes the second path, and photoPath then
        // rebuilds the grid.
        int tag= (int) v.getTag();
        switch (v.getId()) {
            case R.id.bt_del:
                mSelectPath.remove(tag);
                photoPath(mSelectPath);
                break;
        }
    }
}
