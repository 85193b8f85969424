/*
 * Shows and edits a seven-row oil test record for one install task, with a signature image for
 * each row and three signatures for the whole form. On start it reads the task id from shared
 * preferences, binds the views and posts the id to HttpUrl.getOilTestRecord; the JSON reply is
 * parsed with Gson and copied into the text cells and signature images on the UI thread. Tapping a
 * signature image opens a SignatureViewPop. Saving the pad writes a JPEG under the public Pictures
 * folder, uploads it to HttpUrl.uploadSignature and stores the returned path in the slot chosen by
 * Flag. Finish checks every cell and each row's date, then hands the rows (a JSON array built by
 * setState) and the three form-wide signature paths to RequestParams.upload with state "1"; Save
 * sends the same data with state "0" and no checks.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.OilsDistributionForm;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.SignatureViewPop;
import com.garlarel.westernelectric.util.RegexUtil;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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

public class OilsDistributionFormActivity extends BaseActivity {

    /**
     * Points at the latest instance once onCreate has run; being public and static, it lets other
     * classes reach the live screen.
     */
    public static OilsDistributionFormActivity instance = null;

    /**
     * Server paths of the three form-wide signatures: userAutograph is shown in
     * ivOlisUserSignature, workerAutograph in ivOlisConstructionSignature and personAutograph in
     * ivOlisWaiterSignature. They start empty and are set either by setData from the loaded record
     * or by upload after a pad is saved. Finish and save pass them to RequestParams.upload as they
     * stand at that moment.
     */
    private String userAutograph = "";
    private String personAutograph = "";
    private String workerAutograph = "";
    /**
     * Holds the seven row objects built by setState. It stays null until setState first runs, and
     * both submit paths read it right after calling setState.
     */
    private JSONArray jsonArray;
    /**
     * state and tableInfo are filled just before each RequestParams.upload call. state is "1" for
     * finish and "0" for save, and tableInfo is the text form of jsonArray.
     */
    private String state;
    private String tableInfo;

    /**
     * Server paths of the per-row signatures, from urlString1 for row 0 up to urlString7 for row
     * 6. Each path is the source of its ivSignature image, joined to HttpUrl.HOST1 with a slash.
     * setState also writes it under "signature" for its row.
     */
    private String urlString1 = "";
    private String urlString2 = "";
    private String urlString3 = "";
    private String urlString4 = "";
    private String urlString5 = "";
    private String urlString6 = "";
    private String urlString7 = "";
    private TextView tvSecondFinish, tvSecondSave;
    /**
     * Text cells of the table, named by row and then column. Rows 1 to 4 have 12 cells, with the
     * car number first. Rows 5 to 7 have 11 cells because they have no car number cell, so every
     * later column sits one lower. For example, withstand voltage is et1_2 in row 1 but et5_1 in
     * row 5, and the date cell is column 12 in rows 1 to 4 but column 11 in rows 5 to 7.
     */
    private EditText et1_1, et1_2, et1_3, et1_4, et1_5, et1_6, et1_7, et1_8, et1_9, et1_10, et1_11, et1_12;
    private EditText et2_1, et2_2, et2_3, et2_4, et2_5, et2_6, et2_7, et2_8, et2_9, et2_10, et2_11, et2_12;
    private EditText et3_1, et3_2, et3_3, et3_4, et3_5, et3_6, et3_7, et3_8, et3_9, et3_10, et3_11, et3_12;
    private EditText et4_1, et4_2, et4_3, et4_4, et4_5, et4_6, et4_7, et4_8, et4_9, et4_10, et4_11, et4_12;
    private EditText et5_1, et5_2, et5_3, et5_4, et5_5, et5_6, et5_7, et5_8, et5_9, et5_10, et5_11;
    private EditText et6_1, et6_2, et6_3, et6_4, et6_5, et6_6, et6_7, et6_8, et6_9, et6_10, et6_11;
    private EditText et7_1, et7_2, et7_3, et7_4, et7_5, et7_6, et7_7, et7_8, et7_9, et7_10, et7_11;
    /**
     * ivSignature1 to 7 and the three ivOlis images show the stored signatures and, as click
     * targets, open the pad for their slot. ivBank closes the screen. ivInstallLog,
     * ivProcessPreview and ivResourceAllocation are looked up only so that initview can hide them.
     */
    private ImageView ivBank, ivInstallLog, ivProcessPreview, ivResourceAllocation, ivSignature1, ivSignature2, ivSignature3, ivSignature4, ivSignature5, ivSignature6, ivSignature7, ivOlisUserSignature, ivOlisConstructionSignature, ivOlisWaiterSignature;
    /**
     * Progress widgets that onCreate hands to getProcess, together with the same install task id.
     */
    private ProgressBar pbPercent, pbEndDate;
    private TextView tvPercent, tvEndDate;
    /**
     * Install task id, read once in onCreate; it keys the initial load and every
     * RequestParams.upload call.
     */
    private String installServiceId;
    /**
     * The pad most recently opened by onClick; itemsOnClick acts on whichever instance this field
     * holds when its buttons are tapped.
     */
    private SignatureViewPop signatureViewPop;

    /**
     * Selects the signature slot the open pad writes to. onClick sets it and upload reads it when
     * the upload starts; the switch in upload gives the mapping from value to slot.
     */
    private int Flag;
    /**
     * A single Gson instance, used in the getData callback to map the reply's data object onto
     * OilsDistributionForm.
     */
    private Gson gson;
    /**
     * Model loaded from the server. It is null until the getData callback parses a reply, and only
     * setData reads it, after it has been set.
     */
    private OilsDistributionForm oilsDistributionForm;

    /**
     * Order matters here. The layout must be set before initview looks up views, and initview must
     * run before setLisetener and before any reply can reach setData, because both use the view
     * fields. getData and getProcess return at once and fill the screen later from their own
     * callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oils_distribution_form);
        // Publishes this instance through the static field before any network call is made.
        instance = this;
        // Reads the task id stored under the key installServiceId in the private preferences file
        // of the same name; the value is null when nothing was stored.
        installServiceId = getSharedPreferences("installServiceId", MODE_PRIVATE).getString("installServiceId", null);
        gson = new Gson();
        initview();
        setLisetener();
        getData(installServiceId);
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
    }

    /**
     * Posts the task id as a multipart form field to HttpUrl.getOilTestRecord and fills the screen
     * from the reply. The call is queued, so the method returns before any data arrives. The
     * callbacks run on an OkHttp worker thread, which is why every view change is posted with
     * runOnUiThread.
     */
    private void getData(final String installTaskId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBody.addFormDataPart("installTaskId", installTaskId);
        RequestBody build = requestBody.build();
        Request request = new Request.Builder()
                .url(HttpUrl.getOilTestRecord)
                .post(build)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A network or I/O failure only shows a short "failure" toast, and the form keeps what
            // it already showed, which is empty on the first load.
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("failure");
                    }
                });
            }

            // The body is read whole and parsed as JSON whatever the HTTP status. A reqCode of "2"
            // ends here, with no message and no change to the form. A body that is not JSON, or
            // that lacks reqCode or a data object, throws JSONException; the exception is printed
            // and the form is left untouched.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String reqCode = jsonObject.getString("reqCode");
                    if ("2".equals(reqCode)) {
                        return;
                    }
                    // Parsing runs on the worker thread, and the model is stored in the field
                    // before setData is posted, so setData sees this reply's model.
                    oilsDistributionForm = gson.fromJson(jsonObject.getJSONObject("data").toString(), OilsDistributionForm.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the loaded model into the signature fields, the images and the text cells. It must
     * run on the UI thread, which the getData callback ensures by posting it.
     */
    private void setData() {
        // The three form-wide paths are taken even when the row list is null, so a later finish or
        // save sends them although their images were not loaded.
        userAutograph = oilsDistributionForm.getUserSign();
        workerAutograph = oilsDistributionForm.getWorkerSign();
        personAutograph = oilsDistributionForm.getPersonSign();
        // Rows are read by list position: entry 0 fills row 1 and urlString1, and so on up to
        // entry 6 for row 7 and urlString7. The rows are therefore expected in that order.
        if (oilsDistributionForm.getOilTestRecordInfoList() != null) {
            urlString1 = oilsDistributionForm.getOilTestRecordInfoList().get(0).getPersonSign();
            urlString2 = oilsDistributionForm.getOilTestRecordInfoList().get(1).getPersonSign();
            urlString3 = oilsDistributionForm.getOilTestRecordInfoList().get(2).getPersonSign();
            urlString4 = oilsDistributionForm.getOilTestRecordInfoList().get(3).getPersonSign();
            urlString5 = oilsDistributionForm.getOilTestRecordInfoList().get(4).getPersonSign();
            urlString6 = oilsDistributionForm.getOilTestRecordInfoList().get(5).getPersonSign();
            urlString7 = oilsDistributionForm.getOilTestRecordInfoList().get(6).getPersonSign();

            //加载图片
            setImage(HttpUrl.HOST1 + "/" + urlString1, ivSignature1);
            setImage(HttpUrl.HOST1 + "/" + urlString2, ivSignature2);
            setImage(HttpUrl.HOST1 + "/" + urlString3, ivSignature3);
            setImage(HttpUrl.HOST1 + "/" + urlString4, ivSignature4);
            setImage(HttpUrl.HOST1 + "/" + urlString5, ivSignature5);
            setImage(HttpUrl.HOST1 + "/" + urlString6, ivSignature6);
            setImage(HttpUrl.HOST1 + "/" + urlString7, ivSignature7);
            setImage(HttpUrl.HOST1 + "/" + userAutograph, ivOlisUserSignature);
            setImage(HttpUrl.HOST1 + "/" + workerAutograph, ivOlisConstructionSignature);
            setImage(HttpUrl.HOST1 + "/" + personAutograph, ivOlisWaiterSignature);

            // Field mapping used in every row, which setState mirrors under its own JSON keys:
            // carNumber goes to number, withstandVoltage to pressure and dielectricLoss to loss.
            // chromatographic1 to 3 go to chromatography1 to 3, and beforeOilInjection and
            // afterOilInjection go to oilingBefore and oilingAfter. The three sampling values go
            // to weather, humidity and temperature, and time goes to date.
            setText(et1_1, oilsDistributionForm.getOilTestRecordInfoList().get(0).getCarNumber());
            setText(et1_2, oilsDistributionForm.getOilTestRecordInfoList().get(0).getWithstandVoltage());
            setText(et1_3, oilsDistributionForm.getOilTestRecordInfoList().get(0).getDielectricLoss());
            setText(et1_4, oilsDistributionForm.getOilTestRecordInfoList().get(0).getChromatographic1());
            setText(et1_5, oilsDistributionForm.getOilTestRecordInfoList().get(0).getChromatographic2());
            setText(et1_6, oilsDistributionForm.getOilTestRecordInfoList().get(0).getChromatographic3());
            setText(et1_7, oilsDistributionForm.getOilTestRecordInfoList().get(0).getBeforeOilInjection());
            setText(et1_8, oilsDistributionForm.getOilTestRecordInfoList().get(0).getAfterOilInjection());
            setText(et1_9, oilsDistributionForm.getOilTestRecordInfoList().get(0).getSamplingWeather());
            setText(et1_10, oilsDistributionForm.getOilTestRecordInfoList().get(0).getSamplingHumidity());
            setText(et1_11, oilsDistributionForm.getOilTestRecordInfoList().get(0).getSamplingTemperature());
            setText(et1_12, oilsDistributionForm.getOilTestRecordInfoList().get(0).getTime());

            setText(et2_1, oilsDistributionForm.getOilTestRecordInfoList().get(1).getCarNumber());
            setText(et2_2, oilsDistributionForm.getOilTestRecordInfoList().get(1).getWithstandVoltage());
            setText(et2_3, oilsDistributionForm.getOilTestRecordInfoList().get(1).getDielectricLoss());
            setText(et2_4, oilsDistributionForm.getOilTestRecordInfoList().get(1).getChromatographic1());
            setText(et2_5, oilsDistributionForm.getOilTestRecordInfoList().get(1).getChromatographic2());
            setText(et2_6, oilsDistributionForm.getOilTestRecordInfoList().get(1).getChromatographic3());
            setText(et2_7, oilsDistributionForm.getOilTestRecordInfoList().get(1).getBeforeOilInjection());
            setText(et2_8, oilsDistributionForm.getOilTestRecordInfoList().get(1).getAfterOilInjection());
            setText(et2_9, oilsDistributionForm.getOilTestRecordInfoList().get(1).getSamplingWeather());
            setText(et2_10, oilsDistributionForm.getOilTestRecordInfoList().get(1).getSamplingHumidity());
            setText(et2_11, oilsDistributionForm.getOilTestRecordInfoList().get(1).getSamplingTemperature());
            setText(et2_12, oilsDistributionForm.getOilTestRecordInfoList().get(1).getTime());

            setText(et3_1, oilsDistributionForm.getOilTestRecordInfoList().get(2).getCarNumber());
            setText(et3_2, oilsDistributionForm.getOilTestRecordInfoList().get(2).getWithstandVoltage());
            setText(et3_3, oilsDistributionForm.getOilTestRecordInfoList().get(2).getDielectricLoss());
            setText(et3_4, oilsDistributionForm.getOilTestRecordInfoList().get(2).getChromatographic1());
            setText(et3_5, oilsDistributionForm.getOilTestRecordInfoList().get(2).getChromatographic2());
            setText(et3_6, oilsDistributionForm.getOilTestRecordInfoList().get(2).getChromatographic3());
            setText(et3_7, oilsDistributionForm.getOilTestRecordInfoList().get(2).getBeforeOilInjection());
            setText(et3_8, oilsDistributionForm.getOilTestRecordInfoList().get(2).getAfterOilInjection());
            setText(et3_9, oilsDistributionForm.getOilTestRecordInfoList().get(2).getSamplingWeather());
            setText(et3_10, oilsDistributionForm.getOilTestRecordInfoList().get(2).getSamplingHumidity());
            setText(et3_11, oilsDistributionForm.getOilTestRecordInfoList().get(2).getSamplingTemperature());
            setText(et3_12, oilsDistributionForm.getOilTestRecordInfoList().get(2).getTime());

            setText(et4_1, oilsDistributionForm.getOilTestRecordInfoList().get(3).getCarNumber());
            setText(et4_2, oilsDistributionForm.getOilTestRecordInfoList().get(3).getWithstandVoltage());
            setText(et4_3, oilsDistributionForm.getOilTestRecordInfoList().get(3).getDielectricLoss());
            setText(et4_4, oilsDistributionForm.getOilTestRecordInfoList().get(3).getChromatographic1());
            setText(et4_5, oilsDistributionForm.getOilTestRecordInfoList().get(3).getChromatographic2());
            setText(et4_6, oilsDistributionForm.getOilTestRecordInfoList().get(3).getChromatographic3());
            setText(et4_7, oilsDistributionForm.getOilTestRecordInfoList().get(3).getBeforeOilInjection());
            setText(et4_8, oilsDistributionForm.getOilTestRecordInfoList().get(3).getAfterOilInjection());
            setText(et4_9, oilsDistributionForm.getOilTestRecordInfoList().get(3).getSamplingWeather());
            setText(et4_10, oilsDistributionForm.getOilTestRecordInfoList().get(3).getSamplingHumidity());
            setText(et4_11, oilsDistributionForm.getOilTestRecordInfoList().get(3).getSamplingTemperature());
            setText(et4_12, oilsDistributionForm.getOilTestRecordInfoList().get(3).getTime());

            // Rows 5 to 7 have no car number cell, so their first cell takes the withstand voltage
            // and each later getter lands one column lower than in rows 1 to 4.
            setText(et5_1, oilsDistributionForm.getOilTestRecordInfoList().get(4).getWithstandVoltage());
            setText(et5_2, oilsDistributionForm.getOilTestRecordInfoList().get(4).getDielectricLoss());
            setText(et5_3, oilsDistributionForm.getOilTestRecordInfoList().get(4).getChromatographic1());
            setText(et5_4, oilsDistributionForm.getOilTestRecordInfoList().get(4).getChromatographic2());
            setText(et5_5, oilsDistributionForm.getOilTestRecordInfoList().get(4).getChromatographic3());
            setText(et5_6, oilsDistributionForm.getOilTestRecordInfoList().get(4).getBeforeOilInjection());
            setText(et5_7, oilsDistributionForm.getOilTestRecordInfoList().get(4).getAfterOilInjection());
            setText(et5_8, oilsDistributionForm.getOilTestRecordInfoList().get(4).getSamplingWeather());
            setText(et5_9, oilsDistributionForm.getOilTestRecordInfoList().get(4).getSamplingHumidity());
            setText(et5_10, oilsDistributionForm.getOilTestRecordInfoList().get(4).getSamplingTemperature());
            setText(et5_11, oilsDistributionForm.getOilTestRecordInfoList().get(4).getTime());

            setText(et6_1, oilsDistributionForm.getOilTestRecordInfoList().get(5).getWithstandVoltage());
            setText(et6_2, oilsDistributionForm.getOilTestRecordInfoList().get(5).getDielectricLoss());
            setText(et6_3, oilsDistributionForm.getOilTestRecordInfoList().get(5).getChromatographic1());
            setText(et6_4, oilsDistributionForm.getOilTestRecordInfoList().get(5).getChromatographic2());
            setText(et6_5, oilsDistributionForm.getOilTestRecordInfoList().get(5).getChromatographic3());
            setText(et6_6, oilsDistributionForm.getOilTestRecordInfoList().get(5).getBeforeOilInjection());
            setText(et6_7, oilsDistributionForm.getOilTestRecordInfoList().get(5).getAfterOilInjection());
            setText(et6_8, oilsDistributionForm.getOilTestRecordInfoList().get(5).getSamplingWeather());
            setText(et6_9, oilsDistributionForm.getOilTestRecordInfoList().get(5).getSamplingHumidity());
            setText(et6_10, oilsDistributionForm.getOilTestRecordInfoList().get(5).getSamplingTemperature());
            setText(et6_11, oilsDistributionForm.getOilTestRecordInfoList().get(5).getTime());

            setText(et7_1, oilsDistributionForm.getOilTestRecordInfoList().get(6).getWithstandVoltage());
            setText(et7_2, oilsDistributionForm.getOilTestRecordInfoList().get(6).getDielectricLoss());
            setText(et7_3, oilsDistributionForm.getOilTestRecordInfoList().get(6).getChromatographic1());
            setText(et7_4, oilsDistributionForm.getOilTestRecordInfoList().get(6).getChromatographic2());
            setText(et7_5, oilsDistributionForm.getOilTestRecordInfoList().get(6).getChromatographic3());
            setText(et7_6, oilsDistributionForm.getOilTestRecordInfoList().get(6).getBeforeOilInjection());
            setText(et7_7, oilsDistributionForm.getOilTestRecordInfoList().get(6).getAfterOilInjection());
            setText(et7_8, oilsDistributionForm.getOilTestRecordInfoList().get(6).getSamplingWeather());
            setText(et7_9, oilsDistributionForm.getOilTestRecordInfoList().get(6).getSamplingHumidity());
            setText(et7_10, oilsDistributionForm.getOilTestRecordInfoList().get(6).getSamplingTemperature());
            setText(et7_11, oilsDistributionForm.getOilTestRecordInfoList().get(6).getTime());
        }
    }

    /**
     * Builds jsonArray from the current cells and signature paths, one object per row, with "no"
     * set to the row's zero-based index from 0 to 6. Each cell's text is sent as typed, so an
     * empty cell becomes an empty string. Any exception is printed and swallowed. The array is
     * created only after all seven objects are built, so a failure while building them leaves
     * jsonArray as the previous call left it.
     */
    private void setState() {
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("no", 0);
            jsonObject1.put("number", et1_1.getText().toString());
            jsonObject1.put("pressure", et1_2.getText().toString());
            jsonObject1.put("loss", et1_3.getText().toString());
            jsonObject1.put("chromatography1", et1_4.getText().toString());
            jsonObject1.put("chromatography2", et1_5.getText().toString());
            jsonObject1.put("chromatography3", et1_6.getText().toString());
            jsonObject1.put("oilingBefore", et1_7.getText().toString());
            jsonObject1.put("oilingAfter", et1_8.getText().toString());
            jsonObject1.put("weather", et1_9.getText().toString());
            jsonObject1.put("humidity", et1_10.getText().toString());
            jsonObject1.put("temperature", et1_11.getText().toString());
            jsonObject1.put("date", et1_12.getText().toString());
            jsonObject1.put("signature", urlString1);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("no", 1);
            jsonObject2.put("number", et2_1.getText().toString());
            jsonObject2.put("pressure", et2_2.getText().toString());
            jsonObject2.put("loss", et2_3.getText().toString());
            jsonObject2.put("chromatography1", et2_4.getText().toString());
            jsonObject2.put("chromatography2", et2_5.getText().toString());
            jsonObject2.put("chromatography3", et2_6.getText().toString());
            jsonObject2.put("oilingBefore", et2_7.getText().toString());
            jsonObject2.put("oilingAfter", et2_8.getText().toString());
            jsonObject2.put("weather", et2_9.getText().toString());
            jsonObject2.put("humidity", et2_10.getText().toString());
            jsonObject2.put("temperature", et2_11.getText().toString());
            jsonObject2.put("date", et2_12.getText().toString());
            jsonObject2.put("signature", urlString2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("no", 2);
            jsonObject3.put("number", et3_1.getText().toString());
            jsonObject3.put("pressure", et3_2.getText().toString());
            jsonObject3.put("loss", et3_3.getText().toString());
            jsonObject3.put("chromatography1", et3_4.getText().toString());
            jsonObject3.put("chromatography2", et3_5.getText().toString());
            jsonObject3.put("chromatography3", et3_6.getText().toString());
            jsonObject3.put("oilingBefore", et3_7.getText().toString());
            jsonObject3.put("oilingAfter", et3_8.getText().toString());
            jsonObject3.put("weather", et3_9.getText().toString());
            jsonObject3.put("humidity", et3_10.getText().toString());
            jsonObject3.put("temperature", et3_11.getText().toString());
            jsonObject3.put("date", et3_12.getText().toString());
            jsonObject3.put("signature", urlString3);

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put("no", 3);
            jsonObject4.put("number", et4_1.getText().toString());
            jsonObject4.put("pressure", et4_2.getText().toString());
            jsonObject4.put("loss", et4_3.getText().toString());
            jsonObject4.put("chromatography1", et4_4.getText().toString());
            jsonObject4.put("chromatography2", et4_5.getText().toString());
            jsonObject4.put("chromatography3", et4_6.getText().toString());
            jsonObject4.put("oilingBefore", et4_7.getText().toString());
            jsonObject4.put("oilingAfter", et4_8.getText().toString());
            jsonObject4.put("weather", et4_9.getText().toString());
            jsonObject4.put("humidity", et4_10.getText().toString());
            jsonObject4.put("temperature", et4_11.getText().toString());
            jsonObject4.put("date", et4_12.getText().toString());
            jsonObject4.put("signature", urlString4);

            JSONObject jsonObject5 = new JSONObject();
            jsonObject5.put("no", 4);
            // Rows with indexes 4 to 6 have no car number cell, so number is always an empty
            // string for them, and their other keys read cells one column lower than rows 0 to 3
            // do.
            jsonObject5.put("number", "");
            jsonObject5.put("pressure", et5_1.getText().toString());
            jsonObject5.put("loss", et5_2.getText().toString());
            jsonObject5.put("chromatography1", et5_3.getText().toString());
            jsonObject5.put("chromatography2", et5_4.getText().toString());
            jsonObject5.put("chromatography3", et5_5.getText().toString());
            jsonObject5.put("oilingBefore", et5_6.getText().toString());
            jsonObject5.put("oilingAfter", et5_7.getText().toString());
            jsonObject5.put("weather", et5_8.getText().toString());
            jsonObject5.put("humidity", et5_9.getText().toString());
            jsonObject5.put("temperature", et5_10.getText().toString());
            jsonObject5.put("date", et5_11.getText().toString());
            jsonObject5.put("signature", urlString5);

            JSONObject jsonObject6 = new JSONObject();
            jsonObject6.put("no", 5);
            jsonObject6.put("number", "");
            jsonObject6.put("pressure", et6_1.getText().toString());
            jsonObject6.put("loss", et6_2.getText().toString());
            jsonObject6.put("chromatography1", et6_3.getText().toString());
            jsonObject6.put("chromatography2", et6_4.getText().toString());
            jsonObject6.put("chromatography3", et6_5.getText().toString());
            jsonObject6.put("oilingBefore", et6_6.getText().toString());
            jsonObject6.put("oilingAfter", et6_7.getText().toString());
            jsonObject6.put("weather", et6_8.getText().toString());
            jsonObject6.put("humidity", et6_9.getText().toString());
            jsonObject6.put("temperature", et6_10.getText().toString());
            jsonObject6.put("date", et6_11.getText().toString());
            jsonObject6.put("signature", urlString6);

            JSONObject jsonObject7 = new JSONObject();
            jsonObject7.put("no", 6);
            jsonObject7.put("number", "");
            jsonObject7.put("pressure", et7_1.getText().toString());
            jsonObject7.put("loss", et7_2.getText().toString());
            jsonObject7.put("chromatography1", et7_3.getText().toString());
            jsonObject7.put("chromatography2", et7_4.getText().toString());
            jsonObject7.put("chromatography3", et7_5.getText().toString());
            jsonObject7.put("oilingBefore", et7_6.getText().toString());
            jsonObject7.put("oilingAfter", et7_7.getText().toString());
            jsonObject7.put("weather", et7_8.getText().toString());
            jsonObject7.put("humidity", et7_9.getText().toString());
            jsonObject7.put("temperature", et7_10.getText().toString());
            jsonObject7.put("date", et7_11.getText().toString());
            jsonObject7.put("signature", urlString7);

            // Positions are set explicitly, so the array order matches each object's "no" value.
            jsonArray = new JSONArray();
            jsonArray.put(0, jsonObject1);
            jsonArray.put(1, jsonObject2);
            jsonArray.put(2, jsonObject3);
            jsonArray.put(3, jsonObject4);
            jsonArray.put(4, jsonObject5);
            jsonArray.put(5, jsonObject6);
            jsonArray.put(6, jsonObject7);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every view registered in setLisetener. Finish and save both rebuild the rows with
     * setState before they read jsonArray. Each signature image opens a new pad and records its
     * slot in Flag.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back image closes the screen without sending anything, so edits that were not
            // submitted are not kept.
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.tv_second_finish:
                // Finish needs all 81 cells to be non-empty: 12 in each of rows 1 to 4 and 11 in
                // each of rows 5 to 7. The check stops at the first empty cell and shows one toast
                // asking that all data be filled in, without naming the cell.
                if (TextUtils.isEmpty(et1_1.getText().toString()) || TextUtils.isEmpty(et1_2.getText().toString()) || TextUtils.isEmpty(et1_3.getText().toString()) ||
                        TextUtils.isEmpty(et1_4.getText().toString()) || TextUtils.isEmpty(et1_5.getText().toString()) || TextUtils.isEmpty(et1_6.getText().toString()) ||
                        TextUtils.isEmpty(et1_7.getText().toString()) || TextUtils.isEmpty(et1_8.getText().toString()) || TextUtils.isEmpty(et1_9.getText().toString()) ||
                        TextUtils.isEmpty(et1_10.getText().toString()) || TextUtils.isEmpty(et1_11.getText().toString()) || TextUtils.isEmpty(et1_12.getText().toString()) ||
                        TextUtils.isEmpty(et2_1.getText().toString()) || TextUtils.isEmpty(et2_2.getText().toString()) || TextUtils.isEmpty(et2_3.getText().toString()) ||
                        TextUtils.isEmpty(et2_4.getText().toString()) || TextUtils.isEmpty(et2_5.getText().toString()) || TextUtils.isEmpty(et2_6.getText().toString()) ||
                        TextUtils.isEmpty(et2_7.getText().toString()) || TextUtils.isEmpty(et2_8.getText().toString()) || TextUtils.isEmpty(et2_9.getText().toString()) ||
                        TextUtils.isEmpty(et2_10.getText().toString()) || TextUtils.isEmpty(et2_11.getText().toString()) || TextUtils.isEmpty(et2_12.getText().toString()) ||
                        TextUtils.isEmpty(et3_1.getText().toString()) || TextUtils.isEmpty(et3_2.getText().toString()) || TextUtils.isEmpty(et3_3.getText().toString()) ||
                        TextUtils.isEmpty(et3_4.getText().toString()) || TextUtils.isEmpty(et3_5.getText().toString()) || TextUtils.isEmpty(et3_6.getText().toString()) ||
                        TextUtils.isEmpty(et3_7.getText().toString()) || TextUtils.isEmpty(et3_8.getText().toString()) || TextUtils.isEmpty(et3_9.getText().toString()) ||
                        TextUtils.isEmpty(et3_10.getText().toString()) || TextUtils.isEmpty(et3_11.getText().toString()) || TextUtils.isEmpty(et3_12.getText().toString()) ||
                        TextUtils.isEmpty(et4_1.getText().toString()) || TextUtils.isEmpty(et4_2.getText().toString()) || TextUtils.isEmpty(et4_3.getText().toString()) ||
                        TextUtils.isEmpty(et4_4.getText().toString()) || TextUtils.isEmpty(et4_5.getText().toString()) || TextUtils.isEmpty(et4_6.getText().toString()) ||
                        TextUtils.isEmpty(et4_7.getText().toString()) || TextUtils.isEmpty(et4_8.getText().toString()) || TextUtils.isEmpty(et4_9.getText().toString()) ||
                        TextUtils.isEmpty(et4_10.getText().toString()) || TextUtils.isEmpty(et4_11.getText().toString()) || TextUtils.isEmpty(et4_12.getText().toString()) ||
                        TextUtils.isEmpty(et5_1.getText().toString()) || TextUtils.isEmpty(et5_2.getText().toString()) || TextUtils.isEmpty(et5_3.getText().toString()) ||
                        TextUtils.isEmpty(et5_4.getText().toString()) || TextUtils.isEmpty(et5_5.getText().toString()) || TextUtils.isEmpty(et5_6.getText().toString()) ||
                        TextUtils.isEmpty(et5_7.getText().toString()) || TextUtils.isEmpty(et5_8.getText().toString()) || TextUtils.isEmpty(et5_9.getText().toString()) ||
                        TextUtils.isEmpty(et5_10.getText().toString()) || TextUtils.isEmpty(et5_11.getText().toString()) ||
                        TextUtils.isEmpty(et6_1.getText().toString()) || TextUtils.isEmpty(et6_2.getText().toString()) || TextUtils.isEmpty(et6_3.getText().toString()) ||
                        TextUtils.isEmpty(et6_4.getText().toString()) || TextUtils.isEmpty(et6_5.getText().toString()) || TextUtils.isEmpty(et6_6.getText().toString()) ||
                        TextUtils.isEmpty(et6_7.getText().toString()) || TextUtils.isEmpty(et6_8.getText().toString()) || TextUtils.isEmpty(et6_9.getText().toString()) ||
                        TextUtils.isEmpty(et6_10.getText().toString()) || TextUtils.isEmpty(et6_11.getText().toString()) ||
                        TextUtils.isEmpty(et7_1.getText().toString()) || TextUtils.isEmpty(et7_2.getText().toString()) || TextUtils.isEmpty(et7_3.getText().toString()) ||
                        TextUtils.isEmpty(et7_4.getText().toString()) || TextUtils.isEmpty(et7_5.getText().toString()) || TextUtils.isEmpty(et7_6.getText().toString()) ||
                        TextUtils.isEmpty(et7_7.getText().toString()) || TextUtils.isEmpty(et7_8.getText().toString()) || TextUtils.isEmpty(et7_9.getText().toString()) ||
                        TextUtils.isEmpty(et7_10.getText().toString()) || TextUtils.isEmpty(et7_11.getText().toString())) {
                    toast("请检查所有数据是否都已填写");
                } else if (RegexUtil.checkMouthDay(et1_12.getText().toString()) && RegexUtil.checkMouthDay(et2_12.getText().toString()) && RegexUtil.checkMouthDay(et3_12.getText().toString()) &&
                        RegexUtil.checkMouthDay(et4_12.getText().toString())
                        && RegexUtil.checkMouthDay(et5_11.getText().toString()) && RegexUtil.checkMouthDay(et6_11.getText().toString()) && RegexUtil.checkMouthDay(et7_11.getText().toString())) {
                    // Reached only when every cell is filled and all seven date cells (et1_12 to
                    // et4_12 and et5_11 to et7_11) pass RegexUtil.checkMouthDay. If any date
                    // fails, the else branch shows a toast about the time format and nothing is
                    // sent. The signature paths are not checked, so empty paths are sent as they
                    // are.
                    setState();
                    tableInfo = jsonArray.toString();
                    state = "1";
                    // Passes the task id, the rows text, state "1" and the three form-wide
                    // signature paths; the per-row paths travel inside tableInfo.
                    RequestParams.upload(installServiceId, tableInfo, state, userAutograph, personAutograph, workerAutograph);
                } else {
                    toast("请确认时间格式是否输入正确");
                }
                break;
            // Save skips every check, so blank cells and badly formed dates are sent as typed,
            // with state "0".
            case R.id.tv_second_save:
                setState();
                tableInfo = jsonArray.toString();
                state = "0";
                RequestParams.upload(installServiceId, tableInfo, state, userAutograph, personAutograph, workerAutograph);
                break;
            // Every signature case repeats the same steps with its own Flag value: 1 to 7 for the
            // row images, 8 for the user image, 9 for the construction image and 10 for the waiter
            // image. Each tap builds a new pad, shows it centred over the root layout and replaces
            // the one held in signatureViewPop.
            case R.id.iv_signature_1:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                // Flag is set right after the pad is shown and before the user can tap save on it,
                // so upload reads the slot of the pad in use unless another pad is opened first.
                Flag = 1;
                break;
            case R.id.iv_signature_2:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 2;
                break;
            case R.id.iv_signature_3:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 3;
                break;
            case R.id.iv_signature_4:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 4;
                break;
            case R.id.iv_signature_5:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 5;
                break;
            case R.id.iv_signature_6:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 6;
                break;
            case R.id.iv_signature_7:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 7;
                break;
            case R.id.iv_olis_user_signature:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 8;
                break;
            case R.id.iv_olis_construction_signature:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 9;
                break;
            case R.id.iv_olis_waiter_signature:
                //显示canvas布局
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                //设置弹窗的显示界面，居中
                signatureViewPop.showAtLocation(findViewById(R.id.ll_oils_distribution_form), Gravity.CENTER, 0, 0);
                Flag = 10;
                break;
            default:
                break;
        }
    }

    /**
     * Button handler passed to each SignatureViewPop. Cancel dismisses the pad, clear wipes its
     * drawing, and save turns the drawing into a bitmap and hands it to addSignatureToGallery. The
     * pad closes only when that call returns true; otherwise a toast asks the user to sign. Any
     * other id is ignored.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_signature:
                    signatureViewPop.dismiss();
                    break;
                case R.id.clear_signature:
                    signatureViewPop.signatureView.clear();
                    break;
                case R.id.save_signature:
                    Bitmap signatureBitmap = signatureViewPop.signatureView.getSignatureBitmap();
                    if (addSignatureToGallery(signatureBitmap)) {
                        signatureViewPop.dismiss();
                    } else {
                        toast("请签上你的名字");
                    }
                    break;
            }
        }
    };

    /**
     * 向gallery保存图片并上传
     */
    public boolean addSignatureToGallery(Bitmap signature) {
        // Returns true once the JPEG is written and the media scan is requested, without waiting
        // for the upload. Only an IOException from creating or writing the file makes it return
        // false. The file goes into the SignaturePad folder under the public Pictures directory,
        // named Signature_ followed by the current time in milliseconds.
        boolean result = false;
        try {
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            // The media scanner broadcast carries the file's Uri so that gallery apps can list the
            // new image.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
            result = true;
            // The upload result is not awaited; the returned path reaches the form later through
            // the upload callback.
            upload(photo);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the saved JPEG as the multipart part "autograph", with type image/jpeg, to
     * HttpUrl.uploadSignature. The data string in the reply is the server path. It is stored in
     * the slot picked by Flag and then shown through setImage on the UI thread.
     */
    private void upload(File photo) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBody.addFormDataPart("autograph", photo.getName(), RequestBody.create(MediaType.parse("image/jpeg"), photo));
        RequestBody build = requestBody.build();
        // The copy must be final so that the anonymous Callback below can capture it.
        final int flag = Flag;
        Request request = new Request.Builder()
                .url(HttpUrl.uploadSignature)
                .post(build)
                .build();
        // On failure only a toast appears. The slot keeps its previous path and image, and the pad
        // has already been dismissed.
        okHttpClient.newCall(request).enqueue(new Callback() {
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
                // A body without a string data field throws JSONException before any slot changes.
                // The exception is printed and the slot keeps its old path.
                String result = response.body().string();
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    log(jsonObject.toString());
                    // Flag was read when the upload was sent, so the returned path goes to the slot
                    // of the pad that was saved, even if another pad was opened since. Values 1 to
                    // 7 fill urlString1 to urlString7 (rows 0 to 6), 8 fills userAutograph, 9
                    // fills workerAutograph and 10 fills personAutograph. Any other value drops
                    // the path without a message.
                    switch (flag) {
                        case 1:
                            // The field is written on the worker thread and read again inside the
                            // posted Runnable, so the image loads whatever path the field holds
                            // when the Runnable runs.
                            urlString1 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString1, ivSignature1);
                                }
                            });
                            break;
                        case 2:
                            urlString2 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString2, ivSignature2);
                                }
                            });
                            break;
                        case 3:
                            urlString3 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString3, ivSignature3);
                                }
                            });
                            break;
                        case 4:
                            urlString4 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString4, ivSignature4);
                                }
                            });
                            break;
                        case 5:
                            urlString5 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString5, ivSignature5);
                                }
                            });
                            break;
                        case 6:
                            urlString6 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString6, ivSignature6);
                                }
                            });
                            break;
                        case 7:
                            urlString7 = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + urlString7, ivSignature7);
                                }
                            });
                            break;
                        //客户签名
                        case 8:
                            // Case 8 writes userAutograph, which ivOlisUserSignature shows and
                            // which finish or save later passes to RequestParams.upload.
                            userAutograph = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + userAutograph, ivOlisUserSignature);
                                }
                            });
                            break;
                        //施工签名
                        case 9:
                            workerAutograph = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + workerAutograph, ivOlisConstructionSignature);
                                }
                            });
                            break;
                        //服务员签名
                        case 10:
                            personAutograph = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImage(HttpUrl.HOST1 + "/" + personAutograph, ivOlisWaiterSignature);
                                }
                            });
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callers always build the URL from HttpUrl.HOST1, a slash and a stored path. For example, a
     * path of sign/a.jpg is requested as HOST1 followed by /sign/a.jpg.
     */
    private void setImage(String urlString, ImageView imageView) {
        // The placeholder and the error image are the same drawable, so a signature whose load
        // fails or is still pending shows the default image. Glide.with(this) ties the load to
        // this activity's lifecycle. Glide refuses a destroyed activity, so an answer that arrives
        // after the screen is destroyed loads nothing.
        if (isDestroyed()) {
            return;
        }
        Glide.with(this).load(urlString)
                .error(R.drawable.signature)
                .placeholder(R.drawable.signature)
                .into(imageView);
    }

    /**
     * 保存图片到文件
     */
    public void saveBitmapToJPG(Bitmap bitmap2Save, File jpgFileToSaveTo) throws IOException {
        // JPEG keeps no alpha, so the signature is first drawn over an opaque white ARGB_8888
        // bitmap of the same size, which gives the saved file a white background. Compression then
        // uses quality 80.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap2Save.getWidth(), bitmap2Save.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap2Save, 0, 0, null);
        // The stream is closed after compress. An IOException from opening the file passes up to
        // addSignatureToGallery, which then returns false.
        OutputStream os = new FileOutputStream(jpgFileToSaveTo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        os.close();
    }

    /**
     * 获取保存路径
     */
    public File getAlbumStorageDir(String albumName) {
        // Builds Pictures/ followed by albumName under the public external storage directory and
        // tries to create it. mkdirs also returns false when the folder already exists, so the log
        // line alone does not mean the folder is missing. The File is returned in every case, and
        // a real problem shows up later as an IOException on write.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Registers this activity as the click listener for the back image, both submit buttons and
     * all ten signature images; onClick tells them apart by view id.
     */
    private void setLisetener() {
        ivBank.setOnClickListener(this);
        tvSecondFinish.setOnClickListener(this);
        tvSecondSave.setOnClickListener(this);
        ivSignature1.setOnClickListener(this);
        ivSignature2.setOnClickListener(this);
        ivSignature3.setOnClickListener(this);
        ivSignature4.setOnClickListener(this);
        ivSignature5.setOnClickListener(this);
        ivSignature6.setOnClickListener(this);
        ivSignature7.setOnClickListener(this);
        ivOlisUserSignature.setOnClickListener(this);
        ivOlisConstructionSignature.setOnClickListener(this);
        ivOlisWaiterSignature.setOnClickListener(this);
    }

    /**
     * Binds every view field from the layout; it must run before setLisetener and before any call
     * to setData.
     */
    private void initview() {
        pbPercent = findViewById(R.id.pb_percent);
        pbEndDate = findViewById(R.id.pb_end_date_second);
        tvPercent = findViewById(R.id.tv_percent);
        tvEndDate = findViewById(R.id.tv_end_date_second);
        ivBank = findViewById(R.id.iv_service_bank);
        ivInstallLog = findViewById(R.id.iv_install_log);
        // These three header icons are hidden but keep their space, because INVISIBLE leaves them
        // in the layout.
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivProcessPreview = findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);
        tvSecondFinish = findViewById(R.id.tv_second_finish);
        tvSecondSave = findViewById(R.id.tv_second_save);
        et1_1 = findViewById(R.id.et_1_1);
        et1_2 = findViewById(R.id.et_1_2);
        et1_3 = findViewById(R.id.et_1_3);
        et1_4 = findViewById(R.id.et_1_4);
        et1_5 = findViewById(R.id.et_1_5);
        et1_6 = findViewById(R.id.et_1_6);
        et1_7 = findViewById(R.id.et_1_7);
        et1_8 = findViewById(R.id.et_1_8);
        et1_9 = findViewById(R.id.et_1_9);
        et1_10 = findViewById(R.id.et_1_10);
        et1_11 = findViewById(R.id.et_1_11);
        et1_12 = findViewById(R.id.et_1_12);
        et2_1 = findViewById(R.id.et_2_1);
        et2_2 = findViewById(R.id.et_2_2);
        et2_3 = findViewById(R.id.et_2_3);
        et2_4 = findViewById(R.id.et_2_4);
        et2_5 = findViewById(R.id.et_2_5);
        et2_6 = findViewById(R.id.et_2_6);
        et2_7 = findViewById(R.id.et_2_7);
        et2_8 = findViewById(R.id.et_2_8);
        et2_9 = findViewById(R.id.et_2_9);
        et2_10 = findViewById(R.id.et_2_10);
        et2_11 = findViewById(R.id.et_2_11);
        et2_12 = findViewById(R.id.et_2_12);
        et3_1 = findViewById(R.id.et_3_1);
        et3_2 = findViewById(R.id.et_3_2);
        et3_3 = findViewById(R.id.et_3_3);
        et3_4 = findViewById(R.id.et_3_4);
        et3_5 = findViewById(R.id.et_3_5);
        et3_6 = findViewById(R.id.et_3_6);
        et3_7 = findViewById(R.id.et_3_7);
        et3_8 = findViewById(R.id.et_3_8);
        et3_9 = findViewById(R.id.et_3_9);
        et3_10 = findViewById(R.id.et_3_10);
        et3_11 = findViewById(R.id.et_3_11);
        et3_12 = findViewById(R.id.et_3_12);
        et4_1 = findViewById(R.id.et_4_1);
        et4_2 = findViewById(R.id.et_4_2);
        et4_3 = findViewById(R.id.et_4_3);
        et4_4 = findViewById(R.id.et_4_4);
        et4_5 = findViewById(R.id.et_4_5);
        et4_6 = findViewById(R.id.et_4_6);
        et4_7 = findViewById(R.id.et_4_7);
        et4_8 = findViewById(R.id.et_4_8);
        et4_9 = findViewById(R.id.et_4_9);
        et4_10 = findViewById(R.id.et_4_10);
        et4_11 = findViewById(R.id.et_4_11);
        et4_12 = findViewById(R.id.et_4_12);
        et5_1 = findViewById(R.id.et_5_1);
        et5_2 = findViewById(R.id.et_5_2);
        et5_3 = findViewById(R.id.et_5_3);
        et5_4 = findViewById(R.id.et_5_4);
        et5_5 = findViewById(R.id.et_5_5);
        et5_6 = findViewById(R.id.et_5_6);
        et5_7 = findViewById(R.id.et_5_7);
        et5_8 = findViewById(R.id.et_5_8);
        et5_9 = findViewById(R.id.et_5_9);
        et5_10 = findViewById(R.id.et_5_10);
        et5_11 = findViewById(R.id.et_5_11);
        et6_1 = findViewById(R.id.et_6_1);
        et6_2 = findViewById(R.id.et_6_2);
        et6_3 = findViewById(R.id.et_6_3);
        et6_4 = findViewById(R.id.et_6_4);
        et6_5 = findViewById(R.id.et_6_5);
        et6_6 = findViewById(R.id.et_6_6);
        et6_7 = findViewById(R.id.et_6_7);
        et6_8 = findViewById(R.id.et_6_8);
        et6_9 = findViewById(R.id.et_6_9);
        et6_10 = findViewById(R.id.et_6_10);
        et6_11 = findViewById(R.id.et_6_11);
        et7_1 = findViewById(R.id.et_7_1);
        et7_2 = findViewById(R.id.et_7_2);
        et7_3 = findViewById(R.id.et_7_3);
        et7_4 = findViewById(R.id.et_7_4);
        et7_5 = findViewById(R.id.et_7_5);
        et7_6 = findViewById(R.id.et_7_6);
        et7_7 = findViewById(R.id.et_7_7);
        et7_8 = findViewById(R.id.et_7_8);
        et7_9 = findViewById(R.id.et_7_9);
        et7_10 = findViewById(R.id.et_7_10);
        et7_11 = findViewById(R.id.et_7_11);

        ivSignature1 = findViewById(R.id.iv_signature_1);
        ivSignature2 = findViewById(R.id.iv_signature_2);
        ivSignature3 = findViewById(R.id.iv_signature_3);
        ivSignature4 = findViewById(R.id.iv_signature_4);
        ivSignature5 = findViewById(R.id.iv_signature_5);
        ivSignature6 = findViewById(R.id.iv_signature_6);
        ivSignature7 = findViewById(R.id.iv_signature_7);
        ivOlisUserSignature = findViewById(R.id.iv_olis_user_signature);
        ivOlisConstructionSignature = findViewById(R.id.iv_olis_construction_signature);
        ivOlisWaiterSignature = findViewById(R.id.iv_olis_waiter_signature);
    }
}
