/*
 * Shows the progress of one installation service, stage by stage. onCreate reads installServiceId
 * from SharedPreferences, binds every view in initview, routes clicks to onClick, then starts two
 * independent asynchronous POSTs. getData fills processes, and setData then colours each stage
 * cell through setState. getProcess fills the progress bar, percentage and day labels, and stores
 * type, state and report. Those three fields are written from a network callback and read later by
 * onClick. Clicking a stage cell opens NoUnfinishedReasonPop and loads reasons for a fixed stage
 * code; the six checkboxes collapse their sections; the report button opens a PDF only once state
 * is "3".
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.adapter.UnfinishedReasonAdapter;
import com.garlarel.westernelectric.entity.Children;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.NoUnfinishedReasonPop;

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

/**
 * Implements the click handling that BaseActivity dispatches through onClick, with itself as the
 * single listener for every registered view.
 */
public class NoProcessPerviewActivity extends BaseActivity {
    private ImageView ivBank;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private ImageView ivInstallLog;
    private ImageView iv31;


    /**
     * Entries are appended by getData in the order of the server's array, and setData reads them
     * by fixed position, so that order is part of the contract with the server.
     */
    private List<com.garlarel.westernelectric.entity.Process> processes = new ArrayList<>();
    /**
     * Holds only the entry most recently parsed inside getData's loop; its value after the loop is
     * the last array element.
     */
    private com.garlarel.westernelectric.entity.Process process;

    /**
     * Stage cells: tvN is bound to R.id.tv_process_preview_N in initview, and setData gives each
     * one its background from a stage or child state.
     */
    private TextView tv1;
    private TextView tv10;
    private TextView tv11;
    private TextView tv12;
    private TextView tv13;
    private TextView tv14;
    private TextView tv15;
    private TextView tv16;
    private TextView tv17;
    private TextView tv18;
    private TextView tv19;
    private TextView tv2;
    private TextView tv20;
    private TextView tv21;
    private TextView tv22;
    private TextView tv23;
    private TextView tv24;
    private TextView tv25;
    private TextView tv26;
    private TextView tv27;
    private TextView tv28;
    private TextView tv29;
    private TextView tv3;
    private TextView tv30;
    private TextView tv31;
    private TextView tv32;
    private TextView tv33;
    private TextView tv34;
    private TextView tv35;
    private TextView tv36;
    private TextView tv37;
    private TextView tv38;
    private TextView tv39;
    private TextView tv4;
    private TextView tv40;
    private TextView tv41;
    private TextView tv42;
    private TextView tv43;
    private TextView tv44;
    private TextView tv45;
    private TextView tv46;
    private TextView tv47;
    private TextView tv48;
    private TextView tv49;
    private TextView tv5;
    private TextView tv50;
    private TextView tv51;
    private TextView tv52;
    private TextView tv53;
    private TextView tv54;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;

    /**
     * Each ckN is paired with llN; onClick hides llN while ckN is checked and shows it again when
     * unchecked.
     */
    private CheckBox ck1;
    private CheckBox ck2;
    private CheckBox ck3;
    private CheckBox ck4;
    private CheckBox ck5;
    private CheckBox ck6;

    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private LinearLayout ll4;
    private LinearLayout ll5;
    private LinearLayout ll6;

    /**
     * Read from SharedPreferences and may be null if nothing was stored there; it is sent as
     * "installationServiceId" by getProcess and as "installTaskId" by getData and
     * showUnfinishedReason.
     */
    private String installServiceId;
    private Gson gson;

    /**
     * Replaced with a new popup on every stage click; showUnfinishedReason compares against it to
     * tell whether a reply still belongs to the popup on screen.
     */
    private NoUnfinishedReasonPop nounfinishedReasonPop;
    /**
     * This same list instance is handed to UnfinishedReasonAdapter, so clearing or filling it here
     * changes what the adapter shows after notifyDataSetChanged.
     */
    private List<String> reasons = new ArrayList<>();
    /**
     * Written on the OkHttp worker thread and holds only the last reason parsed from a reply.
     */
    private String reason;
    private UnfinishedReasonAdapter unfinishedReasonAdapter;

    private ProgressBar pbPercent;//进度条
    private TextView tvPercent;

    private TextView tvDay;
    private TextView tvPercentage;

    private TextView tvCheckReport;

