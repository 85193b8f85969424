/*
 * Shows the progress of one installation service: on creation it reads the stored service id and
 * sends two independent OkHttp POSTs whose callbacks run off the main thread and hand view updates
 * back through runOnUiThread. getProcess fills the progress bar, percentage, elapsed days and
 * report state. getData parses the stage list into Process entities, and once the list holds more
 * than 24 of them, setData colours every stage view through setState. Clicking a stage view opens
 * UnfinishedReasonPop and loads that stage's reasons with a third request; the popup's jump button
 * then leaves the screen using the stage code kept in Flag. The fields state, report, type,
 * processes and Flag are written by these callbacks and read later by onClick, so what a click
 * does depends on which responses have already arrived.
 */
package com.garlarel.westernelectric.activity.installsevices;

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
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.UnfinishedReasonPop;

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
 * Each numbered tv field is bound to the tv_process_preview_N id with the same number in initview,
 * and each checkbox ckN collapses or expands the section llN with the same number.
 */
public class ProcessPerviewActivity extends BaseActivity{
    private ProgressBar pbPercent;
    private ImageView ivBank,ivProcessPreview,ivResourceAllocation,ivInstallLog,iv31;
    private TextView tvPercent,tvPercentage,tvDay,tvCheckReport;
    /**
     * state, report and type are written only by getProcess's response; until it arrives they are
     * null, so a report click falls through to the toast instead of opening the report.
     */
    private String installServiceId,unfinishedPage,state,report,type;
    private Gson gson;
    /**
     * Filled only by getData's callback and never cleared; setData reads it by fixed positions, so
     * its order must match the server's stage order.
     */
    private List<com.garlarel.westernelectric.entity.Process> processes = new ArrayList<>();
    /**
     * Overwritten by each loop iteration in getData just before being appended to processes.
     */
    private com.garlarel.westernelectric.entity.Process process;
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13,tv14,tv15,tv16,tv17,tv18,tv19,tv20,
            tv21,tv22,tv23,tv24,tv25,tv26,tv27,tv28,tv29,tv30,tv31,tv32,tv33,tv34,tv35,tv36,tv37,tv38,tv39,tv40,
            tv41,tv42,tv43,tv44,tv45,tv46,tv47,tv48,tv49,tv50,tv51,tv52,tv53,tv54;
    private String reason;
    /**
     * Backs the reason popup's adapter; it is cleared each time a popup opens and refilled on the
     * main thread when that popup's response arrives.
     */
    private List<String> reasons = new ArrayList<>();
    private UnfinishedReasonAdapter unfinishedReasonAdapter;
    private UnfinishedReasonPop unfinishedReasonPop;
    private CheckBox ck1,ck2,ck3,ck4,ck5,ck6;
    private LinearLayout ll1,ll2,ll3,ll4,ll5,ll6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_preview);
        // The id comes from the private "installServiceId" preferences file and is null if it was
        // never stored.
        SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = preferences.getString("installServiceId",null);
        // Kept only so itemsOnClick can pass it to finishPage when the user leaves through the
        // popup.
        unfinishedPage = getIntent().getStringExtra("unfinishedPage");
        gson = new Gson();
        // initview must run before setLisetener and before both requests, because all of them
        // dereference the view fields; the two requests then run concurrently and may complete in
        // either order.
        initview();
        setLisetener();
        getProcess(installServiceId,pbPercent,tvPercentage,tvPercent,tvDay);
        getData(installServiceId);
    }

    /**
     * Posts the service id as form field "installationServiceId" and, on reqCode "1", copies
     * progress, elapsed days, type and report from the "data" object into the header views.
     */
    private void getProcess(String installServiceId, final ProgressBar pbPercent, final TextView tvPercentage, final TextView tvPercent, final TextView tvDay) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installationServiceId",installServiceId);
        MultipartBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(HttpUrl.getInstallServiceDetails).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A failed request leaves the progress views at their layout defaults and gives no
            // message.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read here on the OkHttp worker thread, so only the parsed
                // JSONObject is handed to the UI runnable.
                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String reqCode = jsonObject.getString("reqCode");
                    // Android's org.json getString also returns a number as text, so both 1 and
                    // "1" pass; any other code skips every update without a message.
                    if (reqCode.equals("1")){
                        // state is set on the worker thread before the runnable is posted, and
                        // onClick reads it later to decide whether the report can be opened.
                        state = jsonObject.getJSONObject("data").getString("state");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // progress arrives as a string and is parsed for the bar, e.g.
                                    // "40" sets the bar to 40 and shows "40%" in tvPercent and in
                                    // the percentage label.
                                    pbPercent.setProgress(Integer.parseInt(jsonObject.getJSONObject("data").getString("progress")));
                                    tvPercent.setText(jsonObject.getJSONObject("data").getString("progress")+"%");
                                    tvPercentage.setText("完成百分比："+jsonObject.getJSONObject("data").getString("progress")+"%");
                                    tvDay.setText("已进行天数："+jsonObject.getJSONObject("data").getInt("pastDays")+"天");
                                    type = jsonObject.getJSONObject("data").getString("type");
                                    // For type "2" the tv31 stage and its icon are hidden; setData
                                    // still colours tv31 later, but it stays invisible.
                                    if ("2".equals(type)){
                                        tv31.setVisibility(View.GONE);
                                        iv31.setVisibility(View.GONE);
                                    }
                                    report = jsonObject.getJSONObject("data").getString("report");
                                    // Only the finished state "3" gives the report button its
                                    // active background; onClick checks the same state again
                                    // before opening the report.
                                    if ("3".equals(state)){
                                        tvCheckReport.setClickable(true);
                                        tvCheckReport.setBackgroundResource(R.drawable.shape_process_preview2);
                                    }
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
     * Sends the same service id under the field name "installTaskId" and collects the returned
     * stages into processes for setData.
     */
    private void getData(String installServiceId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId",installServiceId);
        MultipartBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(HttpUrl.listStageCompletionStatus).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure toast must be posted to the main thread because this callback runs
                // on an OkHttp worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("failure");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt accepts both a number and a numeric string, so 1 and "1" both count
                    // as success here.
                    int reqCode = jsonObject.getInt("reqCode");
                    if (reqCode==1){
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Android's getJSONArray throws when "data" is missing or not an array, so
                        // that case ends in the catch below; an empty array shows the no-data
                        // toast.
                        if (jsonArray==null||jsonArray.length()<=0){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast("暂无数据");
                                }
                            });
                        }else {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each object is turned back into text and parsed by Gson into a
                                // Process, nested children included, which setData later walks.
                                process = gson.fromJson(jsonArray.getJSONObject(i).toString(), com.garlarel.westernelectric.entity.Process.class);
                                processes.add(process);
                            }
                        }
                    }
                    // setData is posted only with at least 25 entries, after the list has been
                    // filled on this thread.
                    if (processes.size()>24){
                        // When reqCode is not 1, the array is empty or parsing fails, the list
                        // stays short and setData never runs, so stage views keep their layout
                        // colours and every view given a listener stays clickable.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A parse error part-way through leaves the entries parsed so far in processes
                    // without posting setData.
                    e.printStackTrace();
                }
            }
        });
    }

    // Colours each stage view by the state of its entry in the stage list
    private void setData() {
        // Entry 0 is never read. Nested lists must be long enough or get throws
        // IndexOutOfBoundsException: entry 1 needs five children, entry 3 three, entry 7 six,
        // entry 8 five (its child 4 needs four of its own), entry 10 five, entry 12 two, entry 24
        // one.
        setState(tv1,processes.get(1).getState());
        setState(tv2,processes.get(1).getChildren().get(0).getState());
        setState(tv3,processes.get(1).getChildren().get(1).getState());
        setState(tv4,processes.get(1).getChildren().get(2).getState());
        setState(tv5,processes.get(1).getChildren().get(3).getState());
        setState(tv6,processes.get(1).getChildren().get(4).getState());
        setState(tv7,processes.get(2).getState());
        setState(tv8,processes.get(3).getState());
        setState(tv9,processes.get(3).getChildren().get(0).getState());
        setState(tv10,processes.get(3).getChildren().get(1).getState());
        setState(tv11,processes.get(3).getChildren().get(2).getState());
        setState(tv12,processes.get(4).getState());
        setState(tv13,processes.get(5).getState());
        setState(tv14,processes.get(6).getState());
        setState(tv15,processes.get(7).getState());
        setState(tv16,processes.get(7).getChildren().get(0).getState());
        setState(tv17,processes.get(7).getChildren().get(1).getState());
        setState(tv18,processes.get(7).getChildren().get(2).getState());
        setState(tv19,processes.get(7).getChildren().get(3).getState());
        setState(tv20,processes.get(7).getChildren().get(4).getState());
        setState(tv21,processes.get(7).getChildren().get(5).getState());
        setState(tv22,processes.get(8).getState());
        setState(tv23,processes.get(8).getChildren().get(0).getState());
        setState(tv24,processes.get(8).getChildren().get(1).getState());
        // Entry 8's children are used out of order: child 4 and its own children fill tv25 to tv29
        // before children 2 and 3 fill tv30 and tv31.
        setState(tv25,processes.get(8).getChildren().get(4).getState());
        setState(tv26,processes.get(8).getChildren().get(4).getChildren().get(0).getState());
        setState(tv27,processes.get(8).getChildren().get(4).getChildren().get(1).getState());
        setState(tv28,processes.get(8).getChildren().get(4).getChildren().get(2).getState());
        setState(tv29,processes.get(8).getChildren().get(4).getChildren().get(3).getState());
        setState(tv30,processes.get(8).getChildren().get(2).getState());
        setState(tv31,processes.get(8).getChildren().get(3).getState());
        setState(tv32,processes.get(9).getState());
        setState(tv33,processes.get(10).getState());
        setState(tv35,processes.get(10).getChildren().get(0).getState());
        setState(tv36,processes.get(10).getChildren().get(1).getState());
        setState(tv37,processes.get(10).getChildren().get(2).getState());
        setState(tv38,processes.get(10).getChildren().get(3).getState());
        setState(tv39,processes.get(10).getChildren().get(4).getState());
        setState(tv40,processes.get(11).getState());
        setState(tv41,processes.get(12).getState());
        setState(tv42,processes.get(12).getChildren().get(0).getState());
        setState(tv43,processes.get(12).getChildren().get(1).getState());
        setState(tv44,processes.get(13).getState());
        setState(tv45,processes.get(14).getState());
        setState(tv46,processes.get(15).getState());
        setState(tv47,processes.get(16).getState());
        setState(tv48,processes.get(17).getState());
        setState(tv49,processes.get(18).getState());
        setState(tv50,processes.get(19).getState());
        setState(tv51,processes.get(20).getState());
        setState(tv52,processes.get(21).getState());
        setState(tv53,processes.get(22).getState());
        setState(tv54,processes.get(23).getState());
        // tv34 is filled last from entry 24's first child; this single read is why the list needs
        // more than 24 entries before setData is posted.
        setState(tv34,processes.get(24).getChildren().get(0).getState());
    }

    /**
     * Maps a state code to a background colour and clickability: "0" (#727272), "1" (#3d98ff) and
     * "3" (#16c12e) also turn clicks off, while "2" (#ea6060) leaves the view clickable. Any other
     * code changes nothing, and a null state throws NullPointerException from the string switch.
     */
    private void setState(TextView tv, String state) {
        switch (state){
            case "0":
                tv.setBackgroundColor(Color.parseColor("#727272"));
                tv.setClickable(false);
                break;
            case "1":
                tv.setBackgroundColor(Color.parseColor("#3d98ff"));
                tv.setClickable(false);
                break;
            // This is the only case that keeps clicks, so after setData only stages in state "2"
            // can still open the reason popup.
            case "2":
                tv.setBackgroundColor(Color.parseColor("#ea6060"));
                break;
            case "3":
                tv.setBackgroundColor(Color.parseColor("#16c12e"));
                tv.setClickable(false);
                break;
        }
    }

    /**
     * Builds a fresh adapter over reasons and attaches it to the current popup's list; it
     * dereferences unfinishedReasonPop, so it must run after showUnfinishedReason has created the
     * popup.
     */
    private void setAdapter() {
        unfinishedReasonAdapter = new UnfinishedReasonAdapter(ProcessPerviewActivity.this,reasons);
        unfinishedReasonPop.lvUnfinishedReason.setAdapter(unfinishedReasonAdapter);
    }

    /**
     * Stage code of the most recently opened popup, read by itemsOnClick; it stays empty until a
     * stage is clicked.
     */
    private String Flag = "";
    /**
     * Opens a new reason popup centred on the screen, then posts the service id and stage code to
     * fetch that stage's reasons. A failed request leaves the popup empty.
     */
    private void showUnfinishedReason(final String falg) {
        Flag = falg;
        // Clearing first keeps the previous stage's reasons out of the new popup while its request
        // is pending.
        reasons.clear();
        unfinishedReasonPop = new UnfinishedReasonPop(ProcessPerviewActivity.this,itemsOnClick);
        unfinishedReasonPop.showAtLocation(findViewById(R.id.ll_process_preview), Gravity.CENTER, 0, 0);
        // Captured so the response can tell whether this popup is still the current one when it
        // arrives.
        final UnfinishedReasonPop pop = unfinishedReasonPop;
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId",installServiceId);
        builder.addFormDataPart("stage",falg);
        MultipartBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(HttpUrl.getStoppingReason).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    String reqCode = jsonObject.getString("reqCode");
                    if (reqCode.equals("1")){
                        // Reasons are gathered into a local list on the worker thread, so the
                        // shared reasons list is only changed on the main thread.
                        final List<String> newReasons = new ArrayList<>();
                        for (int i=0;i<jsonObject.getJSONArray("data").length();i++){
                            // Each element of "data" must be a JSON string; any other value makes
                            // the cast throw ClassCastException, which the JSONException handler
                            // does not catch.
                            reason = (String) jsonObject.getJSONArray("data").get(i);
                            newReasons.add(reason);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If another stage was clicked meanwhile, this response belongs to
                                // an older popup and is dropped, e.g. clicking stage "28" and then
                                // "29" quickly discards the "28" reasons.
                                if (pop != unfinishedReasonPop){
                                    return;
                                }
                                reasons.addAll(newReasons);
                                // The adapter already exists here because onClick calls setAdapter
                                // in the same main-thread event that started the request, and this
                                // runnable is queued behind that event.
                                unfinishedReasonAdapter.notifyDataSetChanged();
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
     * Only the popup's jump button is handled: it acts on the stage code stored in Flag and on
     * unfinishedPage, and only then dismisses the popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.tv_jump_process){
                judgeJumpPage(Flag,true);
                finishPage(unfinishedPage);
                unfinishedReasonPop.dismiss();
            }

        }
    };

    @Override
    public void onClick(View v) {
        // Stage views map to stage codes in rising order, e.g. tv_process_preview_35 sends "28";
        // views without a case are skipped, so tv26 follows tv24 with "21". tv1, tv22, tv25 and
        // tv33 have listeners but no case, so their clicks do nothing.
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.iv_resource_allocation:
                jumpTo(EmergencyManagementListActivity.class,false);
                break;
            case R.id.iv_install_log:
                jumpTo(InstallLogActivity.class,false);
                break;
            case R.id.tv_process_preview_35:
                // Each stage case opens the popup first and then attaches the adapter; reversing
                // the two calls would dereference a popup that does not exist yet or leave the old
                // one's list.
                showUnfinishedReason("28");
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
            case R.id.tv_process_preview_34:
                // tv34 is the one view outside the rising sequence and sends "47".
                showUnfinishedReason("47");
                setAdapter();
                break;
            case R.id.tv_process_preview_32:
                showUnfinishedReason("27");
                setAdapter();
                break;
            case R.id.tv_process_preview_31:
                showUnfinishedReason("26");
                setAdapter();
                break;
            case R.id.tv_process_preview_30:
                showUnfinishedReason("25");
                setAdapter();
                break;
            case R.id.tv_process_preview_29:
                showUnfinishedReason("24");
                setAdapter();
                break;
            case R.id.tv_process_preview_28:
                showUnfinishedReason("23");
                setAdapter();
                break;
            case R.id.tv_process_preview_27:
                showUnfinishedReason("22");
                setAdapter();
                break;
            case R.id.tv_process_preview_26:
                showUnfinishedReason("21");
                setAdapter();
                break;
            case R.id.tv_process_preview_24:
                showUnfinishedReason("20");
                setAdapter();
                break;
            case R.id.tv_process_preview_23:
                showUnfinishedReason("19");
                setAdapter();
                break;
            case R.id.tv_process_preview_21:
                showUnfinishedReason("18");
                setAdapter();
                break;
            case R.id.tv_process_preview_20:
                showUnfinishedReason("17");
                setAdapter();
                break;
            case R.id.tv_process_preview_19:
                showUnfinishedReason("16");
                setAdapter();
                break;
            case R.id.tv_process_preview_18:
                showUnfinishedReason("15");
                setAdapter();
                break;
            case R.id.tv_process_preview_17:
                showUnfinishedReason("14");
                setAdapter();
                break;
            case R.id.tv_process_preview_16:
                showUnfinishedReason("13");
                setAdapter();
                break;
            case R.id.tv_process_preview_14:
                showUnfinishedReason("12");
                setAdapter();
                break;
            case R.id.tv_process_preview_13:
                showUnfinishedReason("11");
                setAdapter();
                break;
            case R.id.tv_process_preview_12:
                showUnfinishedReason("10");
                setAdapter();
                break;
            case R.id.tv_process_preview_11:
                showUnfinishedReason("9");
                setAdapter();
                break;
            case R.id.tv_process_preview_10:
                showUnfinishedReason("8");
                setAdapter();
                break;
            case R.id.tv_process_preview_9:
                showUnfinishedReason("7");
                setAdapter();
                break;
            case R.id.tv_process_preview_7:
                showUnfinishedReason("6");
                setAdapter();
                break;
            case R.id.tv_process_preview_6:
                showUnfinishedReason("5");
                setAdapter();
                break;
            case R.id.tv_process_preview_5:
                showUnfinishedReason("4");
                setAdapter();
                break;
            case R.id.tv_process_preview_4:
                showUnfinishedReason("3");
                setAdapter();
                break;
            case R.id.tv_process_preview_3:
                showUnfinishedReason("2");
                setAdapter();
                break;
            case R.id.tv_process_preview_2:
                showUnfinishedReason("1");
                setAdapter();
                break;
            case R.id.tv_check_report:
                // The state is checked again because the button is clickable from setLisetener
                // onwards; the report path is appended to HttpUrl.HOST1 to form the address.
                if ("3".equals(state)){
                    openPDFInBrowser(this,HttpUrl.HOST1 + report);
                }else {
                    toast("完成所有安装之后才可查看");
                }
                break;

            case R.id.ck_process_preview_1:
                // CheckBox flips its checked state before calling the listener, so a checked box
                // collapses its section and unchecking shows it again.
                if (ck1.isChecked()){
                    ll1.setVisibility(View.GONE);
                }else {ll1.setVisibility(View.VISIBLE);}
                break;
            case R.id.ck_process_preview_2:
                if (ck2.isChecked()){
                    ll2.setVisibility(View.GONE);
                }else {ll2.setVisibility(View.VISIBLE);}
                break;
            case R.id.ck_process_preview_3:
                if (ck3.isChecked()){
                    ll3.setVisibility(View.GONE);
                }else {ll3.setVisibility(View.VISIBLE);}
                break;
            case R.id.ck_process_preview_4:
                if (ck4.isChecked()){
                    ll4.setVisibility(View.GONE);
                }else {ll4.setVisibility(View.VISIBLE);}
                break;
            case R.id.ck_process_preview_5:
                if (ck5.isChecked()){
                    ll5.setVisibility(View.GONE);
                }else {ll5.setVisibility(View.VISIBLE);}
                break;
            case R.id.ck_process_preview_6:
                if (ck6.isChecked()){
                    ll6.setVisibility(View.GONE);
                }else {ll6.setVisibility(View.VISIBLE);}
                break;
        }
    }


    /**
     * Registering a listener also makes each view clickable; tv8, tv15 and tv40 to tv54 get none,
     * so they never react, while the rest stay clickable until setState turns them off.
     */
    private void setLisetener(){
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
        ck1.setOnClickListener(this);
        ck2.setOnClickListener(this);
        ck3.setOnClickListener(this);
        ck4.setOnClickListener(this);
        ck5.setOnClickListener(this);
        ck6.setOnClickListener(this);
        tvCheckReport.setOnClickListener(this);
    }

    /**
     * Binds every view field by id; it must run before setLisetener and before any response
     * callback touches the views.
     */
    private void initview(){
        pbPercent = findViewById(R.id.pb_percent);
        tvPercent = findViewById(R.id.tv_percent);
        ivBank = findViewById(R.id.iv_service_bank);
        ivProcessPreview = findViewById(R.id.iv_process_preview);
        // The process preview icon is hidden on this screen while the other two header icons stay
        // active.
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
        // tv52 starts hidden; setData still sets its colour, but it is never shown again.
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
        tvPercentage = findViewById(R.id.tv_process_perview_percentage);
        tvDay = findViewById(R.id.tv_process_perview_day);
        tvCheckReport = findViewById(R.id.tv_check_report);
        // iv31 is bound so getProcess can hide it together with tv31 when type is "2".
        iv31 = findViewById(R.id.iv_process_preview_31);
    }
}
