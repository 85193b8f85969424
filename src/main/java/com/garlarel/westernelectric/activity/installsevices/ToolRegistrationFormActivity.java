/*
 * Shows and edits a twenty-row inspection form for one install task, whose id onCreate reads from
 * shared preferences. getData posts that id to the server on a background thread and, when a form
 * comes back, setData fills each row's pair of check boxes, its time field and its person field,
 * plus the abnormal-record box. Each row's two-way choice is held in a ckState string that setData
 * and the check box clicks in onClick keep in step with the boxes. On save or finish, setState
 * turns the twenty rows into a JSON array. Its string goes to
 * RequestParams.uploadToolRegistrationForm with state "0" for save or "1" for finish. Finish first
 * requires every field to be filled and every time field to pass RegexUtil.checkBirthday.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.ToolRegistrationForm;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.util.RegexUtil;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* @descri：工机具登记表
*
*/
public class ToolRegistrationFormActivity extends BaseActivity {

    /**
     * Static handle to the activity, reassigned to the current object each time onCreate runs, so
     * it points at the most recently created screen.
     */
    public static ToolRegistrationFormActivity instance;
    /**
     * Looked up in initview and passed by onCreate, with the two text views below, to getProcess.
     * This class never writes to them itself.
     */
    private ProgressBar pbPercent, pbEndDate;
    /**
     * tvFinished and tvSave act as the finish and save buttons. onClick tells them apart by their
     * layout ids, tv_second_finish and tv_second_save.
     */
    private TextView tvPercent, tvEndDate, tvFinished, tvSave;
    /**
     * ivBank closes the screen through finish() in onClick. The other three images are only looked
     * up so initview can hide them.
     */
    private ImageView ivBank, ivInstallLog, ivProcessPreview, ivResourceAllocation;
    /**
     * Row N has two boxes. A click on ckN_1 records "1" for the row and a click on ckN_2 records
     * "0". onClick ticks the clicked box and clears its partner, so the pair acts like a single
     * two-way choice.
     */
    private CheckBox ck1_1, ck1_2, ck2_1, ck2_2, ck3_1, ck3_2, ck4_1, ck4_2, ck5_1, ck5_2, ck6_1,
            ck6_2, ck7_1, ck7_2, ck8_1, ck8_2, ck9_1, ck9_2, ck10_1, ck10_2, ck11_1, ck11_2, ck12_1,
            ck12_2, ck13_1, ck13_2, ck14_1, ck14_2, ck15_1, ck15_2, ck16_1, ck16_2, ck17_1, ck17_2,
            ck18_1, ck18_2, ck19_1, ck19_2, ck20_1, ck20_2;
    /**
     * etN_1 holds row N's time and is uploaded as "date". etN_2 holds the person and is uploaded
     * as "inspectors". etAbnormalRecords is not part of the row array and is passed to the upload
     * call as a separate argument.
     */
    private EditText et1_1, et1_2, et2_1, et2_2, et3_1, et3_2, et4_1, et4_2, et5_1, et5_2, et6_1,
            et6_2, et7_1, et7_2, et8_1, et8_2, et9_1, et9_2, et10_1, et10_2, et11_1, et11_2, et12_1,
            et12_2, et13_1, et13_2, et14_1, et14_2, et15_1, et15_2, et16_1, et16_2, et17_1, et17_2,
            et18_1, et18_2, et19_1, et19_2, et20_1, et20_2, etAbnormalRecords;
    /**
     * Used only in getData's response handler, to map the server's "data" object onto a
     * ToolRegistrationForm.
     */
    private Gson gson;
    /**
     * installServiceId starts as "" but is overwritten in onCreate with the stored value, which
     * can be null. tableInfo and state are set just before each upload call from onClick.
     */
    private String installServiceId = "", tableInfo = "", state;
    /**
     * Assigned on OkHttp's callback thread and then read by setData on the UI thread. It stays
     * null until a response with a "data" object has been parsed.
     */
    private ToolRegistrationForm toolRegistrationForm;
    /**
     * One entry per row, "1" or "0", starting at "0". setData seeds them from the server's judge
     * values and onClick overwrites them on each box click. setState reads them into each row's
     * "record" key.
     */
    private String ckState1 = "0", ckState2 = "0", ckState3 = "0", ckState4 = "0", ckState5 = "0",
            ckState6 = "0", ckState7 = "0", ckState8 = "0", ckState9 = "0", ckState10 = "0",
            ckState11 = "0", ckState12 = "0", ckState13 = "0", ckState14 = "0", ckState15 = "0",
            ckState16 = "0", ckState17 = "0", ckState18 = "0", ckState19 = "0", ckState20 = "0";
    /**
     * Rebuilt from scratch on every setState call. onClick reads it right afterwards to make
     * tableInfo.
     */
    private JSONArray jsonArray;