    /**
     * Relative path from getProcess's reply; onClick appends it to HttpUrl.HOST10 to build the PDF
     * address.
     */
    private String report;
    /**
     * Set by getProcess; the value "2" hides tv31 and iv31.
     */
    private String type;
    /**
     * Assigned on the worker thread in getProcess before the UI update is posted; onClick opens
     * the report only when it equals "3", and it stays null until that reply arrives.
     */
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initview, because every findViewById there searches this
        // content view.
        setContentView(R.layout.activity_process_preview);


        // The preferences file and the key share the same name; a missing key yields null rather
        // than an empty string.
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        gson = new Gson();

        // Views must be bound before listeners are attached and before any callback can touch
        // them, so initview runs first.
        initview();
        setLisetener();

        // Both requests are in flight together and may finish in either order; they update
        // separate views, and neither waits for the other.
        getData(installServiceId);
        getProcess(installServiceId, pbPercent, tvPercentage, tvPercent, tvDay);
    }

    /**
     * Posts installationServiceId to HttpUrl.getInstallServiceDetails and, on reqCode "1", fills
     * the progress views. The views arrive as final parameters so the anonymous callback and
     * Runnable can capture them.
     */
    private void getProcess(String installServiceId, final ProgressBar pbPercent, final TextView tvPercentage, final TextView tvPercent, final TextView tvDay) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installationServiceId", installServiceId);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder().url(HttpUrl.getInstallServiceDetails).post(multipartBody).build();
        // enqueue runs the callback on an OkHttp worker thread, so every view change below is
        // posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be consumed only once, so it is read into a string here and parsed
                // from that.
                String string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    // Android's JSONObject.getString also turns a numeric reqCode into text, so
                    // both 1 and "1" in the reply pass this check.
                    String reqCode = jsonObject.getString("reqCode");
                    if (reqCode.equals("1")) {
                        state = jsonObject.getJSONObject("data").getString("state");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // progress must be an integer string. For "45" the bar is set
                                    // to 45 and both labels show "45%", one of them after a fixed
                                    // prefix.
                                    pbPercent.setProgress(Integer.parseInt(jsonObject.getJSONObject("data").getString("progress")));
                                    tvPercent.setText(jsonObject.getJSONObject("data").getString("progress") + "%");
                                    tvPercentage.setText("完成百分比：" + jsonObject.getJSONObject("data").getString("progress") + "%");
                                    // pastDays is read as an int, so a reply value of 12 prints as
                                    // 12 between the prefix and the day suffix.
                                    tvDay.setText("已进行天数：" + jsonObject.getJSONObject("data").getInt("pastDays") + "天");
                                    type = jsonObject.getJSONObject("data").getString("type");
                                    if ("2".equals(type)) {
                                        tv31.setVisibility(View.GONE);
                                        iv31.setVisibility(View.GONE);
                                    }
                                    // setOnClickListener already makes tvCheckReport clickable, so
                                    // the real gate for opening the report is the state check in
                                    // onClick; here the button only gets its enabled background.
                                    if ("3".equals(state)) {
                                        tvCheckReport.setClickable(true);
                                        tvCheckReport.setBackgroundResource(R.drawable.shape_process_preview2);
                                    }
                                    // report is read last, so a missing key earlier in this block
                                    // leaves it null.
                                    report = jsonObject.getJSONObject("data").getString("report");
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
     * Posts installTaskId to HttpUrl.listStageCompletionStatus, parses the data array into
     * processes, then posts setData to the UI thread.
     */
    private void getData(String installServiceId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installServiceId);
        final MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder().url(HttpUrl.listStageCompletionStatus).post(multipartBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Only this request reports a network failure to the user; the toast has to run on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("failure");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // Read as an int here, so a reqCode that cannot be turned into a number throws
                    // JSONException and lands in the catch below.
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null || jsonArray.length() <= 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("暂无数据");
                                }
                            });
                        } else {
                            // Each element is turned back into JSON text and mapped by Gson to a
                            // Process, keeping the server's order, which setData relies on.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                process = gson.fromJson(jsonArray.getJSONObject(i).toString(), com.garlarel.westernelectric.entity.Process.class);
                                processes.add(process);
                            }
                        }
                    }
                    // setData is posted only when processes holds entries, so an error reply or an
                    // empty data array does not reach it.
                    if (!processes.isEmpty()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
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
     * Maps fixed positions in processes, and in their children and grandchildren, to stage cells,
     * so the server's list has to match this shape. It needs at least 25 entries, because tv34
     * reads entry 24. For example, tv26 takes processes[8].children[4].children[0], and tv25 takes
     * processes[8].children[4] itself.
     */
    private void setData() {
        // Each child is cast to Children before getState, the same cast the deeper lookups below
        // use.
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
        // Entry 8's children are not read in order: child 4 feeds tv25 to tv29, while children 2
        // and 3 feed tv30 and tv31 further down.
        setState(tv25, ((Children) processes.get(8).getChildren().get(4)).getState());
        setState(tv26, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(0)).getState());
        setState(tv27, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(1)).getState());
        setState(tv28, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(2)).getState());
        setState(tv29, ((Children) ((Children) processes.get(8).getChildren().get(4)).getChildren().get(3)).getState());
        setState(tv30, ((Children) processes.get(8).getChildren().get(2)).getState());
        setState(tv31, ((Children) processes.get(8).getChildren().get(3)).getState());
        setState(tv32, processes.get(9).getState());
        setState(tv33, processes.get(10).getState());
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
        // This cell reads the first child of entry 24, so a list shorter than 25 entries throws
        // IndexOutOfBoundsException here.
        setState(tv34, ((Children) processes.get(24).getChildren().get(0)).getState());
    }

    /**
     * Gives a stage cell a background for state "0", "1", "2" or "3". state must be non-null,
     * since a switch on a null String throws NullPointerException. Any other code leaves the cell
     * untouched.
     */
    private void setState(TextView textView, String state) {
        switch (state) {
            case "0":
                textView.setBackgroundColor(Color.parseColor("#727272"));
                textView.setClickable(false);
                break;
            case "1":
                textView.setBackgroundColor(Color.parseColor("#3d98ff"));
                textView.setClickable(false);
                break;
            // Unlike the other three codes, "2" leaves the cell clickable, so only cells in this
            // state can still open the reason popup through onClick.
            case "2":
                textView.setBackgroundColor(Color.parseColor("#ea6060"));
                break;
            case "3":
                textView.setBackgroundColor(Color.parseColor("#16c12e"));
                textView.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Has to run right after showUnfinishedReason, because it uses the popup that call just
     * created. The reply callback posts to the UI thread, so it can only run after onClick
     * returns, and by then the adapter it notifies is already set here.
     */
    private void setAdapter() {
        unfinishedReasonAdapter = new UnfinishedReasonAdapter(this, reasons);
        nounfinishedReasonPop.lvUnfinishedReason.setAdapter(unfinishedReasonAdapter);
    }

    /**
     * Clears the shared reasons and shows a new popup centred over ll_process_preview. It then
     * posts installTaskId and the stage code to HttpUrl.getStoppingReason.
     */
    private void showUnfinishedReason(String order) {
        reasons.clear();
        nounfinishedReasonPop = new NoUnfinishedReasonPop(this);
        // The popup is captured locally so the reply can later be checked against whichever popup
        // is current by then.
        final NoUnfinishedReasonPop pop = nounfinishedReasonPop;
        nounfinishedReasonPop.showAtLocation(findViewById(R.id.ll_process_preview), Gravity.CENTER, 0, 0);
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installServiceId);
        builder.addFormDataPart("stage", order);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder().url(HttpUrl.getStoppingReason).post(multipartBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String reqCode = jsonObject.getString("reqCode");
                    if (reqCode.equals("1")) {
                        final List<String> stageReasons = new ArrayList<>();
                        // Each element of data must be a String, since it is cast directly; the
                        // array is fetched again from jsonObject on every pass.
                        for (int i = 0; i < jsonObject.getJSONArray("data").length(); i++) {
                            reason = (String) jsonObject.getJSONArray("data").get(i);
                            // Reasons are gathered here and moved into the list the adapter holds
                            // on the UI thread below, for the popup still showing only.
                            stageReasons.add(reason);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If a second stage was clicked before this reply arrived,
                                // nounfinishedReasonPop already refers to the newer popup, and
                                // this identity check fails.
                                if (pop == nounfinishedReasonPop) {
                                    reasons.addAll(stageReasons);
                                    unfinishedReasonAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        // Every stage cell maps to a fixed stage code that does not follow its view number:
        // tv_process_preview_16 sends "13", and tv_process_preview_34 sends "47". A cell must also
        // be registered in setLisetener for its case here to run.
        switch (v.getId()) {
            case R.id.tv_process_preview_16:
                showUnfinishedReason("13");
                setAdapter();
                break;
            case R.id.tv_process_preview_17:
                showUnfinishedReason("14");
                setAdapter();
                break;
            case R.id.tv_process_preview_18:
                showUnfinishedReason("15");
                setAdapter();
                break;
            case R.id.tv_process_preview_19:
                showUnfinishedReason("16");
                setAdapter();
                break;
            case R.id.tv_process_preview_20:
                showUnfinishedReason("17");
                setAdapter();
                break;
            case R.id.tv_process_preview_21:
                showUnfinishedReason("18");
                setAdapter();
                break;
            case R.id.tv_process_preview_2:
                showUnfinishedReason("1");
                setAdapter();
                break;
            case R.id.tv_process_preview_46:
                showUnfinishedReason("38");
                setAdapter();
                break;
            case R.id.tv_process_preview_36:
                showUnfinishedReason("29");
                setAdapter();
                break;
            case R.id.tv_process_preview_37:
                showUnfinishedReason("30");
                setAdapter();
                break;
            case R.id.tv_process_preview_38:
                showUnfinishedReason("31");
                setAdapter();
                break;
            case R.id.tv_process_preview_39:
                showUnfinishedReason("32");
                setAdapter();
                break;
            case R.id.tv_process_preview_40:
                showUnfinishedReason("33");
                setAdapter();
                break;
            case R.id.tv_process_preview_42:
                showUnfinishedReason("34");
                setAdapter();
                break;
            case R.id.tv_process_preview_43:
                showUnfinishedReason("35");
                setAdapter();
                break;
            case R.id.tv_process_preview_44:
                showUnfinishedReason("36");
                setAdapter();
                break;
            case R.id.tv_process_preview_45:
                showUnfinishedReason("37");
                setAdapter();
                break;
            case R.id.tv_process_preview_3:
                showUnfinishedReason("2");
                setAdapter();
                break;
            case R.id.tv_process_preview_47:
                showUnfinishedReason("39");
                setAdapter();
                break;
            case R.id.tv_process_preview_48:
                showUnfinishedReason("40");
                setAdapter();
                break;
            case R.id.tv_process_preview_49:
                showUnfinishedReason("41");
                setAdapter();
                break;
            case R.id.tv_process_preview_50:
                showUnfinishedReason("42");
                setAdapter();
                break;
            case R.id.tv_process_preview_4:
                showUnfinishedReason("3");
                setAdapter();
                break;
            case R.id.tv_process_preview_5:
                showUnfinishedReason("4");
                setAdapter();
                break;
            case R.id.tv_process_preview_6:
                showUnfinishedReason("5");
                setAdapter();
                break;
            case R.id.tv_process_preview_7:
                showUnfinishedReason("6");
                setAdapter();
                break;
            case R.id.tv_process_preview_9:
                showUnfinishedReason("7");
                setAdapter();
                break;
            case R.id.tv_process_preview_10:
                showUnfinishedReason("8");
                setAdapter();
                break;
            case R.id.tv_process_preview_11:
                showUnfinishedReason("9");
                setAdapter();
                break;
            case R.id.tv_process_preview_12:
                showUnfinishedReason("10");
                setAdapter();
                break;
            case R.id.tv_process_preview_13:
                showUnfinishedReason("11");
                setAdapter();
                break;
            case R.id.tv_process_preview_14:
                showUnfinishedReason("12");
                setAdapter();
                break;

            case R.id.tv_process_preview_34:
                showUnfinishedReason("47");
                setAdapter();
                break;

            case R.id.tv_process_preview_23:
                showUnfinishedReason("19");
                setAdapter();
                break;
            case R.id.tv_process_preview_24:
                showUnfinishedReason("20");
                setAdapter();
                break;
            case R.id.tv_process_preview_26:
                showUnfinishedReason("21");
                setAdapter();
                break;
            case R.id.tv_process_preview_27:
                showUnfinishedReason("22");
                setAdapter();
                break;
            case R.id.tv_process_preview_28:
                showUnfinishedReason("23");
                setAdapter();
                break;
            case R.id.tv_process_preview_29:
                showUnfinishedReason("24");
                setAdapter();
                break;
            case R.id.tv_process_preview_30:
                showUnfinishedReason("25");
                setAdapter();
                break;
            case R.id.tv_process_preview_31:
                showUnfinishedReason("26");
                setAdapter();
                break;
            case R.id.tv_process_preview_32:
                showUnfinishedReason("27");
                setAdapter();
                break;
            // The report is opened from HttpUrl.HOST10 plus report only when state is "3"; before
            // getProcess's reply arrives, state is null and the toast is shown instead.
            case R.id.tv_check_report:
                if ("3".equals(state)) {//完成安装
                    openPDFInBrowser(this, HttpUrl.HOST10 + report);
                } else {
                    toast("完成所有安装之后才可查看");
                }
                break;

            case R.id.tv_process_preview_35:
                showUnfinishedReason("28");
                setAdapter();
                break;
            case R.id.iv_resource_allocation:
                // Navigation buttons: the two image buttons open other activities through jumpTo,
                // and the back button closes this one.
                jumpTo(NoEmergencyManagementListActivity.class, false);
                break;
            case R.id.iv_install_log:
                jumpTo(NoInstallLogActivity.class, false);
                break;
            case R.id.iv_service_bank:
                finish();
                break;
            // A CheckBox flips its checked state before the click listener runs, so isChecked
            // already reflects the user's new choice: checked hides the section and unchecked
            // shows it.
            case R.id.ck_process_preview_1:
                if (ck1.isChecked()) {
                    ll1.setVisibility(View.GONE);
                } else {
                    ll1.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_process_preview_2:
                if (ck2.isChecked()) {
                    ll2.setVisibility(View.GONE);
                } else {
                    ll2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_process_preview_3:
                if (ck3.isChecked()) {
                    ll3.setVisibility(View.GONE);
                } else {
                    ll3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_process_preview_4:
                if (ck4.isChecked()) {
                    ll4.setVisibility(View.GONE);
                } else {
                    ll4.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_process_preview_5:
                if (ck5.isChecked()) {
                    ll5.setVisibility(View.GONE);
                } else {
                    ll5.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ck_process_preview_6:
                if (ck6.isChecked()) {
                    ll6.setVisibility(View.GONE);
                } else {
                    ll6.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only views registered here reach onClick. tv8, tv15 and tv51 to tv54 are not listed, and
     * registered cells with no case in onClick, such as tv1, fall through to its default branch.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        ivInstallLog.setOnClickListener(this);
        ivResourceAllocation.setOnClickListener(this);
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
        tv40.setOnClickListener(this);
        tv41.setOnClickListener(this);
        tv42.setOnClickListener(this);
        tv43.setOnClickListener(this);
        tv44.setOnClickListener(this);
        tv45.setOnClickListener(this);
        tv46.setOnClickListener(this);
        tv47.setOnClickListener(this);
        tv48.setOnClickListener(this);
        tv49.setOnClickListener(this);
        tv50.setOnClickListener(this);
        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
        ck3.setOnClickListener(this);
        ck4.setOnClickListener(this);
        ck5.setOnClickListener(this);
        ck6.setOnClickListener(this);
        tvCheckReport.setOnClickListener(this);
    }


    /**
     * Binds every view field once, and hides ivProcessPreview and tv52 from the start; setData
     * still colours tv52 afterwards, but it stays hidden.
     */
    private void initview() {
        pbPercent = findViewById(R.id.pb_percent);
        tvPercent = findViewById(R.id.tv_percent);

        ivBank = findViewById(R.id.iv_service_bank);
        ivProcessPreview = findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.GONE);
        ivResourceAllocation = findViewById(R.id.iv_resource_allocation);
        ivInstallLog = findViewById(R.id.iv_install_log);
        tv1 = findViewById(R.id.tv_process_preview_1);
        tv2 = findViewById(R.id.tv_process_preview_2);
        tv3 = findViewById(R.id.tv_process_preview_3);
        tv4 = findViewById(R.id.tv_process_preview_4);
        tv5 = findViewById(R.id.tv_process_preview_5);
        tv6 = findViewById(R.id.tv_process_preview_6);
        tv7 = findViewById(R.id.tv_process_preview_7);
        tv8 = findViewById(R.id.tv_process_preview_8);
        tv9 = findViewById(R.id.tv_process_preview_9);
        tv10 = findViewById(R.id.tv_process_preview_10);
        tv11 = findViewById(R.id.tv_process_preview_11);
        tv12 = findViewById(R.id.tv_process_preview_12);
        tv13 = findViewById(R.id.tv_process_preview_13);
        tv14 = findViewById(R.id.tv_process_preview_14);
        tv15 = findViewById(R.id.tv_process_preview_15);
        tv16 = findViewById(R.id.tv_process_preview_16);
        tv17 = findViewById(R.id.tv_process_preview_17);
        tv18 = findViewById(R.id.tv_process_preview_18);
        tv19 = findViewById(R.id.tv_process_preview_19);
        tv20 = findViewById(R.id.tv_process_preview_20);
        tv21 = findViewById(R.id.tv_process_preview_21);
        tv22 = findViewById(R.id.tv_process_preview_22);
        tv23 = findViewById(R.id.tv_process_preview_23);
        tv24 = findViewById(R.id.tv_process_preview_24);
        tv25 = findViewById(R.id.tv_process_preview_25);
        tv26 = findViewById(R.id.tv_process_preview_26);
        tv27 = findViewById(R.id.tv_process_preview_27);
        tv28 = findViewById(R.id.tv_process_preview_28);
        tv29 = findViewById(R.id.tv_process_preview_29);
        tv30 = findViewById(R.id.tv_process_preview_30);
        tv31 = findViewById(R.id.tv_process_preview_31);
        tv32 = findViewById(R.id.tv_process_preview_32);
        tv33 = findViewById(R.id.tv_process_preview_33);
        tv34 = findViewById(R.id.tv_process_preview_34);
        tv35 = findViewById(R.id.tv_process_preview_35);
        tv36 = findViewById(R.id.tv_process_preview_36);
        tv37 = findViewById(R.id.tv_process_preview_37);
        tv38 = findViewById(R.id.tv_process_preview_38);
        tv39 = findViewById(R.id.tv_process_preview_39);
        tv40 = findViewById(R.id.tv_process_preview_40);
        tv41 = findViewById(R.id.tv_process_preview_41);
        tv42 = findViewById(R.id.tv_process_preview_42);
        tv43 = findViewById(R.id.tv_process_preview_43);
        tv44 = findViewById(R.id.tv_process_preview_44);
        tv45 = findViewById(R.id.tv_process_preview_45);
        tv46 = findViewById(R.id.tv_process_preview_46);
        tv47 = findViewById(R.id.tv_process_preview_47);
        tv48 = findViewById(R.id.tv_process_preview_48);
        tv49 = findViewById(R.id.tv_process_preview_49);
        tv50 = findViewById(R.id.tv_process_preview_50);
        tv51 = findViewById(R.id.tv_process_preview_51);
        tv52 = findViewById(R.id.tv_process_preview_52);
        tv52.setVisibility(View.GONE);
        tv53 = findViewById(R.id.tv_process_preview_53);
        tv54 = findViewById(R.id.tv_process_preview_54);
        ck1 = findViewById(R.id.ck_process_preview_1);
        ck2 = findViewById(R.id.ck_process_preview_2);
        ck3 = findViewById(R.id.ck_process_preview_3);
        ck4 = findViewById(R.id.ck_process_preview_4);
        ck5 = findViewById(R.id.ck_process_preview_5);
        ck6 = findViewById(R.id.ck_process_preview_6);
        ll1 = findViewById(R.id.ll_process_preview_1);
        ll2 = findViewById(R.id.ll_process_preview_2);
        ll3 = findViewById(R.id.ll_process_preview_3);
        ll4 = findViewById(R.id.ll_process_preview_4);
        ll5 = findViewById(R.id.ll_process_preview_5);
        ll6 = findViewById(R.id.ll_process_preview_6);

        // These two labels, together with pbPercent and tvPercent, are the views passed into
        // getProcess.
        tvPercentage = findViewById(R.id.tv_process_perview_percentage);
        tvDay = findViewById(R.id.tv_process_perview_day);

        tvCheckReport = findViewById(R.id.tv_check_report);
        // Bound here so that getProcess can hide it together with tv31 when type is "2".
        iv31 = findViewById(R.id.iv_process_preview_31);
    }
}
