/*
 * Shows 37 check boxes for one install service task, fills them from the server and sends their
 * state back. onCreate reads the task id from shared preferences, binds the views, wires the
 * clicks, then posts the id to the tool preparation endpoint. The JSON reply is parsed with Gson
 * on OkHttp's thread and applied to the boxes on the UI thread by setData. Save and finish both
 * rebuild jsonArray from the boxes in setState, turn it into tableInfo, and pass it to
 * RequestParams.upload with state "0" or "1". Box n (one-based) pairs with list item n-1 on load
 * and with array entry "no" n-1 on save.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.AuxiliaryMaterials;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.ui.DataCollectionDialog;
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

/**
 * setCheckState, judgeCheckBox, getProcess and log are called without a qualifier and are not
 * declared here, so they come from BaseActivity or its ancestors. The View.OnClickListener role
 * that lets this be passed to setOnClickListener comes from there as well.
 */
public class AuxiliaryMaterialsActivity extends BaseActivity{
    private ProgressBar pbPercent, pbEndDate;
    private TextView tvPercent, tvEndDate, tvFinished, tvSave, tvDataCollection;
    /**
     * The boxes are numbered 1 to 37 to match the layout ids et_auxiliary_materials_1 to _37.
     * Adding or removing one means changing initview, setData and setState together so the index
     * pairing stays the same.
     */
    private CheckBox etAuxiliaryMaterials1, etAuxiliaryMaterials2, etAuxiliaryMaterials3, etAuxiliaryMaterials4,
            etAuxiliaryMaterials5, etAuxiliaryMaterials6, etAuxiliaryMaterials7, etAuxiliaryMaterials8,
            etAuxiliaryMaterials9, etAuxiliaryMaterials10, etAuxiliaryMaterials11, etAuxiliaryMaterials12,
            etAuxiliaryMaterials13, etAuxiliaryMaterials14, etAuxiliaryMaterials15, etAuxiliaryMaterials16,
            etAuxiliaryMaterials17, etAuxiliaryMaterials18, etAuxiliaryMaterials19, etAuxiliaryMaterials20,
            etAuxiliaryMaterials21, etAuxiliaryMaterials22, etAuxiliaryMaterials23, etAuxiliaryMaterials24,
            etAuxiliaryMaterials25, etAuxiliaryMaterials26, etAuxiliaryMaterials27, etAuxiliaryMaterials28,
            etAuxiliaryMaterials29, etAuxiliaryMaterials30, etAuxiliaryMaterials31, etAuxiliaryMaterials32,
            etAuxiliaryMaterials33, etAuxiliaryMaterials34, etAuxiliaryMaterials35, etAuxiliaryMaterials36,
            etAuxiliaryMaterials37;
    private ImageView ivBank, ivInstallLog, ivProcessPreview, ivResourceAllocation;
    /**
     * installServiceId is read once in onCreate and is null when the preference file has no such
     * key. state holds "0" or "1", whichever onClick set last.
     */
    private String installServiceId, state;
    /**
     * jsonArray stays null until the first save or finish. After that it holds the array from the
     * most recent successful setState.
     */
    private JSONArray jsonArray;
    private Gson gson;
    /**
     * auxiliaryMaterials is written on the OkHttp callback thread and read by setData on the UI
     * thread. The write happens before runOnUiThread posts the Runnable, so setData sees the new
     * value.
     */
    private AuxiliaryMaterials auxiliaryMaterials;
    /**
     * instance holds a static reference to the current activity. Each onCreate overwrites it with
     * the newest instance.
     */
    public static AuxiliaryMaterialsActivity instance;
    /**
     * tableInfo starts empty and is replaced with jsonArray's text on each save or finish, just
     * before the upload.
     */
    private String tableInfo = "";
    /**
     * dialog keeps only the most recently created dialog, because each tap on tvDataCollection
     * builds a new one.
     */
    private DataCollectionDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, or every findViewById there would return null.
        setContentView(R.layout.activity_auxiliary_materials);
        // instance is assigned before any request starts, so it is set by the time the async
        // callbacks run.
        instance = this;
        // The preference file and the key are both named "installServiceId". This class only reads
        // the value and never writes it.
        SharedPreferences sharedPreferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
        installServiceId = sharedPreferences.getString("installServiceId", null);
        gson = new Gson();
        // initview runs before setLisetener and getProcess because both use the view fields it
        // assigns.
        initview();
        setLisetener();
        getData(installServiceId);
        // getProcess receives the two progress bars and two text views bound in initview, so it
        // must come after that call.
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * The parameter is named installTaskId, but onCreate passes installServiceId. The request goes
     * out as a multipart form with that one field, sent to HttpUrl.getToolPreparation.
     */
    private void getData(String installTaskId) {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installTaskId", installTaskId);
        MultipartBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getToolPreparation)
                .post(requestBody)
                .build();
        // enqueue returns at once. Both callbacks run later on an OkHttp worker thread, not on the
        // main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the code only logs "failure" on the UI thread. There is no
                // retry, and the boxes keep their layout defaults.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("failure");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can be called only once per
                // response.
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // When reqCode is "2", nothing is parsed or applied and the screen stays as it
                    // is. Any other reqCode, including a missing data object, takes the else
                    // branch.
                    if ("2".equals(jsonObject.getString("reqCode"))) {

                    } else {
                        // getJSONObject throws JSONException if "data" is absent or is not an
                        // object; the catch below handles it. Gson then maps the object's fields
                        // onto AuxiliaryMaterials.
                        JSONObject data = jsonObject.getJSONObject("data");
                        auxiliaryMaterials = gson.fromJson(data.toString(), AuxiliaryMaterials.class);
                        // Views may only be touched on the main thread, so setData is posted there
                        // instead of being called from the worker thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks reqCode or data, ends here. Only a
                    // stack trace is printed and the boxes are left untouched.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the server list onto the boxes by fixed position. A null list leaves every box as it
     * is. A non-null list must hold at least 37 items, or get(i) throws at the first missing
     * index, after the earlier boxes have already been set.
     */
    private void setData() {
        if (auxiliaryMaterials.getToolPreparationInfoList() != null) {
            // Item 0's info goes to box 1, and so on up to item 36 for box 37. For example, item 4
            // drives etAuxiliaryMaterials5.
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(0).getInfo(), etAuxiliaryMaterials1);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(1).getInfo(), etAuxiliaryMaterials2);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(2).getInfo(), etAuxiliaryMaterials3);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(3).getInfo(), etAuxiliaryMaterials4);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(4).getInfo(), etAuxiliaryMaterials5);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(5).getInfo(), etAuxiliaryMaterials6);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(6).getInfo(), etAuxiliaryMaterials7);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(7).getInfo(), etAuxiliaryMaterials8);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(8).getInfo(), etAuxiliaryMaterials9);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(9).getInfo(), etAuxiliaryMaterials10);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(10).getInfo(), etAuxiliaryMaterials11);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(11).getInfo(), etAuxiliaryMaterials12);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(12).getInfo(), etAuxiliaryMaterials13);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(13).getInfo(), etAuxiliaryMaterials14);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(14).getInfo(), etAuxiliaryMaterials15);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(15).getInfo(), etAuxiliaryMaterials16);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(16).getInfo(), etAuxiliaryMaterials17);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(17).getInfo(), etAuxiliaryMaterials18);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(18).getInfo(), etAuxiliaryMaterials19);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(19).getInfo(), etAuxiliaryMaterials20);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(20).getInfo(), etAuxiliaryMaterials21);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(21).getInfo(), etAuxiliaryMaterials22);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(22).getInfo(), etAuxiliaryMaterials23);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(23).getInfo(), etAuxiliaryMaterials24);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(24).getInfo(), etAuxiliaryMaterials25);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(25).getInfo(), etAuxiliaryMaterials26);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(26).getInfo(), etAuxiliaryMaterials27);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(27).getInfo(), etAuxiliaryMaterials28);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(28).getInfo(), etAuxiliaryMaterials29);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(29).getInfo(), etAuxiliaryMaterials30);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(30).getInfo(), etAuxiliaryMaterials31);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(31).getInfo(), etAuxiliaryMaterials32);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(32).getInfo(), etAuxiliaryMaterials33);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(33).getInfo(), etAuxiliaryMaterials34);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(34).getInfo(), etAuxiliaryMaterials35);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(35).getInfo(), etAuxiliaryMaterials36);
            setCheckState(auxiliaryMaterials.getToolPreparationInfoList().get(36).getInfo(), etAuxiliaryMaterials37);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the save, finish and back ids have cases. Other views routed here, such as
        // ivProcessPreview, fall to default and are ignored.
        switch (v.getId()) {
            case R.id.tv_second_save:
                // Save and finish differ only in the state flag: "0" here, "1" for finish. Both
                // rebuild the payload from the current boxes before uploading.
                state = "0";
                // setState must run first, because jsonArray is null until it has built the array
                // once.
                setState();
                // The array is turned into JSON text here, so the upload gets the box states as
                // they were at this click.
                tableInfo = jsonArray.toString();
                RequestParams.upload(installServiceId, tableInfo, state);
                break;
            case R.id.tv_second_finish:
                // Finish sends state "1" and, like save, stays on this screen afterwards.
                state = "1";
                setState();
                tableInfo = jsonArray.toString();
                RequestParams.upload(installServiceId, tableInfo, state);
                break;
            case R.id.iv_service_bank:
                // After finish() the case has no break and falls into default, which only breaks,
                // so the effect is the same.
                finish();
            default:
                break;
        }
    }

    /**
     * Builds one JSON object per box, {"no": index, "note": judgeCheckBox(box)}, then stores all
     * 37 in a new jsonArray. Box n gets "no" n-1, matching the index setData reads from.
     */
    private void setState() {
        try {
            JSONObject jsonObject1 = new JSONObject();
            // For example, box 1 gives {"no":0,"note":...}, and box 37 further down gives
            // {"no":36,...}.
            jsonObject1.put("no", 0);
            jsonObject1.put("note", judgeCheckBox(etAuxiliaryMaterials1));
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("no", 1);
            jsonObject2.put("note", judgeCheckBox(etAuxiliaryMaterials2));
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("no", 2);
            jsonObject3.put("note", judgeCheckBox(etAuxiliaryMaterials3));
            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("no", 3);
            jsonObject4.put("note", judgeCheckBox(etAuxiliaryMaterials4));
            JSONObject jsonObject5 = new JSONObject();
            jsonObject5.put("no", 4);
            jsonObject5.put("note", judgeCheckBox(etAuxiliaryMaterials5));
            JSONObject jsonObject6 = new JSONObject();
            jsonObject6.put("no", 5);
            jsonObject6.put("note", judgeCheckBox(etAuxiliaryMaterials6));
            JSONObject jsonObject7 = new JSONObject();
            jsonObject7.put("no", 6);
            jsonObject7.put("note", judgeCheckBox(etAuxiliaryMaterials7));
            JSONObject jsonObject8 = new JSONObject();
            jsonObject8.put("no", 7);
            jsonObject8.put("note", judgeCheckBox(etAuxiliaryMaterials8));
            JSONObject jsonObject9 = new JSONObject();
            jsonObject9.put("no", 8);
            jsonObject9.put("note", judgeCheckBox(etAuxiliaryMaterials9));
            JSONObject jsonObject10 = new JSONObject();
            jsonObject10.put("no", 9);
            jsonObject10.put("note", judgeCheckBox(etAuxiliaryMaterials10));
            JSONObject jsonObject11 = new JSONObject();
            jsonObject11.put("no", 10);
            jsonObject11.put("note", judgeCheckBox(etAuxiliaryMaterials11));
            JSONObject jsonObject12 = new JSONObject();
            jsonObject12.put("no", 11);
            jsonObject12.put("note", judgeCheckBox(etAuxiliaryMaterials12));
            JSONObject jsonObject13 = new JSONObject();
            jsonObject13.put("no", 12);
            jsonObject13.put("note", judgeCheckBox(etAuxiliaryMaterials13));
            JSONObject jsonObject14 = new JSONObject();
            jsonObject14.put("no", 13);
            jsonObject14.put("note", judgeCheckBox(etAuxiliaryMaterials14));
            JSONObject jsonObject15 = new JSONObject();
            jsonObject15.put("no", 14);
            jsonObject15.put("note", judgeCheckBox(etAuxiliaryMaterials15));
            JSONObject jsonObject16 = new JSONObject();
            jsonObject16.put("no", 15);
            jsonObject16.put("note", judgeCheckBox(etAuxiliaryMaterials16));
            JSONObject jsonObject17 = new JSONObject();
            jsonObject17.put("no", 16);
            jsonObject17.put("note", judgeCheckBox(etAuxiliaryMaterials17));
            JSONObject jsonObject18 = new JSONObject();
            jsonObject18.put("no", 17);
            jsonObject18.put("note", judgeCheckBox(etAuxiliaryMaterials18));
            JSONObject jsonObject19 = new JSONObject();
            jsonObject19.put("no", 18);
            jsonObject19.put("note", judgeCheckBox(etAuxiliaryMaterials19));
            JSONObject jsonObject20 = new JSONObject();
            jsonObject20.put("no", 19);
            jsonObject20.put("note", judgeCheckBox(etAuxiliaryMaterials20));
            JSONObject jsonObject21 = new JSONObject();
            jsonObject21.put("no", 20);
            jsonObject21.put("note", judgeCheckBox(etAuxiliaryMaterials21));
            JSONObject jsonObject22 = new JSONObject();
            jsonObject22.put("no", 21);
            jsonObject22.put("note", judgeCheckBox(etAuxiliaryMaterials22));
            JSONObject jsonObject23 = new JSONObject();
            jsonObject23.put("no", 22);
            jsonObject23.put("note", judgeCheckBox(etAuxiliaryMaterials23));
            JSONObject jsonObject24 = new JSONObject();
            jsonObject24.put("no", 23);
            jsonObject24.put("note", judgeCheckBox(etAuxiliaryMaterials24));
            JSONObject jsonObject25 = new JSONObject();
            jsonObject25.put("no", 24);
            jsonObject25.put("note", judgeCheckBox(etAuxiliaryMaterials25));
            JSONObject jsonObject26 = new JSONObject();
            jsonObject26.put("no", 25);
            jsonObject26.put("note", judgeCheckBox(etAuxiliaryMaterials26));
            JSONObject jsonObject27 = new JSONObject();
            jsonObject27.put("no", 26);
            jsonObject27.put("note", judgeCheckBox(etAuxiliaryMaterials27));
            JSONObject jsonObject28 = new JSONObject();
            jsonObject28.put("no", 27);
            jsonObject28.put("note", judgeCheckBox(etAuxiliaryMaterials28));
            JSONObject jsonObject29 = new JSONObject();
            jsonObject29.put("no", 28);
            jsonObject29.put("note", judgeCheckBox(etAuxiliaryMaterials29));
            JSONObject jsonObject30 = new JSONObject();
            jsonObject30.put("no", 29);
            jsonObject30.put("note", judgeCheckBox(etAuxiliaryMaterials30));
            JSONObject jsonObject31 = new JSONObject();
            jsonObject31.put("no", 30);
            jsonObject31.put("note", judgeCheckBox(etAuxiliaryMaterials31));
            JSONObject jsonObject32 = new JSONObject();
            jsonObject32.put("no", 31);
            jsonObject32.put("note", judgeCheckBox(etAuxiliaryMaterials32));
            JSONObject jsonObject33 = new JSONObject();
            jsonObject33.put("no", 32);
            jsonObject33.put("note", judgeCheckBox(etAuxiliaryMaterials33));
            JSONObject jsonObject34 = new JSONObject();
            jsonObject34.put("no", 33);
            jsonObject34.put("note", judgeCheckBox(etAuxiliaryMaterials34));
            JSONObject jsonObject35 = new JSONObject();
            jsonObject35.put("no", 34);
            jsonObject35.put("note", judgeCheckBox(etAuxiliaryMaterials35));
            JSONObject jsonObject36 = new JSONObject();
            jsonObject36.put("no", 35);
            jsonObject36.put("note", judgeCheckBox(etAuxiliaryMaterials36));
            JSONObject jsonObject37 = new JSONObject();
            jsonObject37.put("no", 36);
            jsonObject37.put("note", judgeCheckBox(etAuxiliaryMaterials37));

            // A fresh array is created on every call, so entries from an earlier click never
            // linger. put(index, value) places each object at the slot equal to its "no".
            jsonArray = new JSONArray();
            jsonArray.put(0, jsonObject1);
            jsonArray.put(1, jsonObject2);
            jsonArray.put(2, jsonObject3);
            jsonArray.put(3, jsonObject4);
            jsonArray.put(4, jsonObject5);
            jsonArray.put(5, jsonObject6);
            jsonArray.put(6, jsonObject7);
            jsonArray.put(7, jsonObject8);
            jsonArray.put(8, jsonObject9);
            jsonArray.put(9, jsonObject10);
            jsonArray.put(10, jsonObject11);
            jsonArray.put(11, jsonObject12);
            jsonArray.put(12, jsonObject13);
            // Slot 13 holds box 14's object, keeping slot, "no" and box in step like every other
            // line.
            jsonArray.put(13,jsonObject14);
            jsonArray.put(14, jsonObject15);
            jsonArray.put(15, jsonObject16);
            jsonArray.put(16, jsonObject17);
            jsonArray.put(17, jsonObject18);
            jsonArray.put(18, jsonObject19);
            jsonArray.put(19, jsonObject20);
            jsonArray.put(20, jsonObject21);
            jsonArray.put(21, jsonObject22);
            jsonArray.put(22, jsonObject23);
            jsonArray.put(23, jsonObject24);
            jsonArray.put(24, jsonObject25);
            jsonArray.put(25, jsonObject26);
            jsonArray.put(26, jsonObject27);
            jsonArray.put(27, jsonObject28);
            jsonArray.put(28, jsonObject29);
            jsonArray.put(29, jsonObject30);
            jsonArray.put(30, jsonObject31);
            jsonArray.put(31, jsonObject32);
            jsonArray.put(32, jsonObject33);
            jsonArray.put(33, jsonObject34);
            jsonArray.put(34, jsonObject35);
            jsonArray.put(35, jsonObject36);
            jsonArray.put(36, jsonObject37);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLisetener() {
        // this is the shared handler. Its switch picks the action from the view id.
        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvFinished.setOnClickListener(this);
        // tvDataCollection has its own listener instead of a case in onClick. Each tap creates and
        // shows a new DataCollectionDialog tied to this activity.
        tvDataCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new DataCollectionDialog(AuxiliaryMaterialsActivity.this);
                dialog.show();
            }
        });
    }

    /**
     * Binds every view field from the layout and hides three header icons. It must run after
     * setContentView and before any code that uses these fields.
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
        // ivInstallLog, ivProcessPreview and ivResourceAllocation are set INVISIBLE. They keep
        // their place in the layout but are not shown.
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        // Each box field is bound to the layout id with the same number, which fixes the order
        // setData and setState depend on.
        etAuxiliaryMaterials1 = (CheckBox) findViewById(R.id.et_auxiliary_materials_1);
        etAuxiliaryMaterials2 = (CheckBox) findViewById(R.id.et_auxiliary_materials_2);
        etAuxiliaryMaterials3 = (CheckBox) findViewById(R.id.et_auxiliary_materials_3);
        etAuxiliaryMaterials4 = (CheckBox) findViewById(R.id.et_auxiliary_materials_4);
        etAuxiliaryMaterials5 = (CheckBox) findViewById(R.id.et_auxiliary_materials_5);
        etAuxiliaryMaterials6 = (CheckBox) findViewById(R.id.et_auxiliary_materials_6);
        etAuxiliaryMaterials7 = (CheckBox) findViewById(R.id.et_auxiliary_materials_7);
        etAuxiliaryMaterials8 = (CheckBox) findViewById(R.id.et_auxiliary_materials_8);
        etAuxiliaryMaterials9 = (CheckBox) findViewById(R.id.et_auxiliary_materials_9);
        etAuxiliaryMaterials10 = (CheckBox) findViewById(R.id.et_auxiliary_materials_10);
        etAuxiliaryMaterials11 = (CheckBox) findViewById(R.id.et_auxiliary_materials_11);
        etAuxiliaryMaterials12 = (CheckBox) findViewById(R.id.et_auxiliary_materials_12);
        etAuxiliaryMaterials13 = (CheckBox) findViewById(R.id.et_auxiliary_materials_13);
        etAuxiliaryMaterials14 = (CheckBox) findViewById(R.id.et_auxiliary_materials_14);
        etAuxiliaryMaterials15 = (CheckBox) findViewById(R.id.et_auxiliary_materials_15);
        etAuxiliaryMaterials16 = (CheckBox) findViewById(R.id.et_auxiliary_materials_16);
        etAuxiliaryMaterials17 = (CheckBox) findViewById(R.id.et_auxiliary_materials_17);
        etAuxiliaryMaterials18 = (CheckBox) findViewById(R.id.et_auxiliary_materials_18);
        etAuxiliaryMaterials19 = (CheckBox) findViewById(R.id.et_auxiliary_materials_19);
        etAuxiliaryMaterials20 = (CheckBox) findViewById(R.id.et_auxiliary_materials_20);
        etAuxiliaryMaterials21 = (CheckBox) findViewById(R.id.et_auxiliary_materials_21);
        etAuxiliaryMaterials22 = (CheckBox) findViewById(R.id.et_auxiliary_materials_22);
        etAuxiliaryMaterials23 = (CheckBox) findViewById(R.id.et_auxiliary_materials_23);
        etAuxiliaryMaterials24 = (CheckBox) findViewById(R.id.et_auxiliary_materials_24);
        etAuxiliaryMaterials25 = (CheckBox) findViewById(R.id.et_auxiliary_materials_25);
        etAuxiliaryMaterials26 = (CheckBox) findViewById(R.id.et_auxiliary_materials_26);
        etAuxiliaryMaterials27 = (CheckBox) findViewById(R.id.et_auxiliary_materials_27);
        etAuxiliaryMaterials28 = (CheckBox) findViewById(R.id.et_auxiliary_materials_28);
        etAuxiliaryMaterials29 = (CheckBox) findViewById(R.id.et_auxiliary_materials_29);
        etAuxiliaryMaterials30 = (CheckBox) findViewById(R.id.et_auxiliary_materials_30);
        etAuxiliaryMaterials31 = (CheckBox) findViewById(R.id.et_auxiliary_materials_31);
        etAuxiliaryMaterials32 = (CheckBox) findViewById(R.id.et_auxiliary_materials_32);
        etAuxiliaryMaterials33 = (CheckBox) findViewById(R.id.et_auxiliary_materials_33);
        etAuxiliaryMaterials34 = (CheckBox) findViewById(R.id.et_auxiliary_materials_34);
        etAuxiliaryMaterials35 = (CheckBox) findViewById(R.id.et_auxiliary_materials_35);
        etAuxiliaryMaterials36 = (CheckBox) findViewById(R.id.et_auxiliary_materials_36);
        // Box 37 is the last one. It pairs with list item 36 and array slot 36.
        etAuxiliaryMaterials37 = (CheckBox) findViewById(R.id.et_auxiliary_materials_37);
    }
}
