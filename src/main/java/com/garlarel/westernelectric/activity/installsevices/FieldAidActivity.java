/*
 * Shows one installation task's stage statuses as colored cells and collects a fault point, fault
 * reason and department before the task is submitted onward. onCreate reads the task id and type
 * from shared preferences, binds views, wires listeners, then posts listStageCompletionStatus. The
 * response callback fills processes on the OkHttp thread and hands setData to the UI thread, which
 * colors each cell by its position in that list. Tapping a step cell opens a JumpProcessPop and
 * records jumpPage. Confirming the popup, or tapping the finish button, posts
 * submitResourceAllocation, and the shared Flag field picks what its success branch does.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.annotation.SuppressLint;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.Children;
import com.garlarel.westernelectric.entity.Process;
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
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//@Description 现场救护
public class FieldAidActivity extends BaseActivity {
    /**
     * Step cells painted by setData; most are also click targets whose ids onClick maps to a jump
     * code.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14, tv15, tv16, tv17, tv18, tv19, tv20, tv21;
    private TextView tv22, tv23, tv24, tv25, tv26, tv27, tv28, tv29, tv30, tv31, tv32, tv33, tv34, tv35, tv36, tv37, tv38, tv39, tv40;
    private TextView tv41, tv42, tv43, tv44, tv45, tv46, tv47, tv48, tv49, tv50, tv51, tv52, tv53, tv54;
    private TextView tvPercent, tvFieldAidFinish;
    private ImageView ivBank, ivProcessPreview, ivResourceAllocation, ivInstallLog, iv31;
    private EditText etFieldAidFaultPoint, etFieldAidFaultReason, etFieldAidDepartment;
    private ProgressBar pbPercent, pbEndDate;
    /**
     * ll1 to ll6 are the sections that ck1 to ck6 collapse; the radio group shows or hides
     * llFieldAidProcess.
     */
    private LinearLayout ll1, ll2, ll3, ll4, ll5, ll6, llFieldAidProcess;
    private CheckBox ck1, ck2, ck3, ck4, ck5, ck6;
    private RadioGroup rgFieldAidProcess;
    private RadioButton rbFieldAidProcessTrue, rbFieldAidProcessFalse;
    /**
     * Rebuilt on every hintPop call; itemsOnClick dismisses the current instance after it queues a
     * submit.
     */
    private JumpProcessPop jumpProcessPop;
    private String installServiceId;//当前安装服务的 id
    private Process process;//进度
    /**
     * getData appends entries in server order and setData reads them strictly by index, so each
     * entry's position decides which cell it colors. The list is never cleared; getData is called
     * only from onCreate.
     */
    private List<Process> processes = new ArrayList<>();
    private Gson gson;
    /**
     * fault and reason hold the last text read from the edit fields. jumpPage is the code of the
     * step whose popup opened last and is read only after a successful submit with Flag 1.
     * unfinishedPage is sent as stage.
     */
    private String fault, reason, hintString, unfinishedPage, jumpPage, type;
    /**
     * 0 when the finish button started the submit, 1 when the popup's confirm did; the submit
     * callback reads it when the response arrives.
     */
    private int Flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_aid);
        // The task id and the type come from the same preferences file; either is null when its
        // key was never written.
        SharedPreferences sp = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sp.getString("installServiceId", null);
        type = sp.getString("type", null);
        //上个 activity 传递过来的 页面值
        unfinishedPage = getIntent().getStringExtra("unfinishedPage");
        gson = new Gson();
        // initview must run first, because setLisetener, getProcess and getData all use the fields
        // it binds, and getData may hide tv31 at once.
        initview();
        // Clicks are wired before the request goes out. setState runs later from the response and
        // has to come after this, because setOnClickListener marks a view clickable again.
        setLisetener();
        // getProcess is inherited; it receives the two progress bars and the percent label that
        // initview bound.
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent);
        getData(installServiceId);
    }

    /**
     * 查看 各进度状态
     */
    private void getData(String installServiceId) {
        // Type "2" hides tv31 and its icon before any data arrives; setData still writes tv31's
        // background, which has no visible effect while it is gone.
        if ("2".equals(type)) {
            tv31.setVisibility(View.GONE);
            iv31.setVisibility(View.GONE);
        }
        // A new client is built for each call; the request is a multipart form carrying the task
        // id as installTaskId.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installServiceId);
        final MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.listStageCompletionStatus)
                .post(requestBody)
                .build();
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, so every
        // toast and view change below is posted through runOnUiThread.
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
                // string() reads the whole body into memory, and it can be read only once.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json's getInt also accepts a numeric string such as "1". A missing or
                    // non-numeric value throws JSONException, which is caught below and leaves the
                    // cells unpainted.
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Gson parses each element on its own and appends it, so the process field
                        // ends up holding the last entry. An empty array only shows a toast.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                process = gson.fromJson(data.toString(), Process.class);
                                processes.add(process);
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("暂无数据");
                                }
                            });
                        }
                    }
                    // setData is posted only once processes holds enough entries for the fixed
                    // layout it indexes by position.
                    if (processes.size() > 24) {
                        // Worked example: a data array of 25 entries gives size 25, which passes,
                        // and setData then reads up to index 24. With 24 entries nothing is
                        // painted and the cells keep their layout colors. When reqCode is not 1
                        // the list stays empty and this check also fails.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A parse error skips the size check, so setData does not run even when
                    // earlier elements were already added.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a fixed tree of stages onto cells by position: index 0 is never read, entries 1 to 23
     * each color one cell, and chosen children fill the cells between them. Each lookup needs a
     * long enough child list: entries 1 and 10 need five children, entry 3 three, entry 7 six,
     * entry 8 five with its fifth child holding four, entry 12 two and entry 24 one. Every child
     * element is cast to Children.
     */
    private void setData() {
        setState(tv1, processes.get(1).getState());
        setState(tv2, ((Children) processes.get(1).getChildren().get(0)).getState());
        setState(tv3, ((Children) processes.get(1).getChildren().get(1)).getState());
        setState(tv4, ((Children) processes.get(1).getChildren().get(2)).getState());
        setState(tv5, ((Children) processes.get(1).getChildren().get(3)).getState());
        setState(tv6, ((Children) processes.get(1).getChildren().get(4)).getState());
        setState(tv7, processes.get(2).getState());
        setState(tv8, processes.get(3).getState());
        setState(tv9, ((Children) processes.get(3).getChildren().get(0)).getState());
        setState(tv10, ((Children) processes.get(3).getChildren().get(1)).getState());
        setState(tv11, ((Children) processes.get(3).getChildren().get(2)).getState());
        setState(tv12, processes.get(4).getState());
        setState(tv13, processes.get(5).getState());
        setState(tv14, processes.get(6).getState());
        setState(tv15, processes.get(7).getState());
        setState(tv16, ((Children) processes.get(7).getChildren().get(0)).getState());
        setState(tv17, ((Children) processes.get(7).getChildren().get(1)).getState());
        setState(tv18, ((Children) processes.get(7).getChildren().get(2)).getState());
        setState(tv19, ((Children) processes.get(7).getChildren().get(3)).getState());
        setState(tv20, ((Children) processes.get(7).getChildren().get(4)).getState());
        setState(tv21, ((Children) processes.get(7).getChildren().get(5)).getState());
        setState(tv22, processes.get(8).getState());
        setState(tv23, ((Children) processes.get(8).getChildren().get(0)).getState());
        setState(tv24, ((Children) processes.get(8).getChildren().get(1)).getState());
        setState(tv25, ((Children) processes.get(8).getChildren().get(4)).getState());
        // The grandchildren of entry 8's fifth child fill tv26 to tv29, and only then do its third
        // and fourth children fill tv30 and tv31, so cell order here differs from child order.
        setState(tv26, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(0)).getState());
        setState(tv27, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(1)).getState());
        setState(tv28, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(2)).getState());
        setState(tv29, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(3)).getState());
        setState(tv30, ((Children) processes.get(8).getChildren().get(2)).getState());
        setState(tv31, ((Children) processes.get(8).getChildren().get(3)).getState());
        setState(tv32, processes.get(9).getState());
        setState(tv33, processes.get(10).getState());
        // tv34 is skipped here and painted last, from entry 24.
        setState(tv35, ((Children) processes.get(10).getChildren().get(0)).getState());
        setState(tv36, ((Children) processes.get(10).getChildren().get(1)).getState());
        setState(tv37, ((Children) processes.get(10).getChildren().get(2)).getState());
        setState(tv38, ((Children) processes.get(10).getChildren().get(3)).getState());
        setState(tv39, ((Children) processes.get(10).getChildren().get(4)).getState());
        setState(tv40, processes.get(11).getState());
        setState(tv41, processes.get(12).getState());
        setState(tv42, ((Children) processes.get(12).getChildren().get(0)).getState());
        setState(tv43, ((Children) processes.get(12).getChildren().get(1)).getState());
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
        setState(tv54, processes.get(23).getState());
        // Entry 24 can be reached only because getData requires more than 24 entries; only its
        // first child is shown.
        setState(tv34, ((Children) processes.get(24).getChildren().get(0)).getState());
    }

    /**
     * Paints one cell from a state string, with a different background color for each of "0" to
     * "3". States "1", "2" and "3" also make the cell unclickable, so onClick never receives it.
     * "0" leaves clickability as setLisetener set it, and any other string changes nothing. A null
     * state throws from the string switch.
     */
    private void setState(TextView textView, String state) {
        switch (state) {
            case "0":
                textView.setBackgroundColor(Color.parseColor("#727272"));
                break;
            case "1":
                textView.setBackgroundColor(Color.parseColor("#3d98ff"));
                textView.setClickable(false);
                break;
            case "2":
                textView.setBackgroundColor(Color.parseColor("#ea6060"));
                textView.setClickable(false);
                break;
            case "3":
                textView.setBackgroundColor(Color.parseColor("#16c12e"));
                textView.setClickable(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // One switch handles the header icons, the six section toggles, the step cells and the
        // finish button, all registered in setLisetener.
        switch (view.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_process_preview:
                jumpTo(ProcessPerviewActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class, false);
                break;
            // A click toggles the box before this runs, so isChecked already gives the new state:
            // checking collapses the section and unchecking shows it again.
            case R.id.ck_field_aid_1:
                if (ck1.isChecked()) {
                    ll1.setVisibility(View.GONE);
                } else {
                    ll1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_field_aid_2:
                if (ck2.isChecked()) {
                    ll2.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_field_aid_3:
                if (ck3.isChecked()) {
                    ll3.setVisibility(View.GONE);
                } else {
                    ll3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_field_aid_4:
                if (ck4.isChecked()) {
                    ll4.setVisibility(View.GONE);
                } else {
                    ll4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_field_aid_5:
                if (ck5.isChecked()) {
                    ll5.setVisibility(View.GONE);
                } else {
                    ll5.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_field_aid_6:
                if (ck6.isChecked()) {
                    ll6.setVisibility(View.GONE);
                } else {
                    ll6.setVisibility(View.VISIBLE);
                }
                break;
            // Each step cell opens the confirm popup with its own text and stores its jump code.
            // Codes run 1 to 32 in cell order, except tv34, which uses 47. The assignment inside
            // the call also updates the hintString field.
            case R.id.tv_field_aid_2:
                hintPop(1, hintString = tv2.getText().toString());
                jumpPage = "1";
                break;
            case R.id.tv_field_aid_3:
                hintPop(2, hintString = tv3.getText().toString());
                jumpPage = "2";
                break;
            case R.id.tv_field_aid_4:
                hintPop(3, hintString = tv4.getText().toString());
                jumpPage = "3";
                break;
            case R.id.tv_field_aid_5:
                hintPop(4, hintString = tv5.getText().toString());
                jumpPage = "4";
                break;
            case R.id.tv_field_aid_6:
                hintPop(5, hintString = tv6.getText().toString());
                jumpPage = "5";
                break;
            case R.id.tv_field_aid_7:
                hintPop(6, hintString = tv7.getText().toString());
                jumpPage = "6";
                break;
            case R.id.tv_field_aid_9:
                hintPop(7, hintString = tv9.getText().toString());
                jumpPage = "7";
                break;
            case R.id.tv_field_aid_10:
                hintPop(8, hintString = tv10.getText().toString());
                jumpPage = "8";
                break;
            case R.id.tv_field_aid_11:
                hintPop(9, hintString = tv11.getText().toString());
                jumpPage = "9";
                break;
            case R.id.tv_field_aid_12:
                hintPop(10, hintString = tv12.getText().toString());
                jumpPage = "10";
                break;
            case R.id.tv_field_aid_13:
                hintPop(11, hintString = tv13.getText().toString());
                jumpPage = "11";
                break;
            case R.id.tv_field_aid_14:
                hintPop(12, hintString = tv14.getText().toString());
                jumpPage = "12";
                break;
            case R.id.tv_field_aid_16:
                hintPop(13, hintString = tv16.getText().toString());
                jumpPage = "13";
                break;
            case R.id.tv_field_aid_17:
                hintPop(14, hintString = tv17.getText().toString());
                jumpPage = "14";
                break;
            case R.id.tv_field_aid_18:
                hintPop(15, hintString = tv18.getText().toString());
                jumpPage = "15";
                break;
            case R.id.tv_field_aid_19:
                hintPop(16, hintString = tv19.getText().toString());
                jumpPage = "16";
                break;
            case R.id.tv_field_aid_20:
                hintPop(17, hintString = tv20.getText().toString());
                jumpPage = "17";
                break;
            case R.id.tv_field_aid_21:
                hintPop(18, hintString = tv21.getText().toString());
                jumpPage = "18";
                break;
            case R.id.tv_field_aid_23:
                hintPop(19, hintString = tv23.getText().toString());
                jumpPage = "19";
                break;
            case R.id.tv_field_aid_24:
                hintPop(20, hintString = tv24.getText().toString());
                jumpPage = "20";
                break;
            case R.id.tv_field_aid_26:
                hintPop(21, hintString = tv26.getText().toString());
                jumpPage = "21";
                break;
            case R.id.tv_field_aid_27:
                hintPop(22, hintString = tv27.getText().toString());
                jumpPage = "22";
                break;
            case R.id.tv_field_aid_28:
                hintPop(23, hintString = tv28.getText().toString());
                jumpPage = "23";
                break;
            case R.id.tv_field_aid_29:
                hintPop(24, hintString = tv29.getText().toString());
                jumpPage = "24";
                break;
            case R.id.tv_field_aid_30:
                hintPop(25, hintString = tv30.getText().toString());
                jumpPage = "25";
                break;
            case R.id.tv_field_aid_31:
                hintPop(26, hintString = tv31.getText().toString());
                jumpPage = "26";
                break;
            case R.id.tv_field_aid_32:
                hintPop(27, hintString = tv32.getText().toString());
                jumpPage = "27";
                break;
            case R.id.tv_field_aid_34:
                hintPop(47, hintString = tv34.getText().toString());
                jumpPage = "47";
                break;
            case R.id.tv_field_aid_35:
                hintPop(28, hintString = tv35.getText().toString());
                jumpPage = "28";
                break;
            case R.id.tv_field_aid_36:
                hintPop(29, hintString = tv36.getText().toString());
                jumpPage = "29";
                break;
            case R.id.tv_field_aid_37:
                hintPop(30, hintString = tv37.getText().toString());
                jumpPage = "30";
                break;
            case R.id.tv_field_aid_38:
                hintPop(31, hintString = tv38.getText().toString());
                jumpPage = "31";
                break;
            case R.id.tv_field_aid_39:
                // This step opens the popup only when RequestParams.judgeOilComplete returns true
                // for the task; otherwise a toast is shown and jumpPage keeps its previous value.
                if (RequestParams.judgeOilComplete(installServiceId)) {
                    hintPop(32, hintString = tv39.getText().toString());
                    jumpPage = "32";
                } else {
                    toast("请确认要油阶段是否完成");
                }
                break;
            case R.id.tv_field_aid_finish:
                // Flag 0 makes a successful submit simply close this screen. Fault point and
                // reason must both be non-empty, the department may be empty, and the request
                // carries flag "0".
                Flag = 0;
                fault = etFieldAidFaultPoint.getText().toString();
                reason = etFieldAidFaultReason.getText().toString();
                if (!TextUtils.isEmpty(fault) && !TextUtils.isEmpty(reason)) {
                    submitResourceAllocation(installServiceId, unfinishedPage, "1", fault, reason, etFieldAidDepartment.getText().toString(), "0");
                } else {
                    toast("请填写故障点或故障原因");
                    return;
                }
        }
    }

    @SuppressLint("SetTextI18n")
    private void hintPop(final int i, String hintString) {
        // A new popup is built on each call, wired to itemsOnClick and centered over the root
        // layout. Only then is its label set to a question naming hintString.
        jumpProcessPop = new JumpProcessPop(FieldAidActivity.this, itemsOnClick);
        jumpProcessPop.showAtLocation(findViewById(R.id.ll_field_aid),
                Gravity.CENTER, 0, 0);
        jumpProcessPop.tvProcessName.setText("是否跳转到“" + hintString + "”流程？");
    }

    /**
     * Posts the stage result for the task as a multipart form; party goes out under the key
     * detailed, and flag is sent as given. stage is final because the UI-thread branch passes it
     * to finishPage. Any reqCode other than "1", or a JSON error, leaves the screen as it is.
     */
    private void submitResourceAllocation(String installServiceId, final String stage, String type, String fault, String reason, String party, String flag) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installServiceId);
        builder.addFormDataPart("stage", stage);
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("fault", fault);
        builder.addFormDataPart("reason", reason);
        builder.addFormDataPart("detailed", party);
        builder.addFormDataPart("flag", flag);
        final MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.submitResourceAllocation)
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json's getString turns a numeric reqCode into its text, so both 1 and
                    // "1" match here.
                    String reqCode = jsonObject.getString("reqCode");
                    if (reqCode.equals("1")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Flag is read when this runnable runs, not captured with the
                                // request. At 0 the screen closes. At 1, judgeJumpPage gets the
                                // saved jumpPage, then finishPage gets the submitted stage.
                                if (Flag == 0) {
                                    finish();
                                } else {
                                    judgeJumpPage(jumpPage, true);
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
     * Click handler given to every JumpProcessPop; only the confirm id is handled. Confirming sets
     * Flag to 1 and submits with flag "1", using the same field checks as the finish button. If
     * either field is empty it returns before dismiss, so the popup stays shown alongside the
     * toast.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_jump_process:
                    Flag = 1;
                    fault = etFieldAidFaultPoint.getText().toString();
                    reason = etFieldAidFaultReason.getText().toString();
                    if (!TextUtils.isEmpty(fault) && !TextUtils.isEmpty(reason)) {
                        submitResourceAllocation(installServiceId, unfinishedPage, "1", fault, reason, etFieldAidDepartment.getText().toString(), "1");
                    } else {
                        toast("请填写故障点或故障原因");
                        return;
                    }
                    // Dismissed right after the request is queued and before its response; the
                    // jump itself happens later, in the submit callback.
                    jumpProcessPop.dismiss();
                    break;
            }
        }
    };

    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        // The yes option shows the process section and the no option hides it; the two ifs each
        // test the new checked id.
        rgFieldAidProcess.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rbFieldAidProcessTrue.getId()) {
                    llFieldAidProcess.setVisibility(View.VISIBLE);
                }
                if (checkedId == rbFieldAidProcessFalse.getId()) {
                    llFieldAidProcess.setVisibility(View.GONE);
                }
            }
        });
        // These cells route to onClick. Any cell whose state later comes back as "1", "2" or "3"
        // loses its clickability in setState.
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
        // Section toggles, then the finish button.
        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
        ck3.setOnClickListener(this);
        ck4.setOnClickListener(this);
        ck5.setOnClickListener(this);
        ck6.setOnClickListener(this);
        tvFieldAidFinish.setOnClickListener(this);
    }

    /**
     * Binds every view once from activity_field_aid, and every other method assumes these fields
     * are non-null. The preview icon, the resource-allocation icon and tv52 start hidden; setData
     * still colors tv52.
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.GONE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.GONE);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        // iv31 pairs with tv31, and getData hides both for type "2".
        iv31 = (ImageView) findViewById(R.id.iv_field_aid_31);
        llFieldAidProcess = (LinearLayout) findViewById(R.id.ll_field_aid_process);
        rgFieldAidProcess = (RadioGroup) findViewById(R.id.rg_field_aid_process);
        rbFieldAidProcessTrue = (RadioButton) findViewById(R.id.rb_field_aid_process_true);
        rbFieldAidProcessFalse = (RadioButton) findViewById(R.id.rb_field_aid_process_false);
        tv1 = (TextView) findViewById(R.id.tv_field_aid_1);
        tv2 = (TextView) findViewById(R.id.tv_field_aid_2);
        tv3 = (TextView) findViewById(R.id.tv_field_aid_3);
        tv4 = (TextView) findViewById(R.id.tv_field_aid_4);
        tv5 = (TextView) findViewById(R.id.tv_field_aid_5);
        tv6 = (TextView) findViewById(R.id.tv_field_aid_6);
        tv7 = (TextView) findViewById(R.id.tv_field_aid_7);
        tv8 = (TextView) findViewById(R.id.tv_field_aid_8);
        tv9 = (TextView) findViewById(R.id.tv_field_aid_9);
        tv10 = (TextView) findViewById(R.id.tv_field_aid_10);
        tv11 = (TextView) findViewById(R.id.tv_field_aid_11);
        tv12 = (TextView) findViewById(R.id.tv_field_aid_12);
        tv13 = (TextView) findViewById(R.id.tv_field_aid_13);
        tv14 = (TextView) findViewById(R.id.tv_field_aid_14);
        tv15 = (TextView) findViewById(R.id.tv_field_aid_15);
        tv16 = (TextView) findViewById(R.id.tv_field_aid_16);
        tv17 = (TextView) findViewById(R.id.tv_field_aid_17);
        tv18 = (TextView) findViewById(R.id.tv_field_aid_18);
        tv19 = (TextView) findViewById(R.id.tv_field_aid_19);
        tv20 = (TextView) findViewById(R.id.tv_field_aid_20);
        tv21 = (TextView) findViewById(R.id.tv_field_aid_21);
        tv22 = (TextView) findViewById(R.id.tv_field_aid_22);
        tv23 = (TextView) findViewById(R.id.tv_field_aid_23);
        tv24 = (TextView) findViewById(R.id.tv_field_aid_24);
        tv25 = (TextView) findViewById(R.id.tv_field_aid_25);
        tv26 = (TextView) findViewById(R.id.tv_field_aid_26);
        tv27 = (TextView) findViewById(R.id.tv_field_aid_27);
        tv28 = (TextView) findViewById(R.id.tv_field_aid_28);
        tv29 = (TextView) findViewById(R.id.tv_field_aid_29);
        tv30 = (TextView) findViewById(R.id.tv_field_aid_30);
        tv31 = (TextView) findViewById(R.id.tv_field_aid_31);
        tv32 = (TextView) findViewById(R.id.tv_field_aid_32);
        tv33 = (TextView) findViewById(R.id.tv_field_aid_33);
        tv34 = (TextView) findViewById(R.id.tv_field_aid_34);
        tv35 = (TextView) findViewById(R.id.tv_field_aid_35);
        tv36 = (TextView) findViewById(R.id.tv_field_aid_36);
        tv37 = (TextView) findViewById(R.id.tv_field_aid_37);
        tv38 = (TextView) findViewById(R.id.tv_field_aid_38);
        tv39 = (TextView) findViewById(R.id.tv_field_aid_39);
        tv40 = (TextView) findViewById(R.id.tv_field_aid_40);
        tv41 = (TextView) findViewById(R.id.tv_field_aid_41);
        tv42 = (TextView) findViewById(R.id.tv_field_aid_42);
        tv43 = (TextView) findViewById(R.id.tv_field_aid_43);
        tv44 = (TextView) findViewById(R.id.tv_field_aid_44);
        tv45 = (TextView) findViewById(R.id.tv_field_aid_45);
        tv46 = (TextView) findViewById(R.id.tv_field_aid_46);
        tv47 = (TextView) findViewById(R.id.tv_field_aid_47);
        tv48 = (TextView) findViewById(R.id.tv_field_aid_48);
        tv49 = (TextView) findViewById(R.id.tv_field_aid_49);
        tv50 = (TextView) findViewById(R.id.tv_field_aid_50);
        tv51 = (TextView) findViewById(R.id.tv_field_aid_51);
        tv52 = (TextView) findViewById(R.id.tv_field_aid_52);
        tv52.setVisibility(View.GONE);
        tv53 = (TextView) findViewById(R.id.tv_field_aid_53);
        tv54 = (TextView) findViewById(R.id.tv_field_aid_54);
        ck1 = (CheckBox) findViewById(R.id.ck_field_aid_1);
        ck2 = (CheckBox) findViewById(R.id.ck_field_aid_2);
        ck3 = (CheckBox) findViewById(R.id.ck_field_aid_3);
        ck4 = (CheckBox) findViewById(R.id.ck_field_aid_4);
        ck5 = (CheckBox) findViewById(R.id.ck_field_aid_5);
        ck6 = (CheckBox) findViewById(R.id.ck_field_aid_6);
        ll1 = (LinearLayout) findViewById(R.id.ll_field_aid_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_field_aid_2);
        ll3 = (LinearLayout) findViewById(R.id.ll_field_aid_3);
        ll4 = (LinearLayout) findViewById(R.id.ll_field_aid_4);
        ll5 = (LinearLayout) findViewById(R.id.ll_field_aid_5);
        ll6 = (LinearLayout) findViewById(R.id.ll_field_aid_6);
        // The two fault fields gate both submit paths; the department text is sent as it is, empty
        // or not.
        etFieldAidFaultPoint = (EditText) findViewById(R.id.et_field_aid_fault_point);
        etFieldAidFaultReason = (EditText) findViewById(R.id.et_field_aid_fault_reason);
        etFieldAidDepartment = (EditText) findViewById(R.id.et_field_aid_department);
        tvFieldAidFinish = (TextView) findViewById(R.id.tv_field_aid_finish);
    }
}
