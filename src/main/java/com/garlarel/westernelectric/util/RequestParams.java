/*
 * Sends install-stage uploads and forms as multipart POSTs. Every public method builds a form
 * starting with installTaskId. post runs it on a new thread, blocks until the JSON reply arrives
 * and returns null for any failure. Stage uploads post pictures and then ask for the next stage;
 * form uploads close their activity once accepted; the two checks read a flag from the reply's
 * data.
 */
package com.garlarel.westernelectric.util;

import android.app.Activity;

import com.garlarel.westernelectric.activity.installsevices.AuxiliaryMaterialsActivity;
import com.garlarel.westernelectric.activity.installsevices.ComponentInfoFormActivity;
import com.garlarel.westernelectric.activity.installsevices.OilsDistributionFormActivity;
import com.garlarel.westernelectric.activity.installsevices.ToolRegistrationFormActivity;
import com.garlarel.westernelectric.activity.installsevices.TransformerAcceptanceListActivity;
import com.garlarel.westernelectric.http.HttpUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 安装阶段数据与表单的上传。
 * 每个方法都是同步的：请求在子线程中执行，调用的线程等待其结果。
 */
public class RequestParams {
    /**
     * One client is shared by all requests, so they reuse its connection pool and threads.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient();

    /**
     * 上传安装阶段图片，返回下一个安装阶段，请求失败时为null
     */
    public static String upload(List<String> paths, String stage, String installTaskId) {
        // Passes a form holding only installTaskId; uploadStage adds the stage and the images.
        return uploadStage(paths, stage, installTaskId, form(installTaskId));
    }

    /**
     * 上传安装阶段图片及五项油试验数据，返回下一个安装阶段，请求失败时为null
     */
    public static String upload(List<String> paths, String stage, String installTaskId, String valueOne,
                                String valueTwo, String valueThree, String valueFour, String valueFive) {
        // The five values go into the form before uploadStage adds the stage and images, so they
        // travel in the same photo request.
        return uploadStage(paths, stage, installTaskId, form(installTaskId)
                .addFormDataPart("valueOne", valueOne)
                .addFormDataPart("valueTwo", valueTwo)
                .addFormDataPart("valueThree", valueThree)
                .addFormDataPart("valueFour", valueFour)
                .addFormDataPart("valueFive", valueFive));
    }

    /**
     * 到货验收清单
     */
    public static void upload(String installTaskId, String userOpinionOne, String userOpinionTwo, String tableInfo,
                              String state, String userAutograph, String personAutograph) {
        // post returns null on failure, and finishForm then leaves
        // TransformerAcceptanceListActivity open.
        finishForm(TransformerAcceptanceListActivity.instance, post(HttpUrl.startArrivalsList, form(installTaskId)
                .addFormDataPart("userOpinionOne", userOpinionOne)
                .addFormDataPart("userOpinionTwo", userOpinionTwo)
                .addFormDataPart("tableInfo", tableInfo)
                .addFormDataPart("state", state)
                .addFormDataPart("userAutograph", userAutograph)
                .addFormDataPart("personAutograph", personAutograph)));
    }

    /**
     * 辅料准备
     */
    public static void upload(String installTaskId, String tableInfo, String state) {
        // Same pattern as the acceptance list: post to the tool-preparation address, then close
        // AuxiliaryMaterialsActivity only on success.
        finishForm(AuxiliaryMaterialsActivity.instance, post(HttpUrl.startToolPreparation, form(installTaskId)
                .addFormDataPart("tableInfo", tableInfo)
                .addFormDataPart("state", state)));
    }

    /**
     * 油化试验记录
     */
    public static void upload(String installTaskId, String tableInfo, String state, String userAutograph,
                              String personAutograph, String workerAutograph) {
        finishForm(OilsDistributionFormActivity.instance, post(HttpUrl.startOilTestRecord, form(installTaskId)
                .addFormDataPart("tableInfo", tableInfo)
                .addFormDataPart("state", state)
                .addFormDataPart("userAutograph", userAutograph)
                .addFormDataPart("personAutograph", personAutograph)
                .addFormDataPart("workerAutograph", workerAutograph)));
    }

