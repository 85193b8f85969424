/*
 * Android screen where a user records how a repair request was handled: diagnosis, handling and
 * result text plus one diagnosis photo and one result photo. Tapping a photo opens the image
 * picker; the chosen file comes back through onActivityResult, is uploaded, and the path the
 * server returns is stored and shown with Glide. Submit checks that all five values are non-empty,
 * then posts them with repairId from the launching Intent and userId from the "login" preferences.
 * A reqCode of "1" sets RESULT_OK and closes the screen. OkHttp callbacks run off the main thread,
 * so all UI work is posted with runOnUiThread.
 */
package com.garlarel.westernelectric.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairsDisposeActivity extends BaseActivity {

    private EditText etFaultDescribe, etDisposeResult, etHandling;
    private TextView tvSubmitDisposeResult;
    private ImageView ivDiagnosisPic, ivResultPic, ivBack;
    /**
     * Used both as picker request codes and as the flag that tells upload which field and image
     * view to fill.
     */
    private static final int DIAGNOSIS_PIC = 1;//点击上传诊断图片
    private static final int RESULT_PIC = 2;//点击上传处理结果图片
    /**
     * Filled from the edit texts only when submit is tapped.
     */
    private String diagnosis, handle, result;//故障诊断、处理方式、处理结果
    private TextView tvCount1, tvCount2, tvCount3;//文字限制
    /**
     * The counters show MAX_COUNT minus the current length.
     */
    private static final int MAX_COUNT = 500;//最多输入多少个文字
    /**
     * userId is null if the "login" preferences hold no "userId"; repairId is null if the Intent
     * carries no "repairId" extra.
     */
    private String userId, repairId;
    /**
     * Server-returned path, set only by a parsed upload response; while null or empty, submit
     * stops at the photo prompt.
     */
    private String diagnosisPic;//诊断结果图片
    private String resultPic;//处理结果图片
    /**
     * Last picker result, shared by both photo slots, so opening either picker preselects whatever
     * was last chosen in either slot.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs_dispose);
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        userId = sp.getString("userId", null);
        repairId = getIntent().getStringExtra("repairId");
        // Views must be looked up before initListener attaches listeners to them.
        initview();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both photo paths unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case DIAGNOSIS_PIC:
                    //获取图片路径列表
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    // Passing the request code on lets the upload callback route the server path
                    // to the diagnosis slot.
                    upload(mSelectPath, DIAGNOSIS_PIC);
                    break;

                case RESULT_PIC:
                    mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    upload(mSelectPath, RESULT_PIC);
                    break;
            }

        }
    }

    /**
     * Sends each path as an "autograph" file part typed image/jpeg, plus a "folder" field of
     * "repairImage", as one multipart form. A null list sends nothing; a failed request changes
     * nothing and shows no message.
     */
    private void upload(List<String> mSelectPath, int flag) {
        OkHttpClient okHttpClient2 = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (mSelectPath != null) {
            for (int i = 0; i < mSelectPath.size(); i++) {
                File file = new File(mSelectPath.get(i));
                builder.addFormDataPart("autograph", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
            }
            builder.addFormDataPart("folder", "repairImage");
            MultipartBody multipartBody = builder.build();
            Request request2 = new Request.Builder()
                    .url(HttpUrl.uploadSignature)
                    .post(multipartBody)
                    .build();

            okHttpClient2.newCall(request2).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    Looper mainLooper = Looper.getMainLooper();
                    Thread currentThread = Thread.currentThread();

                    // The body is read on the OkHttp worker thread, so only field writes happen
                    // here and view updates are posted.
                    String string = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(string);
                        // The server path is later joined to HttpUrl.HOST1 with a "/" to build the
                        // image URL.
                        String data = jsonObject.getString("data");
                        switch (flag) {
                            case DIAGNOSIS_PIC:
                                // The field is written before the Runnable is posted, and the
                                // Runnable reads the field rather than the local.
                                diagnosisPic = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The response can arrive after the screen has closed, and
                                        // Glide refuses to start a load for a destroyed activity.
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        // Placeholder and error both use the add-photo drawable,
                                        // so a failed load shows the slot as empty again.
                                        Glide.with(RepairsDisposeActivity.this).load(HttpUrl.HOST1 + "/" + diagnosisPic).placeholder(R.drawable.btn_add_photo)
                                                .error(R.drawable.btn_add_photo).into(ivDiagnosisPic);
                                    }
                                });

                                break;

                            case RESULT_PIC:
                                // Same flow as the diagnosis case, but for the result photo and
                                // its image view.
                                resultPic = data;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        Glide.with(RepairsDisposeActivity.this).load(HttpUrl.HOST1 + "/" + resultPic).placeholder(R.drawable.btn_add_photo)
                                                .error(R.drawable.btn_add_photo).into(ivResultPic);
                                    }
                                });
                                break;
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing "data" key leaves the stored path unchanged,
                        // with no message.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Opens the picker limited to one image, with the camera option shown; requestCode comes back
     * in onActivityResult to choose the slot.
     */
    private void selectPicture(int requestCode) {
        // 开启图库
        Intent intent = new Intent(RepairsDisposeActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, 1);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Preselects the last chosen image, which may come from the other slot.
            intent.putExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mSelectPath);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * The arguments are in a different order from the form fields they become; the caller has
     * checked that the five user values are non-empty, but not repairId or userId.
     */
    private void repairsDispose(String repairId, String userId, String handle, String result, String diagnosis, String diagnosisPic, String resultPic) {
        OkHttpClient okHttpClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("id", repairId);
        builder.addFormDataPart("userId", userId);
        builder.addFormDataPart("handle", handle);
        builder.addFormDataPart("result", result);
        builder.addFormDataPart("diagnosis", diagnosis);
        builder.addFormDataPart("diagnosisPic", diagnosisPic);
        builder.addFormDataPart("resultPic", resultPic);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder()
                .url(HttpUrl.saveRepairDate)
                .post(multipartBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error only shows the retry toast; the form stays filled so the user
                // can tap submit again.
                showSubmitFailed();


            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String reqCode = jsonObject.getString("reqCode");
                    // Only "1" counts as success; setting RESULT_OK before finish lets the
                    // launching screen tell a saved result from a back press.
                    if (reqCode.equals("1")) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Any other reqCode is treated as a rejected save and shows the same retry
                        // toast as a network failure.
                        showSubmitFailed();
                    }
                } catch (JSONException e) {
                    // An unparsable response shows no toast and keeps the screen open.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Callable from any thread because the toast is posted to the UI thread.
     */
    private void showSubmitFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast("提交失败，请重试");
            }
        });
    }

    private void initListener() {
        /**
         * 提交处理结果
         */
        tvSubmitDisposeResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is read at tap time, so edits made after an earlier failed submit are sent
                // on the retry.
                diagnosis = etFaultDescribe.getText().toString();
                handle = etHandling.getText().toString();
                result = etDisposeResult.getText().toString();
                // Checks run in order and stop at the first gap, so one tap shows at most one
                // prompt.
                if (TextUtils.isEmpty(diagnosis)) {
                    toast("请填写诊断结果");

                } else if (TextUtils.isEmpty(handle)) {
                    toast("请填写处理方式");

                } else if (TextUtils.isEmpty(result)) {
                    toast("请填写处理结果");

                } else if (TextUtils.isEmpty(diagnosisPic)) {
                    toast("请选择诊断图片");

                } else if (TextUtils.isEmpty(resultPic)) {
                    toast("请选择处理结果图片");

                } else {
                    repairsDispose(repairId, userId, handle, result, diagnosis, diagnosisPic, resultPic);
                }
            }
        });
        //照片
        ivDiagnosisPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启相册
                selectPicture(DIAGNOSIS_PIC);
            }
        });
        ivResultPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPicture(RESULT_PIC);
            }
        });

        //显示剩余可输入字数
        etFaultDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 12 characters give 500 - 12 = 488 and the counter shows "488/500".
                int length = s.length();
                int num = MAX_COUNT - length;
                tvCount1.setText(num + "/" + MAX_COUNT);
            }
        });

        etHandling.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same remaining-count display as above, for the handling field.
                int length = s.length();
                int num = MAX_COUNT - length;
                tvCount2.setText(num + "/" + MAX_COUNT);
            }
        });

        etDisposeResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same remaining-count display, for the result field.
                int length = s.length();
                int num = MAX_COUNT - length;
                tvCount3.setText(num + "/" + MAX_COUNT);
            }
        });
        //返回键
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without setResult leaves the result as Activity.RESULT_CANCELED for the
                // launching screen.
                finish();
            }
        });
    }

    /**
     * The shared title bar's iv_life view is given the return icon and serves as the back button.
     */
    private void initview() {
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("报修处理");
        ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        tvCount1 = findViewById(R.id.tv_count1);
        tvCount2 = findViewById(R.id.tv_count2);
        tvCount3 = findViewById(R.id.tv_count3);
        etFaultDescribe = findViewById(R.id.et_fault_describe);
        etDisposeResult = findViewById(R.id.et_dispose_result);
        etHandling = findViewById(R.id.et_handling);
        tvSubmitDisposeResult = findViewById(R.id.tv_submit_dispose_result);
        ivDiagnosisPic = findViewById(R.id.iv_diagnosis_pic);
        ivResultPic = findViewById(R.id.iv_result_pic);
    }

}
