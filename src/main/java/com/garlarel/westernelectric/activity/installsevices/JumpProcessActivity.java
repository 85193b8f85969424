/*
 * Shows an install task's stages as colour-coded tiles and lets the user ask to jump the task to
 * another stage, giving a written reason. onCreate reads the task id and a type flag from the
 * "installServiceId" shared preferences and the unfinished page from the intent. It then binds
 * views, registers clicks and fetches the stage status. getData parses the response with Gson into
 * the processes list, and setData reads that list by fixed index, colouring each tile through
 * setState. Tapping a tile that is still clickable records its label and target index and opens a
 * JumpProcessPop. Confirming posts the reason; on success it calls judgeJumpPage with jumpPage and
 * finishPage with the submitted stage.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.Children;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.JumpProcessPop;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves every tile, checkbox and header image, telling them apart by view id;
 * the popup's confirm button uses the separate itemsOnClick listener instead.
 */
public class JumpProcessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tiles for every stage and sub-stage, bound in initview and coloured in setData. Stage
     * headers such as tv1, tv8, tv15, tv22 and tv33 sit among their children, so tile numbers are
     * not stage indices.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20,
            tv21, tv22, tv23, tv24, tv25, tv26, tv27, tv28, tv29, tv30, tv31, tv32, tv33, tv34, tv35, tv36, tv37, tv38, tv39
            , tv40, tv41, tv42, tv43, tv44, tv45, tv46, tv47, tv48, tv49, tv50, tv51, tv52, tv53, tv54;
    /**
     * The reason box lives in this activity's layout, and itemsOnClick reads it when the popup's
     * confirm is pressed.
     */
    private EditText etJumpReason;
    private ImageView ivInstallLog;
    /**
     * Each checkbox ckN is paired with the section llN of the same number, which it collapses or
     * expands in onClick.
     */
    private CheckBox ck1, ck2, ck3, ck4, ck5, ck6;
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6;
    private JumpProcessPop jumpProcessPop;
    /**
     * Filled only when the popup is confirmed with non-empty text, then sent as the "detailed"
     * form field.
     */
    private String reason;//跳转理由
    /**
     * Taken from the launching intent and sent as the "stage" field of the jump request, rather
     * than the tapped tile's index.
     */
    private String unfinishedPage;
    /**
     * Read from preferences; the value "2" hides the tv31/iv31 pair in getData. The
     * submitResourceAllocation parameter of the same name shadows this field.
     */
    private String type;
    private Gson gson;
    /**
     * Reused as a scratch holder while parsing, so after getData it refers to the last element of
     * processes.
     */
    private com.garlarel.westernelectric.entity.Process process;
    /**
     * Stage list in server order; setData depends on its positions, with index 0 never read.
     * getData appends to it on OkHttp's background thread and only afterwards posts setData to the
     * UI thread.
     */
    private List<com.garlarel.westernelectric.entity.Process> processes = new ArrayList<>();
    /**
     * Passed to every request as "installTaskId" and to the oil-stage check. It is null if the
     * preference was never written.
     */
    private String installServiceId;
    private ImageView ivProcessPreview, ivResourceAllocation, ivBank, iv31;
    /**
     * Label text of the last tapped tile, used as the stage name shown in the popup prompt.
     */
    private String hintString;
    /**
     * Target index of the last tapped tile, stored as a string. It is read only after the jump
     * request succeeds, so the value used is whichever tile was tapped last.
     */
    private String jumpPage;
    /**
     * pbPercent and tvPercent are bound in initview and handed to getProcess in onCreate.
     */
    private ProgressBar pbPercent;
    private TextView tvPercent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jump_process);
        // The task id and type share one preferences file, opened privately, with
        // "installServiceId" used both as the file name and as a key.
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        type = sharedPreferences.getString("type", null);
        gson = new Gson();
        unfinishedPage = getIntent().getStringExtra("unfinishedPage");
        // Order matters. initview must run before getData, which touches tv31 at once.
        // setLisetener must run before setData, because setOnClickListener makes a view clickable
        // again and setState only later disables the tiles that have started.
        initview();
        setLisetener();
        getData(installServiceId);
        getProcess(installServiceId, pbPercent, tvPercent);
    }

    /**
     * Hides the tv31/iv31 pair when type is "2", then posts installTaskId as a multipart form to
     * the stage-status endpoint. Every callback that touches views is bounced onto the UI thread
     * with runOnUiThread.
     */
    private void getData(String installTaskId) {
        // The check happens before the request, so the pair is hidden even if the request fails;
        // setData still colours tv31 afterwards.
        if ("2".equals(type)) {
            tv31.setVisibility(View.GONE);
            iv31.setVisibility(View.GONE);
        }
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installTaskId);
        RequestBody build = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.listStageCompletionStatus)
                .post(build)
                .build();
        Call call = client.newCall(request);
        // enqueue runs asynchronously, so the callbacks run on an OkHttp worker thread and not on
        // the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Transport failures only show a toast; processes stays empty and setData
                        // never runs.
                        toast("failure");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as text on the worker thread, where blocking is allowed.
                final String responseString = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only reqCode 1 is handled. Any other code is silently ignored, and a missing
                    // or non-numeric reqCode raises a JSONException, which the catch below prints.
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Stages are appended without clearing the list first, so setData's fixed
                        // positions assume this response is handled once per activity.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject dataObject = jsonArray.getJSONObject(i);
                                // Each array element is serialised back to text and deserialised
                                // by Gson into a Process, one per stage, keeping server order.
                                process = gson.fromJson(dataObject.toString(), com.garlarel.westernelectric.entity.Process.class);
                                processes.add(process);
                            }
                            // setData is posted only after the loop has appended every stage, so
                            // it never sees a partly filled list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setData();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty data array gets a no-data toast instead of tile
                                    // colouring.
                                    toast("暂无数据");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps server positions to tiles and requires at least 25 stages. Stage 1 needs five children,
     * 3 three, 7 six, 8 five (child 4 having four of its own), 10 five, 12 two and 24 one. Any
     * shorter list throws IndexOutOfBoundsException on the UI thread. Children are cast explicitly
     * because getChildren's element type is not Children here.
     */
    private void setData() {


        //签约阶段
        setState(tv1, processes.get(1).getState());
        // Sub-stage tiles follow their stage header: tv2 to tv6 are children 0 to 4 of stage 1.
        setState(tv2, ((Children) processes.get(1).getChildren().get(0)).getState());
        setState(tv3, ((Children) processes.get(1).getChildren().get(1)).getState());
        setState(tv4, ((Children) processes.get(1).getChildren().get(2)).getState());
        setState(tv5, ((Children) processes.get(1).getChildren().get(3)).getState());
        setState(tv6, ((Children) processes.get(1).getChildren().get(4)).getState());

        //信息录入阶段
        setState(tv7, processes.get(2).getState());

        //电源核算阶段
        setState(tv8, processes.get(3).getState());
        setState(tv9, ((Children) processes.get(3).getChildren().get(0)).getState());
        setState(tv10, ((Children) processes.get(3).getChildren().get(1)).getState());
        setState(tv11, ((Children) processes.get(3).getChildren().get(2)).getState());

        //派单阶段
        setState(tv12, processes.get(4).getState());

        //确认单阶段
        setState(tv13, processes.get(5).getState());

        //确认安装参数阶段
        setState(tv14, processes.get(6).getState());

        //仓配阶段
        setState(tv15, processes.get(7).getState());
        setState(tv16, ((Children) processes.get(7).getChildren().get(0)).getState());
        setState(tv17, ((Children) processes.get(7).getChildren().get(1)).getState());
        setState(tv18, ((Children) processes.get(7).getChildren().get(2)).getState());
        setState(tv19, ((Children) processes.get(7).getChildren().get(3)).getState());
        setState(tv20, ((Children) processes.get(7).getChildren().get(4)).getState());
        setState(tv21, ((Children) processes.get(7).getChildren().get(5)).getState());

        //油改阶段
        setState(tv22, processes.get(8).getState());
        setState(tv23, ((Children) processes.get(8).getChildren().get(0)).getState());
        setState(tv24, ((Children) processes.get(8).getChildren().get(1)).getState());
        // The oil stage is not read in child order. tv25 shows child 4 and tv26 to tv29 show that
        // child's own four children, while tv30 and tv31 show children 2 and 3.
        setState(tv25, ((Children) processes.get(8).getChildren().get(4)).getState());
        // Two levels deep: tv26 shows processes[8].children[4].children[0], and tv29 shows
        // children[3] of the same node.
        setState(tv26, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(0)).getState());
        setState(tv27, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(1)).getState());
        setState(tv28, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(2)).getState());
        setState(tv29, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(3)).getState());
        setState(tv30, ((Children) processes.get(8).getChildren().get(2)).getState());
        setState(tv31, ((Children) processes.get(8).getChildren().get(3)).getState());
        //防腐船运阶段
        setState(tv32, processes.get(9).getState());

        //接站阶段
        setState(tv33, processes.get(10).getState());
        // tv34 is skipped here; tv35 to tv39 hold children 0 to 4 of stage 10.
        setState(tv35, ((Children) processes.get(10).getChildren().get(0)).getState());
        setState(tv36, ((Children) processes.get(10).getChildren().get(1)).getState());
        setState(tv37, ((Children) processes.get(10).getChildren().get(2)).getState());
        setState(tv38, ((Children) processes.get(10).getChildren().get(3)).getState());
        setState(tv39, ((Children) processes.get(10).getChildren().get(4)).getState());

        //外箱阶段
        setState(tv40, processes.get(11).getState());

        //库调拨阶段
        setState(tv41, processes.get(12).getState());
        // tv41 is the stage-12 header; tv42 and tv43 are its two children.
        setState(tv42, ((Children) processes.get(12).getChildren().get(0)).getState());
        setState(tv43, ((Children) processes.get(12).getChildren().get(1)).getState());

        //安装人员预约阶段
        setState(tv44, processes.get(13).getState());

        //到站阶段
        setState(tv45, processes.get(14).getState());

        //到货确认阶段
        setState(tv46, processes.get(15).getState());

        //自检阶段
        setState(tv47, processes.get(16).getState());

        //立项阶段
        setState(tv48, processes.get(17).getState());

        //客户资产阶段
        setState(tv49, processes.get(18).getState());

        //客户付款阶段
        setState(tv50, processes.get(19).getState());

        //安装准备阶段
        setState(tv51, processes.get(20).getState());

        //客户邀请阶段
        setState(tv52, processes.get(21).getState());

        //安装信息复核阶段
        setState(tv53, processes.get(22).getState());

        //GPS开通阶段
        setState(tv54, processes.get(23).getState());

        //制冷产品验收阶段
        setState(tv34, ((Children) processes.get(24).getChildren().get(0)).getState());

    }

    /**
     * Gives the tile a background colour per state code. States "1", "2" and "3" also make the
     * tile unclickable, so only "0" tiles (and headers never passed here) still react to taps. A
     * code outside 0 to 3 leaves the tile untouched, and a null state makes the String switch
     * throw NullPointerException.
     */
    private void setState(TextView textView, String state) {
        switch (state) {
            // State "0" keeps the clickability that setOnClickListener gave the tile, which is
            // what makes a not-started tile selectable.
            case "0"://未开始
                textView.setBackgroundColor(Color.parseColor("#727272"));
                break;
            case "1"://进行中
                textView.setBackgroundColor(Color.parseColor("#3d98ff"));
                // Undoes the clickability granted by setLisetener, so taps on a started tile never
                // reach onClick.
                textView.setClickable(false);
                break;
            case "2"://驳回
                textView.setBackgroundColor(Color.parseColor("#ea6060"));
                textView.setClickable(false);
                break;
            case "3"://完成
                textView.setBackgroundColor(Color.parseColor("#16c12e"));
                textView.setClickable(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tile cases pass the tile's own label to hintPop and set jumpPage to the same index as a
        // string. Indices count the selectable tiles in order, skipping headers. For example, tv9
        // gives 7 because tv8 is skipped, and tv34 is the exception that gives 47. Headers tv1,
        // tv22, tv25 and tv33 are registered but have no case, so their taps do nothing.
        switch (v.getId()) {
            case R.id.ck_jump_process_1:
                // A checked box collapses its section and an unchecked one expands it; the box has
                // already toggled when onClick runs.
                if (ck1.isChecked()) {
                    ll1.setVisibility(View.GONE);
                } else {
                    ll1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_jump_process_2:
                if (ck2.isChecked()) {
                    ll2.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_jump_process_3:
                if (ck3.isChecked()) {
                    ll3.setVisibility(View.GONE);
                } else {
                    ll3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_jump_process_4:
                if (ck4.isChecked()) {
                    ll4.setVisibility(View.GONE);
                } else {
                    ll4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_jump_process_5:
                if (ck5.isChecked()) {
                    ll5.setVisibility(View.GONE);
                } else {
                    ll5.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_jump_process_6:
                if (ck6.isChecked()) {
                    ll6.setVisibility(View.GONE);
                } else {
                    ll6.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_jump_process_2:
                // The label read here becomes the stage name in the popup prompt. jumpPage is set
                // after the popup opens, but that is harmless because jumpPage is read only after
                // confirmation.
                hintString = tv2.getText().toString();
                hintPop(1, hintString);
                jumpPage = "1";
                break;
            case R.id.tv_jump_process_3:
                hintString = tv3.getText().toString();
                hintPop(2, hintString);
                jumpPage = "2";
                break;
            case R.id.tv_jump_process_4:
                hintString = tv4.getText().toString();
                hintPop(3, hintString);
                jumpPage = "3";
                break;
            case R.id.tv_jump_process_5:
                hintString = tv5.getText().toString();
                hintPop(4, hintString);
                jumpPage = "4";
                break;
            case R.id.tv_jump_process_6:
                hintString = tv6.getText().toString();
                hintPop(5, hintString);
                jumpPage = "5";
                break;
            case R.id.tv_jump_process_7:
                hintString = tv7.getText().toString();
                hintPop(6, hintString);
                jumpPage = "6";
                break;
            case R.id.tv_jump_process_9:
                hintString = tv9.getText().toString();
                hintPop(7, hintString);
                jumpPage = "7";
                break;
            case R.id.tv_jump_process_10:
                hintString = tv10.getText().toString();
                hintPop(8, hintString);
                jumpPage = "8";
                break;
            case R.id.tv_jump_process_11:
                hintString = tv11.getText().toString();
                hintPop(9, hintString);
                jumpPage = "9";
                break;
            case R.id.tv_jump_process_12:
                hintString = tv12.getText().toString();
                hintPop(10, hintString);
                jumpPage = "10";
                break;
            case R.id.tv_jump_process_13:
                hintString = tv13.getText().toString();
                hintPop(11, hintString);
                jumpPage = "11";
                break;
            case R.id.tv_jump_process_14:
                hintString = tv14.getText().toString();
                hintPop(12, hintString);
                jumpPage = "12";
                break;
            case R.id.tv_jump_process_16:
                hintString = tv16.getText().toString();
                hintPop(13, hintString);
                jumpPage = "13";
                break;
            case R.id.tv_jump_process_17:
                hintString = tv17.getText().toString();
                hintPop(14, hintString);
                jumpPage = "14";
                break;
            case R.id.tv_jump_process_18:
                hintString = tv18.getText().toString();
                hintPop(15, hintString);
                jumpPage = "15";
                break;
            case R.id.tv_jump_process_19:
                hintString = tv19.getText().toString();
                hintPop(16, hintString);
                jumpPage = "16";
                break;
            case R.id.tv_jump_process_20:
                hintString = tv20.getText().toString();
                hintPop(17, hintString);
                jumpPage = "17";
                break;
            case R.id.tv_jump_process_21:
                hintString = tv21.getText().toString();
                hintPop(18, hintString);
                jumpPage = "18";
                break;
            case R.id.tv_jump_process_23:
                hintString = tv23.getText().toString();
                hintPop(19, hintString);
                jumpPage = "19";
                break;
            case R.id.tv_jump_process_24:
                hintString = tv24.getText().toString();
                hintPop(20, hintString);
                jumpPage = "20";
                break;
            case R.id.tv_jump_process_26:
                hintString = tv26.getText().toString();
                hintPop(21, hintString);
                jumpPage = "21";
                break;
            case R.id.tv_jump_process_27:
                hintString = tv27.getText().toString();
                hintPop(22, hintString);
                jumpPage = "22";
                break;
            case R.id.tv_jump_process_28:
                hintString = tv28.getText().toString();
                hintPop(23, hintString);
                jumpPage = "23";
                break;
            case R.id.tv_jump_process_29:
                hintString = tv29.getText().toString();
                hintPop(24, hintString);
                jumpPage = "24";
                break;
            case R.id.tv_jump_process_30:
                hintString = tv30.getText().toString();
                hintPop(25, hintString);
                jumpPage = "25";
                break;
            case R.id.tv_jump_process_31:
                hintString = tv31.getText().toString();
                hintPop(26, hintString);
                jumpPage = "26";
                break;
            case R.id.tv_jump_process_32:
                hintString = tv32.getText().toString();
                hintPop(27, hintString);
                jumpPage = "27";
                break;
            case R.id.tv_jump_process_34:
                hintString = tv34.getText().toString();
                hintPop(47, hintString);
                jumpPage = "47";
                break;
            case R.id.tv_jump_process_35:
                hintString = tv35.getText().toString();
                hintPop(28, hintString);
                jumpPage = "28";
                break;
            case R.id.tv_jump_process_36:
                hintString = tv36.getText().toString();
                hintPop(29, hintString);
                jumpPage = "29";
                break;
            case R.id.tv_jump_process_37:
                hintString = tv37.getText().toString();
                hintPop(30, hintString);
                jumpPage = "30";
                break;
            case R.id.tv_jump_process_38:
                hintString = tv38.getText().toString();
                hintPop(31, hintString);
                jumpPage = "31";
                break;
            case R.id.tv_jump_process_39:
                // The last pick-up sub-stage is gated. judgeOilComplete must report the oil stage
                // complete for installServiceId, otherwise only a toast appears and neither
                // hintString nor jumpPage changes.
                boolean isComplete = RequestParams.judgeOilComplete(installServiceId);
                if (!isComplete) {
                    toast("请确认要油阶段是否完成");
                } else {
                    hintString = tv39.getText().toString();
                    hintPop(32, hintString);
                    jumpPage = "32";
                }
                break;
            case R.id.iv_service_bank:
                // The back image simply closes this activity.
                finish();
                break;
            case R.id.iv_process_preview:
                // The second argument to jumpTo is false for both the preview and the log screens.
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
        }
    }

    /**
     * Builds a fresh popup on every call and overwrites jumpProcessPop, so itemsOnClick always
     * dismisses the one shown most recently. It is centred on the root layout ll_jump_process.
     * stageIndex is accepted but not used here; the target index travels through jumpPage instead.
     */
    private void hintPop(int stageIndex, String stageName) {
        jumpProcessPop = new JumpProcessPop(JumpProcessActivity.this, itemsOnClick);
        jumpProcessPop.showAtLocation(findViewById(R.id.ll_jump_process), Gravity.CENTER, 0, 0);
        // tvProcessName is set after showAtLocation, so the prompt text updates on a popup that is
        // already showing.
        jumpProcessPop.tvProcessName.setText("是否跳转到“" + stageName + "”流程？");
    }

    //点击弹窗的响应事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the popup's confirm view is handled. An empty reason shows a toast and leaves
            // the popup open, while a non-empty one dismisses it and sends the request with type
            // "2".
            switch (v.getId()) {
                case R.id.tv_jump_process:
                    reason = etJumpReason.getText().toString();
                    if (TextUtils.isEmpty(reason)) {
                        toast("请填写原因");
                    } else {
                        jumpProcessPop.dismiss();
                        // unfinishedPage, not the tapped tile's index, is sent as the stage; the
                        // tapped index is still in jumpPage for use after success.
                        submitResourceAllocation(installServiceId, unfinishedPage, "2", reason);
                    }
                    break;
            }
        }
    };

    //提交流程跳转请求
    private void submitResourceAllocation(String installTaskId, final String stage, String type, final String detailed) {
        // Posts installTaskId, stage, type and detailed as a multipart form. stage and detailed
        // are final so the callback can read stage for finishPage.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installTaskId);
        builder.addFormDataPart("stage", stage);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("detailed", detailed);
        RequestBody body = builder.build();
        Request request = new Request.Builder().url(HttpUrl.submitResourceAllocation).post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            // A transport failure gives no feedback and leaves the activity as it was, with the
            // popup already dismissed.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Unlike getData, reqCode is read as text and compared with "1", so a numeric
                    // 1 or the string "1" both count as success. Other codes cause no UI change.
                    String reqCode = jsonObject.getString("reqCode");
                    if (reqCode.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the UI thread. judgeJumpPage receives the tapped tile's
                                // index and finishPage the stage that was submitted, in that
                                // order.
                                judgeJumpPage(jumpPage, true);
                                finishPage(stage);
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
     * Registers this activity for the back and log images, every tile except tv8 and tv15, and the
     * six checkboxes. Registration also makes each tile clickable, which setState later revokes
     * for started stages.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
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
    }

    /**
     * Binds every view by id. ivProcessPreview, ivResourceAllocation and tv52 are hidden from the
     * start, while iv31 is bound so getData can hide it together with tv31.
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.GONE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.GONE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        iv31 = (ImageView) findViewById(R.id.iv_jump_process_31);
        tv1 = (TextView) findViewById(R.id.tv_jump_process_1);
        tv2 = (TextView) findViewById(R.id.tv_jump_process_2);
        tv3 = (TextView) findViewById(R.id.tv_jump_process_3);
        tv4 = (TextView) findViewById(R.id.tv_jump_process_4);
        tv5 = (TextView) findViewById(R.id.tv_jump_process_5);
        tv6 = (TextView) findViewById(R.id.tv_jump_process_6);
        tv7 = (TextView) findViewById(R.id.tv_jump_process_7);
        tv8 = (TextView) findViewById(R.id.tv_jump_process_8);
        tv9 = (TextView) findViewById(R.id.tv_jump_process_9);
        tv10 = (TextView) findViewById(R.id.tv_jump_process_10);
        tv11 = (TextView) findViewById(R.id.tv_jump_process_11);
        tv12 = (TextView) findViewById(R.id.tv_jump_process_12);
        tv13 = (TextView) findViewById(R.id.tv_jump_process_13);
        tv14 = (TextView) findViewById(R.id.tv_jump_process_14);
        tv15 = (TextView) findViewById(R.id.tv_jump_process_15);
        tv16 = (TextView) findViewById(R.id.tv_jump_process_16);
        tv17 = (TextView) findViewById(R.id.tv_jump_process_17);
        tv18 = (TextView) findViewById(R.id.tv_jump_process_18);
        tv19 = (TextView) findViewById(R.id.tv_jump_process_19);
        tv20 = (TextView) findViewById(R.id.tv_jump_process_20);
        tv21 = (TextView) findViewById(R.id.tv_jump_process_21);
        tv22 = (TextView) findViewById(R.id.tv_jump_process_22);
        tv23 = (TextView) findViewById(R.id.tv_jump_process_23);
        tv24 = (TextView) findViewById(R.id.tv_jump_process_24);
        tv25 = (TextView) findViewById(R.id.tv_jump_process_25);
        tv26 = (TextView) findViewById(R.id.tv_jump_process_26);
        tv27 = (TextView) findViewById(R.id.tv_jump_process_27);
        tv28 = (TextView) findViewById(R.id.tv_jump_process_28);
        tv29 = (TextView) findViewById(R.id.tv_jump_process_29);
        tv30 = (TextView) findViewById(R.id.tv_jump_process_30);
        tv31 = (TextView) findViewById(R.id.tv_jump_process_31);
        tv32 = (TextView) findViewById(R.id.tv_jump_process_32);
        tv33 = (TextView) findViewById(R.id.tv_jump_process_33);
        tv34 = (TextView) findViewById(R.id.tv_jump_process_34);
        tv35 = (TextView) findViewById(R.id.tv_jump_process_35);
        tv36 = (TextView) findViewById(R.id.tv_jump_process_36);
        tv37 = (TextView) findViewById(R.id.tv_jump_process_37);
        tv38 = (TextView) findViewById(R.id.tv_jump_process_38);
        tv39 = (TextView) findViewById(R.id.tv_jump_process_39);
        tv40 = (TextView) findViewById(R.id.tv_jump_process_40);
        tv41 = (TextView) findViewById(R.id.tv_jump_process_41);
        tv42 = (TextView) findViewById(R.id.tv_jump_process_42);
        tv43 = (TextView) findViewById(R.id.tv_jump_process_43);
        tv44 = (TextView) findViewById(R.id.tv_jump_process_44);
        tv45 = (TextView) findViewById(R.id.tv_jump_process_45);
        tv46 = (TextView) findViewById(R.id.tv_jump_process_46);
        tv47 = (TextView) findViewById(R.id.tv_jump_process_47);
        tv48 = (TextView) findViewById(R.id.tv_jump_process_48);
        tv49 = (TextView) findViewById(R.id.tv_jump_process_49);
        tv50 = (TextView) findViewById(R.id.tv_jump_process_50);
        tv51 = (TextView) findViewById(R.id.tv_jump_process_51);
        tv52 = (TextView) findViewById(R.id.tv_jump_process_52);
        // tv52 stays hidden even though setData still colours it from stage 21.
        tv52.setVisibility(View.GONE);
        tv53 = (TextView) findViewById(R.id.tv_jump_process_53);
        tv54 = (TextView) findViewById(R.id.tv_jump_process_54);
        ck1 = (CheckBox) findViewById(R.id.ck_jump_process_1);
        ck2 = (CheckBox) findViewById(R.id.ck_jump_process_2);
        ck3 = (CheckBox) findViewById(R.id.ck_jump_process_3);
        ck4 = (CheckBox) findViewById(R.id.ck_jump_process_4);
        ck5 = (CheckBox) findViewById(R.id.ck_jump_process_5);
        ck6 = (CheckBox) findViewById(R.id.ck_jump_process_6);
        ll1 = (LinearLayout) findViewById(R.id.ll_jump_process_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_jump_process_2);
        ll3 = (LinearLayout) findViewById(R.id.ll_jump_process_3);
        ll4 = (LinearLayout) findViewById(R.id.ll_jump_process_4);
        ll5 = (LinearLayout) findViewById(R.id.ll_jump_process_5);
        ll6 = (LinearLayout) findViewById(R.id.ll_jump_process_6);
        // Bound last, but it is read only when the popup is confirmed, long after initview has
        // run.
        etJumpReason = (EditText) findViewById(R.id.et_jump_reason);
    }
}