    /**
     * 进箱工器具登记及工作检查
     */
    public static void uploadToolRegistrationForm(String installTaskId, String tableInfo, String state,
                                                  String abnormalRecord) {
        finishForm(ToolRegistrationFormActivity.instance, post(HttpUrl.startWorkInspection, form(installTaskId)
                .addFormDataPart("tableInfo", tableInfo)
                .addFormDataPart("state", state)
                .addFormDataPart("abnormalRecord", abnormalRecord)));
    }

    /**
     * 零部件配套情况
     */
    public static void uploadComponentInfoForm(String installTaskId, String tableInfo, String state) {
        finishForm(ComponentInfoFormActivity.instance, post(HttpUrl.startComponentInfo, form(installTaskId)
                .addFormDataPart("tableInfo", tableInfo)
                .addFormDataPart("state", state)));
    }

    /**
     * 任务在今天之前开始且昨天的安装日志未填写时为true
     */
    public static boolean decidePreviousInstallLog(String installTaskId) {
        JSONObject info = post(HttpUrl.decidePreviousInstallLog, form(installTaskId));
        // A failed request and a missing data field both give false.
        return info != null && info.optBoolean("data");
    }

    /**
     * 油务分配（阶段47）已完成时为true
     */
    public static boolean judgeOilComplete(String installTaskId) {
        JSONObject info = post(HttpUrl.getInstallState("47", installTaskId), form(installTaskId));
        JSONArray data = info == null ? null : info.optJSONArray("data");
        // True only when the reply has a non-empty data array whose first record has state "3"; an
        // empty array or a failed request gives false.
        return data != null && data.length() > 0 && "3".equals(data.optJSONObject(0).optString("state"));
    }

    /**
     * 先保存阶段数据，再向后台确定下一个安装阶段
     */
    private static String uploadStage(List<String> paths, String stage, String installTaskId,
                                      MultipartBody.Builder builder) {
        // The stage is added once, before the images, so all pictures share one stage field.
        builder.addFormDataPart("stage", stage);
        for (String path : paths) {
            File file = new File(path);
            // Each path becomes an "images" part named after the file and typed image/jpeg; OkHttp
            // reads the file when the body is written.
            builder.addFormDataPart("images", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        // The next stage is asked for only after the photos were accepted; a failed upload sends
        // no decision request and returns null.
        if (post(HttpUrl.uploadPhoto, builder) == null) {
            return null;
        }
        JSONObject info = post(HttpUrl.decisionInstallStage, form(installTaskId).addFormDataPart("stage", stage));
        // The null fallback keeps null when data is missing, so callers see the same value as for
        // a failed request.
        return info == null ? null : info.optString("data", null);
    }

    /**
     * 表单提交成功后关闭表单页面
     */
    private static void finishForm(Activity form, JSONObject info) {
        // Only a successful reply closes the screen; on failure the form stays open and nothing is
        // reported here.
        if (info != null) {
            form.finish();
        }
    }

    private static MultipartBody.Builder form(String installTaskId) {
        // Every request starts with installTaskId as its first part; callers add their own parts
        // to the returned builder.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("installTaskId", installTaskId);
    }

    /**
     * 在子线程中提交表单并等待结果，reqCode为1时返回整个应答，否则返回null
     */
    private static JSONObject post(String url, MultipartBody.Builder builder) {
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        // The call runs on a fresh thread because Android forbids network access on the main
        // thread; task.get then blocks the caller until the call finishes.
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws IOException {
                return okHttpClient.newCall(request).execute().body().string();
            }
        });
        new Thread(task).start();
        try {
            // A network error surfaces as ExecutionException and a non-JSON body as JSONException;
            // getString also throws JSONException when reqCode is missing, and all of these end in
            // null.
            JSONObject info = new JSONObject(task.get());
            // Only reqCode "1" counts as success; a reply with reqCode "0" is parsed but still
            // yields null.
            if ("1".equals(info.getString("reqCode"))) {
                return info;
            }
        } catch (InterruptedException | ExecutionException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
