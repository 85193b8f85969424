/*
 * Loads, edits and submits a fifteen-row transformer acceptance checklist for one install task,
 * with a user column and a service-person column of check boxes, two opinion fields and two
 * signatures. On creation it reads the task id from shared preferences, binds the views, then
 * posts that id to fetch any saved record, which Gson turns into a TransformerAcceptance that
 * setData copies into the form on the UI thread. Each signature is drawn in a popup, written as a
 * JPEG under the public Pictures folder and uploaded, and the server path that comes back is kept
 * in userAutograph or personAutograph. Save and Finish both rebuild the checklist as a JSON array
 * and pass it, the opinions, a state flag and both paths to RequestParams.upload; Finish first
 * requires both opinions and both signature paths to be non-empty.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.TransformerAcceptance;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.pop.SignatureViewPop;
import com.garlarel.westernelectric.ui.DataCollectionDialog;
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

public class TransformerAcceptanceListActivity extends BaseActivity {

    private ProgressBar pbPercent;
    private ProgressBar pbEndDate;
    private TextView tvPercent;
    private TextView tvEndDate;
    private TextView tvFinished;
    private TextView tvSave;
    private ImageView ivBank;
    private ImageView ivInstallLog;
    private ImageView ivProcessPreview;
    private ImageView ivResourceAllocation;
    private TextView tvDataCollection;
    private ImageView tvUserSignatrue;
    private ImageView tvWaiterSignatrue;
    /**
     * Boxes numbered 1 to 15 match list index and row "no" 0 to 14, both when setData fills them
     * and when setState reads them back.
     */
    private CheckBox ckTransformerUser1;
    private CheckBox ckTransformerUser2;
    private CheckBox ckTransformerUser3;
    private CheckBox ckTransformerUser4;
    private CheckBox ckTransformerUser5;
    private CheckBox ckTransformerUser6;
    private CheckBox ckTransformerUser7;
    private CheckBox ckTransformerUser8;
    private CheckBox ckTransformerUser9;
    private CheckBox ckTransformerUser10;
    private CheckBox ckTransformerUser11;
    private CheckBox ckTransformerUser12;
    private CheckBox ckTransformerUser13;
    private CheckBox ckTransformerUser14;
    private CheckBox ckTransformerUser15;
    private CheckBox ckTransformerWaiter1;
    private CheckBox ckTransformerWaiter2;
    private CheckBox ckTransformerWaiter3;
    private CheckBox ckTransformerWaiter4;
    private CheckBox ckTransformerWaiter5;
    private CheckBox ckTransformerWaiter6;
    private CheckBox ckTransformerWaiter7;
    private CheckBox ckTransformerWaiter8;
    private CheckBox ckTransformerWaiter9;
    private CheckBox ckTransformerWaiter10;
    private CheckBox ckTransformerWaiter11;
    private CheckBox ckTransformerWaiter12;
    private CheckBox ckTransformerWaiter13;
    private CheckBox ckTransformerWaiter14;
    private CheckBox ckTransformerWaiter15;
    private EditText etTransformerUserOpinion;
    private EditText etTransformerWaiterOpinion;
    //签名dialog
    private SignatureViewPop signatureViewPop;
    private DataCollectionDialog dialog;
    //判断是用户还是服务人员签名，用户为0，服务人员为1
    private int Flag;
    private Gson gson;
    /**
     * Written on the OkHttp callback thread in getData and read on the UI thread in setData.
     */
    private TransformerAcceptance transformerAcceptance;
    /**
     * Set to the most recently created instance in onCreate; nothing in this class clears it.
     */
    public static TransformerAcceptanceListActivity instance;
    /**
     * An empty value is what Finish treats as unsigned; it is filled either from the saved record
     * in setData or from an upload response.
     */
    private String userAutograph = "";//用户签名图片路径
    private String personAutograph = "";//服务人员签名图片路径
    /**
     * Null until setState first completes; each completed call replaces it with a new fifteen-row
     * array.
     */
    private JSONArray jsonArray;//表格信息
    private String userOpinionOne = "";//用户意见
    private String userOpinionTwo = "";//服务人员意见
    private String installServiceId = "";//安装服务ID
    private String state;//暂不提交为0，提交为1
    /**
     * JSON text of jsonArray, refreshed just before each upload call.
     */
    private String tableInfo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transformer_acceptance_list);
        instance = this;

        // Falls back to null when the preference is absent; the same id is used for loading, for
        // the progress call and for every save.
        installServiceId = getSharedPreferences("installServiceId", MODE_PRIVATE).getString("installServiceId", null);

        gson = new Gson();
        // Views must be bound before listeners are attached and before any callback reaches
        // setData, which writes to these fields.
        initview();
        setLisetener();
        getData(installServiceId);
        // getProcess is inherited; it receives the same task id together with the progress bars
        // and labels bound in initview.
        getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);

    }

    /**
     * Posts the task id as the multipart form field installTaskId and, on a usable answer, stores
     * the parsed record and fills the form.
     */
    private void getData(String installServiceId) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multiBuilder.addFormDataPart("installTaskId", installServiceId);

        MultipartBody requestBody = multiBuilder.build();

        Request request = new Request.Builder()
                .url(HttpUrl.getArrivalsList)
                .post(requestBody)
                .build();
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, which is why any
        // view work is posted with runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // The posted runnable is empty, so a network failure leaves the form blank and
                // shows no message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                final String responseText = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    String reqCode = jsonObject.getString("reqCode");
                    // A reqCode of "2" ends here with the form untouched; any other code goes on
                    // to read "data", and a missing "data" object throws a JSONException caught
                    // below.
                    if("2".equals(reqCode)){

                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");

                    // The org.json object is turned back into text because Gson maps the JSON keys
                    // onto TransformerAcceptance fields only from its own input.
                    transformerAcceptance = gson.fromJson(data.toString(),TransformerAcceptance.class);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // setData touches views, so it has to run on the main thread.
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
     * Fills the form from transformerAcceptance on the UI thread after getData has parsed a
     * response. Signature images load from a fixed host plus the stored relative path, falling
     * back to the signature drawable on error. Glide refuses a destroyed activity, so an answer
     * that arrives after the screen is destroyed fills nothing.
     */
    private void setData() {
        if (isDestroyed()) {
            return;
        }

        Glide.with(this)
                .load(HttpUrl.HOST1 + "/" + transformerAcceptance.getUserAutograph())
                .error(R.drawable.signature)
                .into(tvUserSignatrue);
        Glide.with(this)
                .load(HttpUrl.HOST1 + "/" + transformerAcceptance.getPersonAutograph())
                .error(R.drawable.signature)
                .into(tvWaiterSignatrue);
        // setText and setCheckState are inherited helpers that take a view and a value from the
        // record.
        setText(etTransformerUserOpinion, transformerAcceptance.getUserOpinionOne());
        setText(etTransformerWaiterOpinion, transformerAcceptance.getUserOpinionTwo());

       // A present list is read at indexes 0 to 14, so it must hold at least fifteen rows; row i
       // drives the user box and the waiter box numbered i + 1, for example row 4 sets
       // ckTransformerUser5 and ckTransformerWaiter5.
       if(transformerAcceptance.getArrivalsListInfoList()!=null) {

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(0).getUser(), ckTransformerUser1);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(0).getPerson(), ckTransformerWaiter1);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(1).getUser(), ckTransformerUser2);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(1).getPerson(), ckTransformerWaiter2);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(2).getUser(), ckTransformerUser3);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(2).getPerson(), ckTransformerWaiter3);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(3).getUser(), ckTransformerUser4);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(3).getPerson(), ckTransformerWaiter4);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(4).getUser(), ckTransformerUser5);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(4).getPerson(), ckTransformerWaiter5);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(5).getUser(), ckTransformerUser6);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(5).getPerson(), ckTransformerWaiter6);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(6).getUser(), ckTransformerUser7);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(6).getPerson(), ckTransformerWaiter7);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(7).getUser(), ckTransformerUser8);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(7).getPerson(), ckTransformerWaiter8);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(8).getUser(), ckTransformerUser9);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(8).getPerson(), ckTransformerWaiter9);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(9).getUser(), ckTransformerUser10);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(9).getPerson(), ckTransformerWaiter10);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(10).getUser(), ckTransformerUser11);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(10).getPerson(), ckTransformerWaiter11);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(11).getUser(), ckTransformerUser12);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(11).getPerson(), ckTransformerWaiter12);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(12).getUser(), ckTransformerUser13);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(12).getPerson(), ckTransformerWaiter13);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(13).getUser(), ckTransformerUser14);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(13).getPerson(), ckTransformerWaiter14);

           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(14).getUser(), ckTransformerUser15);
           setCheckState(transformerAcceptance.getArrivalsListInfoList().get(14).getPerson(), ckTransformerWaiter15);
       }

        // Copying the stored paths lets Save or Finish resend them without signing again; a record
        // without paths can leave these null, and TextUtils.isEmpty treats null as empty.
        userAutograph = transformerAcceptance.getUserAutograph();
        personAutograph = transformerAcceptance.getPersonAutograph();

    }

    /**
     * Reads the thirty check boxes into fifteen JSON rows of no, userState and waiterState;
     * judgeCheckBox is inherited and supplies each state value.
     */
    private void setState(){
        try {
            JSONObject jsonObject0 = new JSONObject();

            // "no" is zero-based, so box 1 becomes row 0, the same mapping setData uses when
            // reading rows back.
            jsonObject0.put("no",0);
            jsonObject0.put("userState",judgeCheckBox(ckTransformerUser1));
            jsonObject0.put("waiterState",judgeCheckBox(ckTransformerWaiter1));


            JSONObject jsonObject1 = new JSONObject();

            jsonObject1.put("no",1);
            jsonObject1.put("userState",judgeCheckBox(ckTransformerUser2));
            jsonObject1.put("waiterState",judgeCheckBox(ckTransformerWaiter2));

            JSONObject jsonObject2 = new JSONObject();

            jsonObject2.put("no",2);
            jsonObject2.put("userState",judgeCheckBox(ckTransformerUser3));
            jsonObject2.put("waiterState",judgeCheckBox(ckTransformerWaiter3));

            JSONObject jsonObject3 = new JSONObject();

            jsonObject3.put("no",3);
            jsonObject3.put("userState",judgeCheckBox(ckTransformerUser4));
            jsonObject3.put("waiterState",judgeCheckBox(ckTransformerWaiter4));

            JSONObject jsonObject4 = new JSONObject();

            jsonObject4.put("no",4);
            jsonObject4.put("userState",judgeCheckBox(ckTransformerUser5));
            jsonObject4.put("waiterState",judgeCheckBox(ckTransformerWaiter5));
            JSONObject jsonObject5 = new JSONObject();

            jsonObject5.put("no",5);
            jsonObject5.put("userState",judgeCheckBox(ckTransformerUser6));
            jsonObject5.put("waiterState",judgeCheckBox(ckTransformerWaiter6));
            JSONObject jsonObject6 = new JSONObject();

            jsonObject6.put("no",6);
            jsonObject6.put("userState",judgeCheckBox(ckTransformerUser7));
            jsonObject6.put("waiterState",judgeCheckBox(ckTransformerWaiter7));
            JSONObject jsonObject7 = new JSONObject();

            jsonObject7.put("no",7);
            jsonObject7.put("userState",judgeCheckBox(ckTransformerUser8));
            jsonObject7.put("waiterState",judgeCheckBox(ckTransformerWaiter8));
            JSONObject jsonObject8 = new JSONObject();

            jsonObject8.put("no",8);
            jsonObject8.put("userState",judgeCheckBox(ckTransformerUser9));
            jsonObject8.put("waiterState",judgeCheckBox(ckTransformerWaiter9));
            JSONObject jsonObject9 = new JSONObject();

            jsonObject9.put("no",9);
            jsonObject9.put("userState",judgeCheckBox(ckTransformerUser10));
            jsonObject9.put("waiterState",judgeCheckBox(ckTransformerWaiter10));

            JSONObject jsonObject10 = new JSONObject();

            jsonObject10.put("no",10);
            jsonObject10.put("userState",judgeCheckBox(ckTransformerUser11));
            jsonObject10.put("waiterState",judgeCheckBox(ckTransformerWaiter11));
            JSONObject jsonObject11 = new JSONObject();

            jsonObject11.put("no",11);
            jsonObject11.put("userState",judgeCheckBox(ckTransformerUser12));
            jsonObject11.put("waiterState",judgeCheckBox(ckTransformerWaiter12));
            JSONObject jsonObject12 = new JSONObject();

            jsonObject12.put("no",12);
            jsonObject12.put("userState",judgeCheckBox(ckTransformerUser13));
            jsonObject12.put("waiterState",judgeCheckBox(ckTransformerWaiter13));
            JSONObject jsonObject13 = new JSONObject();

            jsonObject13.put("no",13);
            jsonObject13.put("userState",judgeCheckBox(ckTransformerUser14));
            jsonObject13.put("waiterState",judgeCheckBox(ckTransformerWaiter14));
            JSONObject jsonObject14 = new JSONObject();

            jsonObject14.put("no",14);
            jsonObject14.put("userState",judgeCheckBox(ckTransformerUser15));
            jsonObject14.put("waiterState",judgeCheckBox(ckTransformerWaiter15));


            // The new array is assigned only after all fifteen rows are built, so if a put throws,
            // the catch leaves jsonArray as it was before the call.
            jsonArray = new JSONArray();
            jsonArray.put(0,jsonObject0);
            jsonArray.put(1,jsonObject1);
            jsonArray.put(2,jsonObject2);
            jsonArray.put(3,jsonObject3);
            jsonArray.put(4,jsonObject4);
            jsonArray.put(5,jsonObject5);
            jsonArray.put(6,jsonObject6);
            jsonArray.put(7,jsonObject7);
            jsonArray.put(8,jsonObject8);
            jsonArray.put(9,jsonObject9);
            jsonArray.put(10,jsonObject10);
            jsonArray.put(11,jsonObject11);
            jsonArray.put(12,jsonObject12);
            jsonArray.put(13,jsonObject13);
            jsonArray.put(14,jsonObject14);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the back icon, Save, Finish and the two signature images; Finish validates before
     * sending while Save sends whatever is present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_service_bank:
                finish();
                break;
            case R.id.tv_second_finish:
                // Opinion text is read fresh from the fields on each tap rather than from the
                // loaded record.
                userOpinionOne = etTransformerUserOpinion.getText().toString();
                if (TextUtils.isEmpty(userOpinionOne)) {
                    toast("请填写用户意见");
                    return;
                }
                userOpinionTwo = etTransformerWaiterOpinion.getText().toString();
                if (TextUtils.isEmpty(userOpinionTwo)) {
                    toast("请填写用户意见");
                    return;
                }
                // "1" marks a final submission, against "0" for Save.
                state = "1";
                setState();
                // The table is rebuilt before the signature checks, so a Finish stopped for a
                // missing signature has still refreshed tableInfo.
                tableInfo = jsonArray.toString();
                if (TextUtils.isEmpty(userAutograph)) {
                    toast("请用户签名");
                    return;
                }
                if (TextUtils.isEmpty(personAutograph)) {
                    toast("请服务员签名");
                    return;
                }
                // Sends the task id, both opinions, the table JSON, the state and both signature
                // paths in that order.
                RequestParams.upload(installServiceId, userOpinionOne,userOpinionTwo,tableInfo, state, userAutograph, personAutograph);
                break;
            case R.id.tv_second_save:
                // Save runs no checks, so empty opinions and empty signature paths are sent as
                // they are.
                userOpinionOne = etTransformerUserOpinion.getText().toString();
                userOpinionTwo = etTransformerWaiterOpinion.getText().toString();
                state = "0";
                setState();
                tableInfo = jsonArray.toString();
                RequestParams.upload(installServiceId, userOpinionOne,userOpinionTwo,tableInfo, state, userAutograph, personAutograph);
                break;
            case R.id.tv_user_signatrue:

                // Each tap builds a fresh popup, and both pads share itemsOnClick, which always
                // acts on the popup opened last.
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                signatureViewPop.showAtLocation(findViewById(R.id.ll_transformer_acceptance_list), Gravity.CENTER, 0, 0);
                // Flag is set here and read later, when the upload starts.
                Flag = 0;
                break;
            case R.id.tv_waiter_signatrue:
                signatureViewPop = new SignatureViewPop(this, itemsOnClick);
                signatureViewPop.showAtLocation(findViewById(R.id.ll_transformer_acceptance_list), Gravity.CENTER, 0, 0);
                Flag = 1;
                break;
        }
    }
    //弹窗单击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cancel_signature://退出签名
                    signatureViewPop.dismiss();
                    break;
                case R.id.clear_signature://清除签名
                    signatureViewPop.signatureView.clear();
                    break;
                case R.id.save_signature://保存签名
                    // The bitmap holds the strokes drawn on the pad since it was opened or last
                    // cleared.
                    Bitmap signatureBitmap = signatureViewPop.signatureView.getSignatureBitmap();//Bitmap
                    boolean addJpgSignatureToGallery = addSignatureToGallery(signatureBitmap);//保存图片
                    // addSignatureToGallery returns false only when writing the file throws
                    // IOException, so an untouched pad still saves, uploads and closes the popup.
                    if (addJpgSignatureToGallery) {
                        signatureViewPop.dismiss();
                    } else {
                        toast("请签上你的名字");
                    }

                    break;
            }
        }
    };

    /**
     * Writes the signature to Pictures/SignaturePad, announces the file to the media scanner, then
     * queues its upload; returns true once the file is written, whatever the upload later does.
     */
    public boolean addSignatureToGallery(Bitmap signature) {
        boolean result = false;
        try {
            // The file name is "Signature_" plus the current time in milliseconds plus ".jpg", so
            // each save makes a new file rather than overwriting the last.
            File photo = new File(getAlbumStorageDir("SignaturePad"), String.format("Signature_%d.jpg", System.currentTimeMillis()));
            saveBitmapToJPG(signature, photo);
            // The media scanner broadcast lets gallery apps index the new JPEG.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(photo);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
            result = true;
            // upload only queues the request, so the return value says nothing about whether the
            // server accepted it; if saveBitmapToJPG throws, neither the broadcast nor the upload
            // happens.
            upload(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 用okhttp上传图片信息到服务器
     *
     * @param file
     */
    private void upload(File file) {


        OkHttpClient okHttpClient = new OkHttpClient();  //创建OKHttpClient对象
        //创建MultipartBody.Builder，用于添加请求的数据
        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The JPEG is sent as the form part "autograph" with its file name and the image/jpeg
        // type.
        multiBuilder.addFormDataPart("autograph", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));

        MultipartBody requestBody = multiBuilder.build();
        final int flag = Flag;
        Request requestcheck = new Request.Builder()
                .url(HttpUrl.uploadSignature)
                .post(requestBody)
                .build();
        okHttpClient.newCall(requestcheck).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only a toast appears; the stored signature path keeps its
                        // earlier value.
                        toast("failure");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseText = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    log(jsonObject.toString());
                    // Flag was read when the signature was saved, so the returned path goes to that
                    // signer (0 user, 1 service person), even if the other pad was opened since.
                    switch (flag) {
                        case 0:
                            // The response's "data" string is taken as a path relative to
                            // HttpUrl.HOST1; it is stored here on the callback thread, then read
                            // on the UI thread to show the image.
                            userAutograph = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Same guard as setData: Glide refuses a destroyed activity,
                                    // so a late reply updates only the stored path.
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    // The placeholder shows the default signature drawable until
                                    // the uploaded image has loaded.
                                    Glide.with(TransformerAcceptanceListActivity.this)
                                            .load(HttpUrl.HOST1 + "/" + userAutograph)
                                            .placeholder(R.drawable.signature)
                                            .error(R.drawable.signature)
                                            .into(tvUserSignatrue);
                                }
                            });
                            break;
                        case 1:
                            // A flag other than 0 or 1 matches neither case, and the returned path
                            // is then dropped.
                            personAutograph = jsonObject.getString("data");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isDestroyed()) {
                                        return;
                                    }
                                    Glide.with(TransformerAcceptanceListActivity.this)
                                            .load(HttpUrl.HOST1 + "/" + personAutograph)
                                            .error(R.drawable.signature)
                                            .placeholder(R.drawable.signature)
                                            .into(tvWaiterSignatrue);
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
     * JPEG has no alpha channel, so the signature is drawn over a white canvas of the same size to
     * give transparent areas a white background; it is then compressed at quality 80 into the
     * given file.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // If the folder could not be created, opening the stream throws FileNotFoundException, an
        // IOException that addSignatureToGallery catches and turns into false.
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    /**
     * Returns a folder under the shared Pictures directory; mkdirs returns false both when
     * creation fails and when the folder already exists, so the log line also appears on every
     * save after the first, and the File is returned either way.
     */
    public File getAlbumStorageDir(String albumName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        if (!file.mkdirs()) {
            Log.e("SignaturePad", "Directory not created");
        }
        return file;
    }

    /**
     * Attaches this activity as the click listener for the header and form controls; the data
     * collection label gets its own listener.
     */
    private void setLisetener() {

        ivBank.setOnClickListener(this);
        ivProcessPreview.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvFinished.setOnClickListener(this);
        tvUserSignatrue.setOnClickListener(this);
        tvWaiterSignatrue.setOnClickListener(this);
        tvDataCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap rather than reused.
                dialog = new DataCollectionDialog(TransformerAcceptanceListActivity.this);
                dialog.show();
            }
        });
    }

    /**
     * Binds every view by id from activity_transformer_acceptance_list; each id must exist in that
     * layout, or the later casts and calls fail.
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
        // INVISIBLE hides the three header icons while keeping their space in the layout, and
        // invisible views receive no taps.
        ivInstallLog.setVisibility(View.INVISIBLE);
        ivProcessPreview = (ImageView) findViewById(R.id.iv_process_preview);
        ivProcessPreview.setVisibility(View.INVISIBLE);
        ivResourceAllocation = (ImageView) findViewById(R.id.iv_resource_allocation);
        ivResourceAllocation.setVisibility(View.INVISIBLE);

        tvDataCollection = (TextView) findViewById(R.id.tv_data_collection);
        tvUserSignatrue = (ImageView) findViewById(R.id.tv_user_signatrue);
        tvWaiterSignatrue = (ImageView) findViewById(R.id.tv_waiter_signatrue);
        ckTransformerUser1 = (CheckBox) findViewById(R.id.ck_transformer_user_1);
        ckTransformerUser2 = (CheckBox) findViewById(R.id.ck_transformer_user_2);
        ckTransformerUser3 = (CheckBox) findViewById(R.id.ck_transformer_user_3);
        ckTransformerUser4 = (CheckBox) findViewById(R.id.ck_transformer_user_4);
        ckTransformerUser5 = (CheckBox) findViewById(R.id.ck_transformer_user_5);
        ckTransformerUser6 = (CheckBox) findViewById(R.id.ck_transformer_user_6);
        ckTransformerUser7 = (CheckBox) findViewById(R.id.ck_transformer_user_7);
        ckTransformerUser8 = (CheckBox) findViewById(R.id.ck_transformer_user_8);
        ckTransformerUser9 = (CheckBox) findViewById(R.id.ck_transformer_user_9);
        ckTransformerUser10 = (CheckBox) findViewById(R.id.ck_transformer_user_10);
        ckTransformerUser11 = (CheckBox) findViewById(R.id.ck_transformer_user_11);
        ckTransformerUser12 = (CheckBox) findViewById(R.id.ck_transformer_user_12);
        ckTransformerUser13 = (CheckBox) findViewById(R.id.ck_transformer_user_13);
        ckTransformerUser14 = (CheckBox) findViewById(R.id.ck_transformer_user_14);
        ckTransformerUser15 = (CheckBox) findViewById(R.id.ck_transformer_user_15);
        ckTransformerWaiter1 = (CheckBox) findViewById(R.id.ck_transformer_waiter_1);
        ckTransformerWaiter2 = (CheckBox) findViewById(R.id.ck_transformer_waiter_2);
        ckTransformerWaiter3 = (CheckBox) findViewById(R.id.ck_transformer_waiter_3);
        ckTransformerWaiter4 = (CheckBox) findViewById(R.id.ck_transformer_waiter_4);
        ckTransformerWaiter5 = (CheckBox) findViewById(R.id.ck_transformer_waiter_5);
        ckTransformerWaiter6 = (CheckBox) findViewById(R.id.ck_transformer_waiter_6);
        ckTransformerWaiter7 = (CheckBox) findViewById(R.id.ck_transformer_waiter_7);
        ckTransformerWaiter8 = (CheckBox) findViewById(R.id.ck_transformer_waiter_8);
        ckTransformerWaiter9 = (CheckBox) findViewById(R.id.ck_transformer_waiter_9);
        ckTransformerWaiter10 = (CheckBox) findViewById(R.id.ck_transformer_waiter_10);
        ckTransformerWaiter11 = (CheckBox) findViewById(R.id.ck_transformer_waiter_11);
        ckTransformerWaiter12 = (CheckBox) findViewById(R.id.ck_transformer_waiter_12);
        ckTransformerWaiter13 = (CheckBox) findViewById(R.id.ck_transformer_waiter_13);
        ckTransformerWaiter14 = (CheckBox) findViewById(R.id.ck_transformer_waiter_14);
        ckTransformerWaiter15 = (CheckBox) findViewById(R.id.ck_transformer_waiter_15);
        etTransformerUserOpinion = (EditText) findViewById(R.id.et_transformer_user_opinion);
        etTransformerWaiterOpinion = (EditText) findViewById(R.id.et_transformer_waiter_opinion);
    }
}