    /**
     * Call order matters here. The layout must be inflated before initview looks up views, and
     * views must exist before listeners are set. The network fetch comes last because its callback
     * fills those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById in initview depends on this layout having been set first.
        setContentView(R.layout.activity_tool_registration_form);
        instance = this;
        //获得installServiceId
        SharedPreferences sp = getSharedPreferences("installServiceId", Context.MODE_PRIVATE);
        // Returns null when nothing was stored under the key. That null is then sent as the task
        // id by getData and uploadToolRegistrationForm.
        installServiceId = sp.getString("installServiceId", null);
        gson = new Gson();
        initview();
        setLisetener();
        // Returns at once; the form is filled later, when the server answers, so the fields start
        // empty until then.
        getData(installServiceId);
        // getProcess is inherited rather than declared here. It receives the two progress bars and
        // two text views that initview found.
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Fetches the saved form for one task. The request is a multipart POST with one form part, and
     * the reply is a JSON object with "reqCode" and "data". Only a successful parse reaches
     * setData, through runOnUiThread. Every failure path leaves the screen untouched apart from
     * the failure toast.
     */
    private void getData(String installServiceId) {
        // A fresh client is built on every call, so no connection pool or settings are shared with
        // other requests made by this class.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The server field is named installTaskId, but its value is the installServiceId read from
        // shared preferences.
        builder.addFormDataPart("installTaskId", installServiceId);
        MultipartBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getWorkInspection)
                .post(formBody)
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's own threads, so both callbacks below run off the UI
        // thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A toast must be shown from the UI thread, so it is posted back through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("failure");
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once. The whole reply is buffered into this
                // string before parsing.
                String responseBody = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // A reqCode of "2" ends handling silently. toolRegistrationForm stays as it
                    // was, and the ckState fields keep their "0" defaults.
                    if ("2".equals(jsonObject.getString("reqCode"))) {
                        return;
                    }
                    // getJSONObject throws JSONException when "data" is missing or is not an
                    // object. That is caught below, so setData is not reached.
                    toolRegistrationForm = gson.fromJson(jsonObject.getJSONObject("data").toString(), ToolRegistrationForm.class);
                    // Views may only be changed on the UI thread, so the fill-in is posted there.
                    // It reads the field assigned just above.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                        }
                    });
                } catch (JSONException e) {
                    // Parse errors are only printed. The user gets no toast, unlike the
                    // network-failure path.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the fetched form onto the screen: the twenty ckState values, one ticked box per row,
     * the time and person text of each row, and the abnormal record. It runs only from getData's
     * callback and expects toolRegistrationForm to be non-null.
     */
    private void setData() {
        // When the server sends no list, nothing is filled, not even the abnormal-record box,
        // which sits inside this branch.
        if (toolRegistrationForm.getWorkInspectionInfoList() != null) {
            // Index i of the server list fills row i+1 of the screen, which is the same position
            // setState writes back as "no" i. The list must hold at least twenty entries, because
            // indexes 0 to 19 are read without a size test. ckState becomes "1" when the judge is
            // "1" and "0" otherwise, matching the box ticked below, and that is what will be
            // uploaded for the row until the user clicks one of its boxes.
            ckState1 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(0).getJudge()) ? "1" : "0";
            ckState2 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(1).getJudge()) ? "1" : "0";
            ckState3 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(2).getJudge()) ? "1" : "0";
            ckState4 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(3).getJudge()) ? "1" : "0";
            ckState5 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(4).getJudge()) ? "1" : "0";
            ckState6 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(5).getJudge()) ? "1" : "0";
            ckState7 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(6).getJudge()) ? "1" : "0";
            ckState8 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(7).getJudge()) ? "1" : "0";
            ckState9 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(8).getJudge()) ? "1" : "0";
            ckState10 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(9).getJudge()) ? "1" : "0";
            ckState11 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(10).getJudge()) ? "1" : "0";
            ckState12 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(11).getJudge()) ? "1" : "0";
            ckState13 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(12).getJudge()) ? "1" : "0";
            ckState14 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(13).getJudge()) ? "1" : "0";
            ckState15 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(14).getJudge()) ? "1" : "0";
            ckState16 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(15).getJudge()) ? "1" : "0";
            ckState17 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(16).getJudge()) ? "1" : "0";
            ckState18 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(17).getJudge()) ? "1" : "0";
            ckState19 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(18).getJudge()) ? "1" : "0";
            ckState20 = "1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(19).getJudge()) ? "1" : "0";
            // Only the matching box is ticked here; its partner is not cleared. For example, a
            // judge of "1" ticks ck1_1. A judge of "0", null or any other value ticks ck1_2.
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(0).getJudge())) {
                ck1_1.setChecked(true);
            } else {
                ck1_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(1).getJudge())) {
                ck2_1.setChecked(true);
            } else {
                ck2_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(2).getJudge())) {
                ck3_1.setChecked(true);
            } else {
                ck3_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(3).getJudge())) {
                ck4_1.setChecked(true);
            } else {
                ck4_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(4).getJudge())) {
                ck5_1.setChecked(true);
            } else {
                ck5_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(5).getJudge())) {
                ck6_1.setChecked(true);
            } else {
                ck6_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(6).getJudge())) {
                ck7_1.setChecked(true);
            } else {
                ck7_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(7).getJudge())) {
                ck8_1.setChecked(true);
            } else {
                ck8_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(8).getJudge())) {
                ck9_1.setChecked(true);
            } else {
                ck9_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(9).getJudge())) {
                ck10_1.setChecked(true);
            } else {
                ck10_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(10).getJudge())) {
                ck11_1.setChecked(true);
            } else {
                ck11_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(11).getJudge())) {
                ck12_1.setChecked(true);
            } else {
                ck12_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(12).getJudge())) {
                ck13_1.setChecked(true);
            } else {
                ck13_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(13).getJudge())) {
                ck14_1.setChecked(true);
            } else {
                ck14_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(14).getJudge())) {
                ck15_1.setChecked(true);
            } else {
                ck15_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(15).getJudge())) {
                ck16_1.setChecked(true);
            } else {
                ck16_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(16).getJudge())) {
                ck17_1.setChecked(true);
            } else {
                ck17_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(17).getJudge())) {
                ck18_1.setChecked(true);
            } else {
                ck18_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(18).getJudge())) {
                ck19_1.setChecked(true);
            } else {
                ck19_2.setChecked(true);
            }
            if ("1".equals(toolRegistrationForm.getWorkInspectionInfoList().get(19).getJudge())) {
                ck20_1.setChecked(true);
            } else {
                ck20_2.setChecked(true);
            }
            // getTime goes to the _1 field and getPerson to the _2 field, the same columns
            // setState reads back as "date" and "inspectors". setText is an inherited helper, not
            // EditText's own method.
            setText(et1_1, toolRegistrationForm.getWorkInspectionInfoList().get(0).getTime());
            setText(et1_2, toolRegistrationForm.getWorkInspectionInfoList().get(0).getPerson());
            setText(et2_1, toolRegistrationForm.getWorkInspectionInfoList().get(1).getTime());
            setText(et2_2, toolRegistrationForm.getWorkInspectionInfoList().get(1).getPerson());
            setText(et3_1, toolRegistrationForm.getWorkInspectionInfoList().get(2).getTime());
            setText(et3_2, toolRegistrationForm.getWorkInspectionInfoList().get(2).getPerson());
            setText(et4_1, toolRegistrationForm.getWorkInspectionInfoList().get(3).getTime());
            setText(et4_2, toolRegistrationForm.getWorkInspectionInfoList().get(3).getPerson());
            setText(et5_1, toolRegistrationForm.getWorkInspectionInfoList().get(4).getTime());
            setText(et5_2, toolRegistrationForm.getWorkInspectionInfoList().get(4).getPerson());
            setText(et6_1, toolRegistrationForm.getWorkInspectionInfoList().get(5).getTime());
            setText(et6_2, toolRegistrationForm.getWorkInspectionInfoList().get(5).getPerson());
            setText(et7_1, toolRegistrationForm.getWorkInspectionInfoList().get(6).getTime());
            setText(et7_2, toolRegistrationForm.getWorkInspectionInfoList().get(6).getPerson());
            setText(et8_1, toolRegistrationForm.getWorkInspectionInfoList().get(7).getTime());
            setText(et8_2, toolRegistrationForm.getWorkInspectionInfoList().get(7).getPerson());
            setText(et9_1, toolRegistrationForm.getWorkInspectionInfoList().get(8).getTime());
            setText(et9_2, toolRegistrationForm.getWorkInspectionInfoList().get(8).getPerson());
            setText(et10_1, toolRegistrationForm.getWorkInspectionInfoList().get(9).getTime());
            setText(et10_2, toolRegistrationForm.getWorkInspectionInfoList().get(9).getPerson());
            setText(et11_1, toolRegistrationForm.getWorkInspectionInfoList().get(10).getTime());
            setText(et11_2, toolRegistrationForm.getWorkInspectionInfoList().get(10).getPerson());
            setText(et12_1, toolRegistrationForm.getWorkInspectionInfoList().get(11).getTime());
            setText(et12_2, toolRegistrationForm.getWorkInspectionInfoList().get(11).getPerson());
            setText(et13_1, toolRegistrationForm.getWorkInspectionInfoList().get(12).getTime());
            setText(et13_2, toolRegistrationForm.getWorkInspectionInfoList().get(12).getPerson());
            setText(et14_1, toolRegistrationForm.getWorkInspectionInfoList().get(13).getTime());
            setText(et14_2, toolRegistrationForm.getWorkInspectionInfoList().get(13).getPerson());
            setText(et15_1, toolRegistrationForm.getWorkInspectionInfoList().get(14).getTime());
            setText(et15_2, toolRegistrationForm.getWorkInspectionInfoList().get(14).getPerson());
            setText(et16_1, toolRegistrationForm.getWorkInspectionInfoList().get(15).getTime());
            setText(et16_2, toolRegistrationForm.getWorkInspectionInfoList().get(15).getPerson());
            setText(et17_1, toolRegistrationForm.getWorkInspectionInfoList().get(16).getTime());
            setText(et17_2, toolRegistrationForm.getWorkInspectionInfoList().get(16).getPerson());
            setText(et18_1, toolRegistrationForm.getWorkInspectionInfoList().get(17).getTime());
            setText(et18_2, toolRegistrationForm.getWorkInspectionInfoList().get(17).getPerson());
            setText(et19_1, toolRegistrationForm.getWorkInspectionInfoList().get(18).getTime());
            setText(et19_2, toolRegistrationForm.getWorkInspectionInfoList().get(18).getPerson());
            setText(et20_1, toolRegistrationForm.getWorkInspectionInfoList().get(19).getTime());
            setText(et20_2, toolRegistrationForm.getWorkInspectionInfoList().get(19).getPerson());
            // Set directly on the EditText rather than through the setText helper used for the row
            // fields.
            etAbnormalRecords.setText(toolRegistrationForm.getAbnormalRecord());
        }
    }

    /**
     * Builds the upload payload from the current screen: one JSON object per row with keys "no",
     * "record", "date" and "inspectors", placed at array index "no". It reads the ckState fields,
     * not the check boxes themselves, so the two must agree for the upload to match what the user
     * sees.
     */
    private void setState() {
        try {
            //构建JsonArray元素
            JSONObject jsObject = new JSONObject();
            // "no" is zero-based while the field names are one-based. Screen row 3, for example,
            // is built from ckState3, et3_1 and et3_2 and is sent with "no" 2.
            jsObject.put("no", 0);
            jsObject.put("record", ckState1);
            // The raw text is copied as typed. This method checks neither emptiness nor format;
            // only the finish branch in onClick does that before calling it.
            jsObject.put("date", et1_1.getText().toString());
            // The _2 field of each row becomes "inspectors". This is the same value setData filled
            // from getPerson.
            jsObject.put("inspectors", et1_2.getText().toString());

            JSONObject jsObject2 = new JSONObject();
            jsObject2.put("no", 1);
            jsObject2.put("record", ckState2);
            jsObject2.put("date", et2_1.getText().toString());
            jsObject2.put("inspectors", et2_2.getText().toString());

            JSONObject jsObject3 = new JSONObject();
            jsObject3.put("no", 2);
            jsObject3.put("record", ckState3);
            jsObject3.put("date", et3_1.getText().toString());
            jsObject3.put("inspectors", et3_2.getText().toString());

            JSONObject jsObject4 = new JSONObject();
            jsObject4.put("no", 3);
            jsObject4.put("record", ckState4);
            jsObject4.put("date", et4_1.getText().toString());
            jsObject4.put("inspectors", et4_2.getText().toString());

            JSONObject jsObject5 = new JSONObject();
            jsObject5.put("no", 4);
            jsObject5.put("record", ckState5);
            jsObject5.put("date", et5_1.getText().toString());
            jsObject5.put("inspectors", et5_2.getText().toString());

            JSONObject jsObject6 = new JSONObject();
            jsObject6.put("no", 5);
            jsObject6.put("record", ckState6);
            jsObject6.put("date", et6_1.getText().toString());
            jsObject6.put("inspectors", et6_2.getText().toString());

            JSONObject jsObject7 = new JSONObject();
            jsObject7.put("no", 6);
            jsObject7.put("record", ckState7);
            jsObject7.put("date", et7_1.getText().toString());
            jsObject7.put("inspectors", et7_2.getText().toString());

            JSONObject jsObject8 = new JSONObject();
            jsObject8.put("no", 7);
            jsObject8.put("record", ckState8);
            jsObject8.put("date", et8_1.getText().toString());
            jsObject8.put("inspectors", et8_2.getText().toString());

            JSONObject jsObject9 = new JSONObject();
            jsObject9.put("no", 8);
            jsObject9.put("record", ckState9);
            jsObject9.put("date", et9_1.getText().toString());
            jsObject9.put("inspectors", et9_2.getText().toString());

            JSONObject jsObject10 = new JSONObject();
            jsObject10.put("no", 9);
            jsObject10.put("record", ckState10);
            jsObject10.put("date", et10_1.getText().toString());
            jsObject10.put("inspectors", et10_2.getText().toString());

            JSONObject jsObject11 = new JSONObject();
            jsObject11.put("no", 10);
            jsObject11.put("record", ckState11);
            jsObject11.put("date", et11_1.getText().toString());
            jsObject11.put("inspectors", et11_2.getText().toString());

            JSONObject jsObject12 = new JSONObject();
            jsObject12.put("no", 11);
            jsObject12.put("record", ckState12);
            jsObject12.put("date", et12_1.getText().toString());
            jsObject12.put("inspectors", et12_2.getText().toString());

            JSONObject jsObject13 = new JSONObject();
            jsObject13.put("no", 12);
            jsObject13.put("record", ckState13);
            jsObject13.put("date", et13_1.getText().toString());
            jsObject13.put("inspectors", et13_2.getText().toString());

            JSONObject jsObject14 = new JSONObject();
            jsObject14.put("no", 13);
            jsObject14.put("record", ckState14);
            jsObject14.put("date", et14_1.getText().toString());
            jsObject14.put("inspectors", et14_2.getText().toString());

            JSONObject jsObject15 = new JSONObject();
            jsObject15.put("no", 14);
            jsObject15.put("record", ckState15);
            jsObject15.put("date", et15_1.getText().toString());
            jsObject15.put("inspectors", et15_2.getText().toString());

            JSONObject jsObject16 = new JSONObject();
            jsObject16.put("no", 15);
            jsObject16.put("record", ckState16);
            jsObject16.put("date", et16_1.getText().toString());
            jsObject16.put("inspectors", et16_2.getText().toString());

            JSONObject jsObject17 = new JSONObject();
            jsObject17.put("no", 16);
            jsObject17.put("record", ckState17);
            jsObject17.put("date", et17_1.getText().toString());
            jsObject17.put("inspectors", et17_2.getText().toString());

            JSONObject jsObject18 = new JSONObject();
            jsObject18.put("no", 17);
            jsObject18.put("record", ckState18);
            jsObject18.put("date", et18_1.getText().toString());
            jsObject18.put("inspectors", et18_2.getText().toString());

            JSONObject jsObject19 = new JSONObject();
            jsObject19.put("no", 18);
            jsObject19.put("record", ckState19);
            jsObject19.put("date", et19_1.getText().toString());
            jsObject19.put("inspectors", et19_2.getText().toString());

            JSONObject jsObject20 = new JSONObject();
            jsObject20.put("no", 19);
            jsObject20.put("record", ckState20);
            jsObject20.put("date", et20_1.getText().toString());
            jsObject20.put("inspectors", et20_2.getText().toString());

            //构造JsonArray
            jsonArray = new JSONArray();
            // put with an explicit index pads any gap with nulls, so the indexes must run 0 to 19
            // without skipping. As written, each index equals the row's "no" value.
            jsonArray.put(0, jsObject);
            jsonArray.put(1, jsObject2);
            jsonArray.put(2, jsObject3);
            jsonArray.put(3, jsObject4);
            jsonArray.put(4, jsObject5);
            jsonArray.put(5, jsObject6);
            jsonArray.put(6, jsObject7);
            jsonArray.put(7, jsObject8);
            jsonArray.put(8, jsObject9);
            jsonArray.put(9, jsObject10);
            jsonArray.put(10, jsObject11);
            jsonArray.put(11, jsObject12);
            jsonArray.put(12, jsObject13);
            jsonArray.put(13, jsObject14);
            jsonArray.put(14, jsObject15);
            jsonArray.put(15, jsObject16);
            jsonArray.put(16, jsObject17);
            jsonArray.put(17, jsObject18);
            jsonArray.put(18, jsObject19);
            jsonArray.put(19, jsObject20);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every click registered in setLisetener, dispatching on the clicked view's id. The
     * cases cover four kinds of action: closing the screen, choosing a row value, finishing and
     * saving. Ids not listed fall through to the empty default.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image closes the screen without uploading. Any unsaved edits are dropped.
            case R.id.iv_service_bank:
                finish();
                break;
            // A CheckBox toggles itself before its click listener runs. So clicking an already
            // ticked box first unticks it, and these lines tick it again. Either way, the clicked
            // box ends up ticked and its partner cleared, and the row's ckState follows.
            case R.id.ck_1_1:
                ckState1 = "1";
                ck1_1.setChecked(true);
                ck1_2.setChecked(false);
                break;
            // The second box of a row always records "0", mirroring how setData maps any judge
            // other than "1" to the second box.
            case R.id.ck_1_2:
                ckState1 = "0";
                ck1_1.setChecked(false);
                ck1_2.setChecked(true);
                break;
            // Rows 2 to 20 repeat the row 1 pattern, each writing only its own ckState field and
            // its own two boxes.
            case R.id.ck_2_1:
                ckState2 = "1";
                ck2_1.setChecked(true);
                ck2_2.setChecked(false);
                break;
            case R.id.ck_2_2:
                ckState2 = "0";
                ck2_1.setChecked(false);
                ck2_2.setChecked(true);
                break;
            case R.id.ck_3_1:
                ckState3 = "1";
                ck3_1.setChecked(true);
                ck3_2.setChecked(false);
                break;
            case R.id.ck_3_2:
                ckState3 = "0";
                ck3_1.setChecked(false);
                ck3_2.setChecked(true);
                break;
            case R.id.ck_4_1:
                ckState4 = "1";
                ck4_1.setChecked(true);
                ck4_2.setChecked(false);
                break;
            case R.id.ck_4_2:
                ckState4 = "0";
                ck4_1.setChecked(false);
                ck4_2.setChecked(true);
                break;
            case R.id.ck_5_1:
                ckState5 = "1";
                ck5_1.setChecked(true);
                ck5_2.setChecked(false);
                break;
            case R.id.ck_5_2:
                ckState5 = "0";
                ck5_1.setChecked(false);
                ck5_2.setChecked(true);
                break;
            case R.id.ck_6_1:
                ckState6 = "1";
                ck6_1.setChecked(true);
                ck6_2.setChecked(false);
                break;
            case R.id.ck_6_2:
                ckState6 = "0";
                ck6_1.setChecked(false);
                ck6_2.setChecked(true);
                break;
            case R.id.ck_7_1:
                ckState7 = "1";
                ck7_1.setChecked(true);
                ck7_2.setChecked(false);
                break;
            case R.id.ck_7_2:
                ckState7 = "0";
                ck7_1.setChecked(false);
                ck7_2.setChecked(true);
                break;
            case R.id.ck_8_1:
                ckState8 = "1";
                ck8_1.setChecked(true);
                ck8_2.setChecked(false);
                break;
            case R.id.ck_8_2:
                ckState8 = "0";
                ck8_1.setChecked(false);
                ck8_2.setChecked(true);
                break;
            case R.id.ck_9_1:
                ckState9 = "1";
                ck9_1.setChecked(true);
                ck9_2.setChecked(false);
                break;
            case R.id.ck_9_2:
                ckState9 = "0";
                ck9_1.setChecked(false);
                ck9_2.setChecked(true);
                break;
            case R.id.ck_10_1:
                ckState10 = "1";
                ck10_1.setChecked(true);
                ck10_2.setChecked(false);
                break;
            case R.id.ck_10_2:
                ckState10 = "0";
                ck10_1.setChecked(false);
                ck10_2.setChecked(true);
                break;
            case R.id.ck_11_1:
                ckState11 = "1";
                ck11_1.setChecked(true);
                ck11_2.setChecked(false);
                break;
            case R.id.ck_11_2:
                ckState11 = "0";
                ck11_1.setChecked(false);
                ck11_2.setChecked(true);
                break;
            case R.id.ck_12_1:
                ckState12 = "1";
                ck12_1.setChecked(true);
                ck12_2.setChecked(false);
                break;
            case R.id.ck_12_2:
                ckState12 = "0";
                ck12_1.setChecked(false);
                ck12_2.setChecked(true);
                break;
            case R.id.ck_13_1:
                ckState13 = "1";
                ck13_1.setChecked(true);
                ck13_2.setChecked(false);
                break;
            case R.id.ck_13_2:
                ckState13 = "0";
                ck13_1.setChecked(false);
                ck13_2.setChecked(true);
                break;
            case R.id.ck_14_1:
                ckState14 = "1";
                ck14_1.setChecked(true);
                ck14_2.setChecked(false);
                break;
            case R.id.ck_14_2:
                ckState14 = "0";
                ck14_1.setChecked(false);
                ck14_2.setChecked(true);
                break;
            case R.id.ck_15_1:
                ckState15 = "1";
                ck15_1.setChecked(true);
                ck15_2.setChecked(false);
                break;
            case R.id.ck_15_2:
                ckState15 = "0";
                ck15_1.setChecked(false);
                ck15_2.setChecked(true);
                break;
            case R.id.ck_16_1:
                ckState16 = "1";
                ck16_1.setChecked(true);
                ck16_2.setChecked(false);
                break;
            case R.id.ck_16_2:
                ckState16 = "0";
                ck16_1.setChecked(false);
                ck16_2.setChecked(true);
                break;
            case R.id.ck_17_1:
                ckState17 = "1";
                ck17_1.setChecked(true);
                ck17_2.setChecked(false);
                break;
            case R.id.ck_17_2:
                ckState17 = "0";
                ck17_1.setChecked(false);
                ck17_2.setChecked(true);
                break;
            case R.id.ck_18_1:
                ckState18 = "1";
                ck18_1.setChecked(true);
                ck18_2.setChecked(false);
                break;
            case R.id.ck_18_2:
                ckState18 = "0";
                ck18_1.setChecked(false);
                ck18_2.setChecked(true);
                break;
            case R.id.ck_19_1:
                ckState19 = "1";
                ck19_1.setChecked(true);
                ck19_2.setChecked(false);
                break;
            case R.id.ck_19_2:
                ckState19 = "0";
                ck19_1.setChecked(false);
                ck19_2.setChecked(true);
                break;
            case R.id.ck_20_1:
                ckState20 = "1";
                ck20_1.setChecked(true);
                ck20_2.setChecked(false);
                break;
            case R.id.ck_20_2:
                ckState20 = "0";
                ck20_1.setChecked(false);
                ck20_2.setChecked(true);
                break;
            // Finish has two gates before upload: every row field must be non-empty, then every
            // time field must pass RegexUtil.checkBirthday. Failing either shows a toast and
            // uploads nothing.
            case R.id.tv_second_finish:
                // All forty row fields are tested, both times and persons. The abnormal-record box
                // is not tested and may be empty.
                if (TextUtils.isEmpty(et1_1.getText().toString())
                        || TextUtils.isEmpty(et1_2.getText().toString())
                        || TextUtils.isEmpty(et2_1.getText().toString())
                        || TextUtils.isEmpty(et2_2.getText().toString())
                        || TextUtils.isEmpty(et3_1.getText().toString())
                        || TextUtils.isEmpty(et3_2.getText().toString())
                        || TextUtils.isEmpty(et4_1.getText().toString())
                        || TextUtils.isEmpty(et4_2.getText().toString())
                        || TextUtils.isEmpty(et5_1.getText().toString())
                        || TextUtils.isEmpty(et5_2.getText().toString())
                        || TextUtils.isEmpty(et6_1.getText().toString())
                        || TextUtils.isEmpty(et6_2.getText().toString())
                        || TextUtils.isEmpty(et7_1.getText().toString())
                        || TextUtils.isEmpty(et7_2.getText().toString())
                        || TextUtils.isEmpty(et8_1.getText().toString())
                        || TextUtils.isEmpty(et8_2.getText().toString())
                        || TextUtils.isEmpty(et9_1.getText().toString())
                        || TextUtils.isEmpty(et9_2.getText().toString())
                        || TextUtils.isEmpty(et10_1.getText().toString())
                        || TextUtils.isEmpty(et10_2.getText().toString())
                        || TextUtils.isEmpty(et11_1.getText().toString())
                        || TextUtils.isEmpty(et11_2.getText().toString())
                        || TextUtils.isEmpty(et12_1.getText().toString())
                        || TextUtils.isEmpty(et12_2.getText().toString())
                        || TextUtils.isEmpty(et13_1.getText().toString())
                        || TextUtils.isEmpty(et13_2.getText().toString())
                        || TextUtils.isEmpty(et14_1.getText().toString())
                        || TextUtils.isEmpty(et14_2.getText().toString())
                        || TextUtils.isEmpty(et15_1.getText().toString())
                        || TextUtils.isEmpty(et15_2.getText().toString())
                        || TextUtils.isEmpty(et16_1.getText().toString())
                        || TextUtils.isEmpty(et16_2.getText().toString())
                        || TextUtils.isEmpty(et17_1.getText().toString())
                        || TextUtils.isEmpty(et17_2.getText().toString())
                        || TextUtils.isEmpty(et18_1.getText().toString())
                        || TextUtils.isEmpty(et18_2.getText().toString())
                        || TextUtils.isEmpty(et19_1.getText().toString())
                        || TextUtils.isEmpty(et19_2.getText().toString())
                        || TextUtils.isEmpty(et20_1.getText().toString())
                        || TextUtils.isEmpty(et20_2.getText().toString())) {
                    // The message asks the user to check that all data has been filled in. The
                    // early return skips the format check and the upload.
                    toast("请检查所有数据是否都已填写");
                    return;
                }

                // Only the twenty _1 time fields go through checkBirthday; person fields just need
                // to be non-empty. The && chain stops at the first field that fails.
                if (RegexUtil.checkBirthday(et1_1.getText().toString())
                        && RegexUtil.checkBirthday(et2_1.getText().toString())
                        && RegexUtil.checkBirthday(et3_1.getText().toString())
                        && RegexUtil.checkBirthday(et4_1.getText().toString())
                        && RegexUtil.checkBirthday(et5_1.getText().toString())
                        && RegexUtil.checkBirthday(et6_1.getText().toString())
                        && RegexUtil.checkBirthday(et7_1.getText().toString())
                        && RegexUtil.checkBirthday(et8_1.getText().toString())
                        && RegexUtil.checkBirthday(et9_1.getText().toString())
                        && RegexUtil.checkBirthday(et10_1.getText().toString())
                        && RegexUtil.checkBirthday(et11_1.getText().toString())
                        && RegexUtil.checkBirthday(et12_1.getText().toString())
                        && RegexUtil.checkBirthday(et13_1.getText().toString())
                        && RegexUtil.checkBirthday(et14_1.getText().toString())
                        && RegexUtil.checkBirthday(et15_1.getText().toString())
                        && RegexUtil.checkBirthday(et16_1.getText().toString())
                        && RegexUtil.checkBirthday(et17_1.getText().toString())
                        && RegexUtil.checkBirthday(et18_1.getText().toString())
                        && RegexUtil.checkBirthday(et19_1.getText().toString())
                        && RegexUtil.checkBirthday(et20_1.getText().toString())) {
                    // setState must run before jsonArray is read here, so the payload reflects the
                    // fields as they are at this moment.
                    setState();
                    tableInfo = jsonArray.toString();
                    // "1" marks the upload as a finish, in contrast to the "0" sent by the save
                    // branch.
                    state = "1";
                    // The arguments are the task id, the serialized twenty-row array, the state
                    // flag and the abnormal-record text, in that order.
                    RequestParams.uploadToolRegistrationForm(installServiceId, tableInfo,
                            state, etAbnormalRecords.getText().toString());
                } else {
                    // The message asks the user to confirm the time format. Nothing is uploaded,
                    // and the fields are left as typed.
                    toast("请确认时间格式是否输入正确");
                }
                break;
            // Save skips both gates of the finish branch. Empty or unformatted fields are uploaded
            // as whatever text they hold, including "".
            case R.id.tv_second_save:
                setState();
                tableInfo = jsonArray.toString();
                // "0" separates a save from a finish in the same upload call.
                state = "0";
                RequestParams.uploadToolRegistrationForm(installServiceId, tableInfo,
                        state, etAbnormalRecords.getText().toString());
                break;
            // Covers any other registered view. Of the views given a listener in setLisetener,
            // each one has its own case above.
            default:
                break;
        }
    }

    //设置监听事件的
    private void setLisetener() {
        // Every listener set here is this activity, so onClick must keep a case for each view id
        // registered. A view added here without a case does nothing when clicked.
        ivBank.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvFinished.setOnClickListener(this);
        // All forty boxes are routed through onClick so it can keep each pair in step with its
        // ckState. The edit texts get no listener; their text is read only when a button is
        // pressed.
        ck1_1.setOnClickListener(this);
        ck1_2.setOnClickListener(this);
        ck2_1.setOnClickListener(this);
        ck2_2.setOnClickListener(this);
        ck3_1.setOnClickListener(this);
        ck3_2.setOnClickListener(this);
        ck4_1.setOnClickListener(this);
        ck4_2.setOnClickListener(this);
        ck5_1.setOnClickListener(this);
        ck5_2.setOnClickListener(this);
        ck6_1.setOnClickListener(this);
        ck6_2.setOnClickListener(this);
        ck7_1.setOnClickListener(this);
        ck7_2.setOnClickListener(this);
        ck8_1.setOnClickListener(this);
        ck8_2.setOnClickListener(this);
        ck9_1.setOnClickListener(this);
        ck9_2.setOnClickListener(this);
        ck10_1.setOnClickListener(this);
        ck10_2.setOnClickListener(this);
        ck11_1.setOnClickListener(this);
        ck11_2.setOnClickListener(this);
        ck12_1.setOnClickListener(this);
        ck12_2.setOnClickListener(this);
        ck13_1.setOnClickListener(this);
        ck13_2.setOnClickListener(this);
        ck14_1.setOnClickListener(this);
        ck14_2.setOnClickListener(this);
        ck15_1.setOnClickListener(this);
        ck15_2.setOnClickListener(this);
        ck16_1.setOnClickListener(this);
        ck16_2.setOnClickListener(this);
        ck17_1.setOnClickListener(this);
        ck17_2.setOnClickListener(this);
        ck18_1.setOnClickListener(this);
        ck18_2.setOnClickListener(this);
        ck19_1.setOnClickListener(this);
        ck19_2.setOnClickListener(this);
        ck20_1.setOnClickListener(this);
        ck20_2.setOnClickListener(this);
    }

    /**
     * Looks up every view by id and stores it in a field. It must run after setContentView and
     * before setLisetener, since both later steps dereference these fields.
     */
    private void initview() {
        pbPercent = (ProgressBar) findViewById(R.id.pb_percent);
        pbEndDate = (ProgressBar) findViewById(R.id.pb_end_date_second);
        tvPercent = (TextView) findViewById(R.id.tv_percent);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date_second);
        tvFinished = (TextView) findViewById(R.id.tv_second_finish);
        tvSave = (TextView) findViewById(R.id.tv_second_save);
        ivBank = (ImageView) findViewById(R.id.iv_service_bank);
        ivInstallLog = (ImageView) findViewById(R.id.iv_install_log);
        // INVISIBLE hides the icon but keeps its space in the layout, unlike GONE. The three icons
        // are hidden on this screen.
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        // The layout ids follow the field names, so ck_N_1 and ck_N_2 are the two boxes of row N
        // that onClick matches by id.
        ck1_1 = (CheckBox) findViewById(R.id.ck_1_1);
        ck1_2 = (CheckBox) findViewById(R.id.ck_1_2);
        ck2_1 = (CheckBox) findViewById(R.id.ck_2_1);
        ck2_2 = (CheckBox) findViewById(R.id.ck_2_2);
        ck3_1 = (CheckBox) findViewById(R.id.ck_3_1);
        ck3_2 = (CheckBox) findViewById(R.id.ck_3_2);
        ck4_1 = (CheckBox) findViewById(R.id.ck_4_1);
        ck4_2 = (CheckBox) findViewById(R.id.ck_4_2);
        ck5_1 = (CheckBox) findViewById(R.id.ck_5_1);
        ck5_2 = (CheckBox) findViewById(R.id.ck_5_2);
        ck6_1 = (CheckBox) findViewById(R.id.ck_6_1);
        ck6_2 = (CheckBox) findViewById(R.id.ck_6_2);
        ck7_1 = (CheckBox) findViewById(R.id.ck_7_1);
        ck7_2 = (CheckBox) findViewById(R.id.ck_7_2);
        ck8_1 = (CheckBox) findViewById(R.id.ck_8_1);
        ck8_2 = (CheckBox) findViewById(R.id.ck_8_2);
        ck9_1 = (CheckBox) findViewById(R.id.ck_9_1);
        ck9_2 = (CheckBox) findViewById(R.id.ck_9_2);
        ck10_1 = (CheckBox) findViewById(R.id.ck_10_1);
        ck10_2 = (CheckBox) findViewById(R.id.ck_10_2);
        ck11_1 = (CheckBox) findViewById(R.id.ck_11_1);
        ck11_2 = (CheckBox) findViewById(R.id.ck_11_2);
        ck12_1 = (CheckBox) findViewById(R.id.ck_12_1);
        ck12_2 = (CheckBox) findViewById(R.id.ck_12_2);
        ck13_1 = (CheckBox) findViewById(R.id.ck_13_1);
        ck13_2 = (CheckBox) findViewById(R.id.ck_13_2);
        ck14_1 = (CheckBox) findViewById(R.id.ck_14_1);
        ck14_2 = (CheckBox) findViewById(R.id.ck_14_2);
        ck15_1 = (CheckBox) findViewById(R.id.ck_15_1);
        ck15_2 = (CheckBox) findViewById(R.id.ck_15_2);
        ck16_1 = (CheckBox) findViewById(R.id.ck_16_1);
        ck16_2 = (CheckBox) findViewById(R.id.ck_16_2);
        ck17_1 = (CheckBox) findViewById(R.id.ck_17_1);
        ck17_2 = (CheckBox) findViewById(R.id.ck_17_2);
        ck18_1 = (CheckBox) findViewById(R.id.ck_18_1);
        ck18_2 = (CheckBox) findViewById(R.id.ck_18_2);
        ck19_1 = (CheckBox) findViewById(R.id.ck_19_1);
        ck19_2 = (CheckBox) findViewById(R.id.ck_19_2);
        ck20_1 = (CheckBox) findViewById(R.id.ck_20_1);
        ck20_2 = (CheckBox) findViewById(R.id.ck_20_2);
        // Same id scheme as the boxes: et_N_1 is row N's time field and et_N_2 its person field.
        // setData, setState and onClick all use that split.
        et1_1 = (EditText) findViewById(R.id.et_1_1);
        et1_2 = (EditText) findViewById(R.id.et_1_2);
        et2_1 = (EditText) findViewById(R.id.et_2_1);
        et2_2 = (EditText) findViewById(R.id.et_2_2);
        et3_1 = (EditText) findViewById(R.id.et_3_1);
        et3_2 = (EditText) findViewById(R.id.et_3_2);
        et4_1 = (EditText) findViewById(R.id.et_4_1);
        et4_2 = (EditText) findViewById(R.id.et_4_2);
        et5_1 = (EditText) findViewById(R.id.et_5_1);
        et5_2 = (EditText) findViewById(R.id.et_5_2);
        et6_1 = (EditText) findViewById(R.id.et_6_1);
        et6_2 = (EditText) findViewById(R.id.et_6_2);
        et7_1 = (EditText) findViewById(R.id.et_7_1);
        et7_2 = (EditText) findViewById(R.id.et_7_2);
        et8_1 = (EditText) findViewById(R.id.et_8_1);
        et8_2 = (EditText) findViewById(R.id.et_8_2);
        et9_1 = (EditText) findViewById(R.id.et_9_1);
        et9_2 = (EditText) findViewById(R.id.et_9_2);
        et10_1 = (EditText) findViewById(R.id.et_10_1);
        et10_2 = (EditText) findViewById(R.id.et_10_2);
        et11_1 = (EditText) findViewById(R.id.et_11_1);
        et11_2 = (EditText) findViewById(R.id.et_11_2);
        et12_1 = (EditText) findViewById(R.id.et_12_1);
        et12_2 = (EditText) findViewById(R.id.et_12_2);
        et13_1 = (EditText) findViewById(R.id.et_13_1);
        et13_2 = (EditText) findViewById(R.id.et_13_2);
        et14_1 = (EditText) findViewById(R.id.et_14_1);
        et14_2 = (EditText) findViewById(R.id.et_14_2);
        et15_1 = (EditText) findViewById(R.id.et_15_1);
        et15_2 = (EditText) findViewById(R.id.et_15_2);
        et16_1 = (EditText) findViewById(R.id.et_16_1);
        et16_2 = (EditText) findViewById(R.id.et_16_2);
        et17_1 = (EditText) findViewById(R.id.et_17_1);
        et17_2 = (EditText) findViewById(R.id.et_17_2);
        et18_1 = (EditText) findViewById(R.id.et_18_1);
        et18_2 = (EditText) findViewById(R.id.et_18_2);
        et19_1 = (EditText) findViewById(R.id.et_19_1);
        et19_2 = (EditText) findViewById(R.id.et_19_2);
        et20_1 = (EditText) findViewById(R.id.et_20_1);
        et20_2 = (EditText) findViewById(R.id.et_20_2);
        // The only free-text field outside the rows. It is filled by setData and sent as the last
        // argument of both upload calls.
        etAbnormalRecords = (EditText) findViewById(R.id.et_abnormal_records);
    }
}
