/*
 * Shared activity base that bundles view lookup, navigation, text formatting, date parsing,
 * WebView setup and calls to the install-service backend. The getProcess overloads,
 * startStageInstall and confirmCompleted each build a new OkHttpClient, post a multipart form to
 * an HttpUrl endpoint and handle the reply on OkHttp's worker thread; getProcess then moves to the
 * UI thread to update views. Progress values pass through three static fields, so every instance
 * shares them and they keep the last successful reply. Most step codes from "1" to "47" map to the
 * same screen class in judgeJumpPage and finishPage, so one code can both open a step and later
 * close it.
 */
package com.garlarel.westernelectric.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.installsevices.AccessoryInstall01Activity;
import com.garlarel.westernelectric.activity.installsevices.AccessoryInstall02Activity;
import com.garlarel.westernelectric.activity.installsevices.AccessoryInstall04Activity;
import com.garlarel.westernelectric.activity.installsevices.BodyCheck01Activity;
import com.garlarel.westernelectric.activity.installsevices.BodyCheck02Activity;
import com.garlarel.westernelectric.activity.installsevices.BodyCheck03Activity;
import com.garlarel.westernelectric.activity.installsevices.BodyCheck04Activity;
import com.garlarel.westernelectric.activity.installsevices.BodyCheck05Activity;
import com.garlarel.westernelectric.activity.installsevices.BodyCheckActivity;
import com.garlarel.westernelectric.activity.installsevices.BrokenGasActivity;
import com.garlarel.westernelectric.activity.installsevices.CheckPrepareActivity;
import com.garlarel.westernelectric.activity.installsevices.CustomerSatisfactionSurveyActivity;
import com.garlarel.westernelectric.activity.installsevices.EmergencyManagementShowActivity;
import com.garlarel.westernelectric.activity.installsevices.FieldAidShowActivity;
import com.garlarel.westernelectric.activity.installsevices.FillOilActivity;
import com.garlarel.westernelectric.activity.installsevices.FormConfirmActivity;
import com.garlarel.westernelectric.activity.installsevices.HighPressureCasingActivity;
import com.garlarel.westernelectric.activity.installsevices.HotOilCirculationActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallPrepareActivity;
import com.garlarel.westernelectric.activity.installsevices.InstallServiceFinishActivity;
import com.garlarel.westernelectric.activity.installsevices.InsulationInspection02Activity;
import com.garlarel.westernelectric.activity.installsevices.InsulationInspectionActivity;
import com.garlarel.westernelectric.activity.installsevices.KeepVacuumActivity;
import com.garlarel.westernelectric.activity.installsevices.OilingActivity;
import com.garlarel.westernelectric.activity.installsevices.OilsDistributionActivity;
import com.garlarel.westernelectric.activity.installsevices.OliTest01Activity;
import com.garlarel.westernelectric.activity.installsevices.OliTest02Activity;
import com.garlarel.westernelectric.activity.installsevices.OpenInspection01Activity;
import com.garlarel.westernelectric.activity.installsevices.OpenInspection02Activity;
import com.garlarel.westernelectric.activity.installsevices.OpenInspection03Activity;
import com.garlarel.westernelectric.activity.installsevices.OpenInspection04Activity;
import com.garlarel.westernelectric.activity.installsevices.OpenInspection05Activity;
import com.garlarel.westernelectric.activity.installsevices.OperationProcessActivity;
import com.garlarel.westernelectric.activity.installsevices.OtherAccessoryInstall01Activity;
import com.garlarel.westernelectric.activity.installsevices.OtherAccessoryInstall02Activity;
import com.garlarel.westernelectric.activity.installsevices.OtherAccessoryInstall03Activity;
import com.garlarel.westernelectric.activity.installsevices.OtherAccessoryInstall04Activity;
import com.garlarel.westernelectric.activity.installsevices.PeripheryInstall01Activity;
import com.garlarel.westernelectric.activity.installsevices.PeripheryInstall02Activity;
import com.garlarel.westernelectric.activity.installsevices.PeripheryInstall03Activity;
import com.garlarel.westernelectric.activity.installsevices.PressureTestActivity;
import com.garlarel.westernelectric.activity.installsevices.ProductDebugActivity;
import com.garlarel.westernelectric.activity.installsevices.ProductTestActivity;
import com.garlarel.westernelectric.activity.installsevices.ProductTestSprayLacquerActivity;
import com.garlarel.westernelectric.activity.installsevices.RoutineTestActivity;
import com.garlarel.westernelectric.activity.installsevices.SealingTest01Activity;
import com.garlarel.westernelectric.activity.installsevices.SealingTest04Activity;
import com.garlarel.westernelectric.activity.installsevices.SecondLineActivity;
import com.garlarel.westernelectric.activity.installsevices.VacuumActivity;
import com.garlarel.westernelectric.http.HttpUrl;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Declares itself the click listener so initVclick can pass this; the onClick body at the end is
 * empty, so any reaction to those clicks has to come from an override.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance and every getProcess call; it is written on
     * the OkHttp callback thread and read on the UI thread. It stays null until a reply with
     * reqCode "1" arrives, and while null the UI code skips the circular bar.
     */
    private static String progressNum;//第一环的进度显示
    /**
     * Static int, 0 until set; holds surplusDays from the latest successful getProcess reply and
     * feeds the countdown text in the five-argument overload.
     */
    private static int endingDate;//剩余安装天数
    /**
     * Static int, 0 until set; holds pastDays for the second bar. The three-argument getProcess
     * never writes it, so it keeps whatever an earlier call stored.
     */
    private static int pastDays;//已过安装的状态（日期）

    /**
     * Adds nothing beyond the superclass call, so a content view must be set before the view
     * helpers below can find anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Thin wrapper over findViewById; it returns null when the id is not in the current content
     * view, and the helpers below do not check for that.
     */
    public View initV(int id) {
        return findViewById(id);
    }

    public View initVclick(int id) {
        // Registers this activity as the listener so the click reaches onClick; a missing id
        // leaves v null and the next line throws NullPointerException.
        View v = initV(id);
        v.setOnClickListener(this);
        return v;
    }

    /**
     * 标题栏：设置标题，返回按钮（iv_life）关闭页面
     */
    public void initTitle(String title) {
        ((TextView) initV(R.id.tv_title)).setText(title);
        // The back image is set in code, so any layout with tv_title and iv_life gets the same
        // look; tapping it finishes only this activity.
        ImageView ivBack = (ImageView) initV(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void jumpTo(Class<?> to, boolean b) {
        // Starts the target with no extras; b decides whether the current screen is finished,
        // which drops it from the back stack so Back does not return here.
        Intent intent = new Intent(BaseActivity.this, to);
        startActivity(intent);
        if (b) {
            finish();
        }
    }

    /**
     * 携带Intent跳转页面
     */
    public void jumpTo(Intent to, boolean b) {

        // The caller builds the Intent with any extras or flags; this only starts it and, when b
        // is true, finishes the current screen.
        startActivity(to);
        if (b) {
            finish();
        }
    }

    /**
     * 跳转页面并携带一个参数
     */
    public void jumpTo(Class<?> cls, boolean finish, String key, String value) {
        Intent intent = new Intent(this, cls);
        // Carries exactly one string extra; the receiving screen must read it back with the same
        // key.
        intent.putExtra(key, value);
        startActivity(intent);
        if (finish) {
            finish();
        }
    }




    /**
     * 弹Toast
     */
    public void toast(String str) {
        // Uses the activity as context and a short duration; Toast needs a Looper thread, and none
        // of the network callbacks below call it.
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打印日志
     */
    public void log(String str) {
        // All messages share the tag TAG at info level.
        Log.i("TAG", str);
    }

    /**
     * 弹toast并且打印日志
     */
    public void toastAndLog(String toast, String log) {
        // Toast text and log text are separate, so the message shown to the user and the logged
        // detail can differ.
        toast(toast);
        log(log);
    }


    /**
     * 给TextView设置内容 当内容为空时，提示空
     */
    public void setText(TextView tv, String content) {
        // Null and empty both show the placeholder "- -"; whitespace-only text is not treated as
        // empty and is shown as is.
        if (content == null || content.equals("")) {
            tv.setText("- -");
        } else {
            tv.setText(content);
        }
    }

    public void setText(EditText et, String content) {
        // Unlike the TextView version, no placeholder is written, so an editable field is left
        // empty rather than holding "- -".
        if (content == null || content.equals("")) {
            et.setText("");
        } else {
            et.setText(content);
        }
    }

    /**
     * 设置TextView的内容 前字段+后字段
     */
    public void setText(TextView tv, String str1, String str2) {
        // Only str1 decides the placeholder; str2 is appended unchecked, so a null str2 appears as
        // the text null through Java string concatenation. Example: str1 "12" and str2 "天" show
        // "12天".
        if (str1 == null || str1.equals("")) {
            tv.setText("- -");
        } else {
            tv.setText(str1+str2);
        }
    }
    /**
     * 设置TextView的内容 包含html标签
     *
     * @param color 字体颜色
     */
    public void setHtmlText(TextView tv, String str1, String str2,String color) {
        // Builds the label, a full-width colon, then the value in a font tag. Null or empty str2
        // shows "- -" in fixed #ff7038 and ignores color; otherwise str1 "状态", str2 "完成", color
        // "#333333" renders 状态：完成 with 完成 in #333333. str1 goes in unescaped, so any markup in it
        // is interpreted.
        if (str2 == null || str2.equals("")) {
            tv.setText(Html.fromHtml(str1 + "："+"<font color=\"" + "#ff7038" + "\">" +
                    "- -" + "</font>"));
        } else {
            tv.setText(Html.fromHtml(str1 + "："+"<font color=\"" + color + "\">" +
                    str2 + "</font>"));
        }
    }
    /**
     * 将HTML中图片的大小强行改为给定值
     */
    public String getNewContent(String htmltext){
        // Jsoup wraps fragments in html, head and body, so the returned string is a full document
        // even for a bare fragment or empty input.
        Document doc= Jsoup.parse(htmltext);
        Elements elements=doc.getElementsByTag("img");
        for (Element element       :elements) {
            // Overwrites any width and height already on every img so images scale to the view
            // width and keep their aspect ratio.
            element.attr("width","100%").attr("height","auto");
        }
        // Logs the whole rewritten document under tag VACK, which can be long for large pages.
        Log.d("VACK",doc.toString());
        return doc.toString();
    }

    /**
     * 把日期字符串转换为毫秒数
     */
    public static Long getDate(String day){
        // Stays 0 when parsing fails, so a bad string and the epoch itself give the same result.
        Long stime = 0l;
        // A new formatter per call, using the default time zone and lenient parsing;
        // DateFormat.parse reads from the start and ignores trailing text, so a value with a time
        // after the date still gives midnight of that day.
        DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = fmt.parse(day);
            // The Calendar round trip yields the same instant as date.getTime(): local midnight of
            // the parsed day.
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            // 当前开始时间毫秒数
            stime=cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stime;
    }
    /**
     * 把月份字符串转换为毫秒数
     */
    public static Long getMonth(String day){
        // Same scheme as getDate with pattern yyyy-MM, so the result is local midnight on the
        // first day of that month, or 0 when parsing fails.
        Long stime = 0l;
        DateFormat fmt =new SimpleDateFormat("yyyy-MM");
        Date date = null;
        try {
            date = fmt.parse(day);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            // 当前开始时间毫秒数
            stime=cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stime;
    }
    /**
     * 获取某月的天数，month从0开始
     */
    public static int getMonthDays(int year, int month){
        // clear() wipes the current time fields, so only year, month and day 1 are set and the
        // result does not depend on the time of the call.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        // Example: month 0 gives 31, month 3 gives 30, month 1 gives 28 or 29 depending on year.
        // Because the calendar is lenient, month 12 rolls into January of the next year.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    /**
     * 把年份字符串转换为毫秒数
     */
    public static Long getYear(String day){
        // Pattern yyyy only, so the result is local midnight on January 1 of that year, or 0 when
        // parsing fails.
        Long stime = 0l;
        DateFormat fmt =new SimpleDateFormat("yyyy");
        Date date = null;
        try {
            date = fmt.parse(day);
            Calendar cal=Calendar.getInstance();
            cal.setTime(date);
            // 当前开始时间毫秒数
            stime=cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return stime;
    }
    /**
     * 用于webview的destroy
     */
    public void destroyWebView(WebView webView) {
        // A null view is ignored. History and cache, disk files included because of true, are
        // cleared, and about:blank replaces the shown page.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            // onPause pauses only this view, so other WebViews in the process keep running. The
            // view itself is not destroyed or detached here.
            webView.onPause();
    }
}
    /**
     * 用WebView展示HTML内容，加载完成后再加载网络图片
     */
    public void webDay(WebView webView, String url, ProgressBar progressBar){
        //加载HTML内容
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        //使用WebView加载显示url
        webView.setWebViewClient(new WebViewClient(){//设置WebView不能调用手机浏览器
            // The url argument is HTML markup, not an address: it is passed as data with a null
            // base URL, so relative links and images in it have no base to resolve against. Only
            // this variant overrides link loading.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every tapped link loads into this same WebView; returning true tells WebView the
                // navigation was handled here.
                view.loadUrl(url);//设置使用WebView来打开新得页面

                return true;
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // onPageStarted shows the bar and onPageFinished hides it; the chrome client below
                // also toggles it by percent, so both paths keep it in step.
                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        //允许js执行
        webSettings.setJavaScriptEnabled(true);

        // Enables localStorage and sessionStorage for scripts in the shown content.
        webSettings.setDomStorageEnabled(true);

        //是否应该阻止网络图像
        webSettings.setAllowContentAccess(true);
        // Network images are held back so text renders first; onProgressChanged lifts the block at
        // 100, after which the WebView fetches them.
        webSettings.setBlockNetworkImage(true);

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);

        // Chrome-client progress drives both the bar value and the image unblock, so replacing
        // this client would leave images blocked.
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //方法用于检测加载进度，newProgress==100时，说明网页加载完毕
                //实现进度都需要相关weChromeClient
                if (newProgress == 100) {
                    // At 100 the bar is hidden, and clearing the block makes the WebView load the
                    // images it held back.
                    progressBar.setVisibility(View.GONE);
                    webView.getSettings().setBlockNetworkImage(false);

                } else {
                    // Below 100 the bar is shown and set to the raw percent, so its max must be
                    // 100 for the fill to match.
                    progressBar.setVisibility(View.VISIBLE); //未加载完成时显示进度条
                    progressBar.setProgress(newProgress);
                }

            }
        });


    }
    /**
     * 用WebView展示HTML内容
     */
    public void webMonth(WebView webView, String url, ProgressBar progressBar){
        //加载HTML内容
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        //使用WebView加载显示url
        webView.setWebViewClient(new WebViewClient(){//设置WebView不能调用手机浏览器
            // Same setup as webDay except there is no shouldOverrideUrlLoading; with a
            // WebViewClient set, the default still keeps tapped links inside this WebView.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        //允许js执行
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        //是否应该阻止网络图像
        webSettings.setAllowContentAccess(true);
        // As in webDay, this stays on until progress reaches 100, where the chrome client below
        // turns it off.
        webSettings.setBlockNetworkImage(true);

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);

        // The only place the image block is cleared, so if progress never reports 100 network
        // images stay hidden.
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //方法用于检测加载进度，newProgress==100时，说明网页加载完毕
                //实现进度都需要相关weChromeClient
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.getSettings().setBlockNetworkImage(false);
                } else {
                    progressBar.setVisibility(View.VISIBLE); //未加载完成时显示进度条
                    progressBar.setProgress(newProgress);
                }

            }
        });
    }

    /**
     * 用WebView展示HTML内容
     */
    public void webYear(WebView webView, String url, ProgressBar progressBar){
        //加载HTML内容
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        //使用WebView加载显示url
        webView.setWebViewClient(new WebViewClient(){//设置WebView不能调用手机浏览器
            // Identical setup to webMonth, line for line.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressBar.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }
        });
        WebSettings webSettings = webView.getSettings();
        //允许js执行
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        //是否应该阻止网络图像
        webSettings.setAllowContentAccess(true);
        // As in webMonth, the block is lifted when progress reaches 100.
        webSettings.setBlockNetworkImage(true);

        //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);

        // Hides the bar and unblocks images at 100, as in the other two variants.
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //方法用于检测加载进度，newProgress==100时，说明网页加载完毕
                //实现进度都需要相关weChromeClient
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    webView.getSettings().setBlockNetworkImage(false);
                } else {
                    progressBar.setVisibility(View.VISIBLE); //未加载完成时显示进度条
                    progressBar.setProgress(newProgress);
                }

            }
        });
    }
    /**
     * 根据环节状态设置背景和完成标记
     */
    protected void setState(String state, RelativeLayout rl, ImageView iv){
//            显示当前
            switch (state) {
                // state must be non-null, since a Java switch on a null String throws
                // NullPointerException; strings other than "0" to "3" leave layout and icon
                // untouched.
                case "0":
                    rl.setBackgroundResource(R.drawable.state01);
                    // For states 0 to 2 the done icon is hidden but keeps its space, since
                    // INVISIBLE, unlike GONE, still takes layout room.
                    iv.setVisibility(View.INVISIBLE);
                    break;
//        未开始
                case "1":
                    rl.setBackgroundResource(R.drawable.state04);
                    iv.setVisibility(View.INVISIBLE);
                    break;
//        进行中
                case "2":
                    rl.setBackgroundResource(R.drawable.state03);
                    iv.setVisibility(View.INVISIBLE);
                    break;
//        已完成
                case "3":
                    // Only the finished state disables clicks, and no case sets clickable back to
                    // true, so a layout reused for a later state stays unclickable.
                    rl.setClickable(false);
                    rl.setBackgroundResource(R.drawable.state02);
                    iv.setVisibility(View.VISIBLE);
                    break;
            }
    }
    /**
     * 环节进行中状态
     */
    protected void startStageInstall(String stage, String installTaskId){
        //建立请求表单，添加上传服务器的参数
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Sends installTaskId and stage as multipart form fields to HttpUrl.startInstallStage.
        builder.addFormDataPart("installTaskId",installTaskId);
        builder.addFormDataPart("stage",stage);
        //生成表单实体对象
        RequestBody formBody = builder.build();
        // A new OkHttpClient per call, so no connection pool or settings are shared between
        // requests.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(HttpUrl.startInstallStage)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the request asynchronously and delivers both callbacks on an OkHttp worker
        // thread, not the UI thread.
        call.enqueue(new Callback() {
            // A failed request is dropped: nothing is retried, logged or shown.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only once.
                String responseInfo = response.body().string();
                try {
                    JSONObject info = new JSONObject(responseInfo);
                    // Success is only logged and no view changes, so no runOnUiThread is needed; a
                    // missing reqCode raises JSONException, caught below.
                    if ("1".equals(info.getString("reqCode"))) {
                        log("阶段安装开始");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 获取进度 含圆形进度条 月进度条
     */
    public void getProcess(String installTaskId, ProgressBar pb,ProgressBar mProgressBar,TextView tvPercent,TextView tvDay){
        //建立请求表单，添加上传服务器的参数
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Sends the installTaskId argument under the form field installationServiceId, as all
        // three overloads do.
        builder.addFormDataPart("installationServiceId",installTaskId);

        //生成表单实体对象
        RequestBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(HttpUrl.getInstallServiceDetails)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                try {
                    JSONObject info = new JSONObject(responseInfo);
                    if(info.getString("reqCode").equals("1")){
                        // progress is read as a string and later passed to Integer.parseInt, so it
                        // must hold a whole number; surplusDays and pastDays must be numbers or
                        // numeric strings for getInt.
                        progressNum = info.getJSONObject("data").getString("progress");
                        endingDate = info.getJSONObject("data").getInt("surplusDays");
                        pastDays = info.getJSONObject("data").getInt("pastDays");
                    }
                    // Reached even when reqCode is not "1", so the views then show the static
                    // values from the last successful reply on any screen, or the defaults: bar
                    // skipped while progressNum is null, 0 elsewhere.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressNum != null) {
                                // Example: data with progress "45", surplusDays 12 and pastDays 18
                                // sets pb to 45, tvPercent to 45%, mProgressBar to 18 and tvDay to
                                // 距离安装结束, a newline, then 12天.
                                pb.setProgress(Integer.parseInt(progressNum));
                                tvPercent.setText(progressNum+"%");
                            }
                            // pastDays goes in unscaled, so the fill is pastDays out of whatever
                            // max the bar has.
                            mProgressBar.setProgress(pastDays);
                            tvDay.setText("距离安装结束\n"+endingDate+"天");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 仅获取进度 含圆形进度条 月进度条
     */
    public void getProcess(String installTaskId, ProgressBar pb,ProgressBar mProgressBar,TextView tvPercent){
        //建立请求表单，添加上传服务器的参数
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installationServiceId",installTaskId);

        //生成表单实体对象
        RequestBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(HttpUrl.getInstallServiceDetails)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                try {
                    JSONObject info = new JSONObject(responseInfo);
                    // Same request and parsing as the five-argument version; endingDate is still
                    // stored in the static field though no view here shows it.
                    if(info.getString("reqCode").equals("1")){
                        progressNum = info.getJSONObject("data").getString("progress");
                        endingDate = info.getJSONObject("data").getInt("surplusDays");
                        pastDays = info.getJSONObject("data").getInt("pastDays");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressNum != null) {
                                pb.setProgress(Integer.parseInt(progressNum));
                                tvPercent.setText(progressNum+"%");
                            }
                            // Unlike the five-argument version, no countdown text is written.
                            mProgressBar.setProgress(pastDays);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 仅获取进度 含圆形进度条
     */
    public void getProcess(String installTaskId, ProgressBar pb, TextView tvPercent){
        //建立请求表单，添加上传服务器的参数
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("installationServiceId",installTaskId);

        //生成表单实体对象
        RequestBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(HttpUrl.getInstallServiceDetails)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                try {
                    JSONObject info = new JSONObject(responseInfo);
                    if(info.getString("reqCode").equals("1")){
                        // pastDays is not read here, so mProgressBar users elsewhere keep the
                        // value of an earlier reply.
                        progressNum = info.getJSONObject("data").getString("progress");
                        endingDate = info.getJSONObject("data").getInt("surplusDays");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the circular bar and its percent text change.
                            if (progressNum != null) {
                                pb.setProgress(Integer.parseInt(progressNum));
                                tvPercent.setText(progressNum+"%");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 判断复选框是否选中并返回是否完成信息
     */
    protected int judgeCheckBox(CheckBox cb){
        // Maps checked to 1 and unchecked to 0, the same codes setCheckState reads back as
        // strings.
        int state = 0;
        if(!cb.isChecked()){
            state = 0;  //复选框没有选中
        }
        else{
            state = 1;
        }
        return state;
    }

    /**
     * 复选框设置选中状态
     */
    protected void setCheckState(String state, CheckBox cb){
        // Only the exact string "1" checks the box; "0", empty or any other text unchecks it, and
        // a null state throws NullPointerException from equals.
        if(state.equals("1")){
            cb.setChecked(true);
        }else{
            cb.setChecked(false);
        }
    }

    /**
     * 关闭页面
     */
    protected void finishPage(String toClose){
        // Codes "1" to "42" and "47" name the same screens judgeJumpPage opens; "0" and "43" to
        // "46" have no case, so nothing is finished. Each case calls finish() on that class's
        // static instance field, so that field must hold a live activity when the code is passed.
        switch (toClose){
            case "1":OpenInspection01Activity.instance.finish();break;
            case "2":OpenInspection02Activity.instance.finish();break;
            case "3":OpenInspection03Activity.instance.finish();break;
            case "4":OpenInspection04Activity.instance.finish();break;
            case "5":OpenInspection05Activity.instance.finish();break;
            case "6":InstallPrepareActivity.instance.finish();break;
            case "7":PeripheryInstall01Activity.instance.finish();break;
            case "8":PeripheryInstall02Activity.instance.finish();break;
            case "9":PeripheryInstall03Activity.instance.finish();break;
            case "10": CheckPrepareActivity.instance.finish();break;
            case "11":BrokenGasActivity.instance.finish();break;
            case "12":InsulationInspectionActivity.instance.finish();break;
            case "13":BodyCheckActivity.instance.finish();break;
            case "14":BodyCheck01Activity.instance.finish();break;
            case "15":BodyCheck02Activity.instance.finish();break;
            case "16":BodyCheck03Activity.instance.finish();break;
            case "17":BodyCheck04Activity.instance.finish();break;
            case "18":BodyCheck05Activity.instance.finish();break;
            case "19":AccessoryInstall02Activity.instance.finish();break;
            case "20":AccessoryInstall04Activity.instance.finish();break;
            case "21":OtherAccessoryInstall01Activity.instance.finish();break;
            case "22":OtherAccessoryInstall02Activity.instance.finish();break;
            case "23":OtherAccessoryInstall03Activity.instance.finish();break;
            case "24":OtherAccessoryInstall04Activity.instance.finish();break;
            case "25":HighPressureCasingActivity.instance.finish();break;
            case "26":AccessoryInstall01Activity.instance.finish();break;
            case "27":InsulationInspection02Activity.instance.finish();break;
            case "28":VacuumActivity.instance.finish();break;
            case "29":KeepVacuumActivity.instance.finish();break;
            case "30":SecondLineActivity.instance.finish();break;
            case "31":ProductDebugActivity.instance.finish();break;
            case "32":OilingActivity.instance.finish();break;
            case "33":HotOilCirculationActivity.instance.finish();break;
            case "34":SealingTest04Activity.instance.finish();break;
            case "35":FillOilActivity.instance.finish();break;
            case "36":SealingTest01Activity.instance.finish();break;
            case "37":ProductTestActivity.instance.finish();break;
            case "38":RoutineTestActivity.instance.finish();break;
            case "39":OliTest01Activity.instance.finish();break;
            case "40":PressureTestActivity.instance.finish();break;
            case "41":OliTest02Activity.instance.finish();break;
            case "42":ProductTestSprayLacquerActivity.instance.finish();break;

            case "47":OilsDistributionActivity.instance.finish();break;
        }
    }

    /**
     * 判断跳转页面并跳转
     */
    protected void judgeJumpPage(String toChange, boolean b){
        // A null code throws NullPointerException; an unknown code starts nothing and, since
        // jumpTo is never reached, does not finish the current screen even when b is true.
        switch (toChange){
            // Both "0" and "1" open OpenInspection01Activity, so a step code of 0 starts at the
            // same screen as 1.
            case "0":jumpTo(OpenInspection01Activity.class,b);break;
            case "1":jumpTo(OpenInspection01Activity.class,b);break;
            case "2":jumpTo(OpenInspection02Activity.class,b);break;
            case "3":jumpTo(OpenInspection03Activity.class,b);break;
            case "4":jumpTo(OpenInspection04Activity.class,b);break;
            case "5":jumpTo(OpenInspection05Activity.class,b);break;
            case "6":jumpTo(InstallPrepareActivity.class,b);break;
            case "7":jumpTo(PeripheryInstall01Activity.class,b);break;
            case "8":jumpTo(PeripheryInstall02Activity.class,b);break;
            case "9":jumpTo(PeripheryInstall03Activity.class,b);break;
            case "10":jumpTo(CheckPrepareActivity.class,b);break;
            case "11":jumpTo(BrokenGasActivity.class,b);break;
            case "12":jumpTo(InsulationInspectionActivity.class,b);break;
            case "13":jumpTo(BodyCheckActivity.class,b);break;
            case "14":jumpTo(BodyCheck01Activity.class,b);break;
            case "15":jumpTo(BodyCheck02Activity.class,b);break;
            case "16":jumpTo(BodyCheck03Activity.class,b);break;
            case "17":jumpTo(BodyCheck04Activity.class,b);break;
            case "18":jumpTo(BodyCheck05Activity.class,b);break;
            case "19":jumpTo(AccessoryInstall02Activity.class,b);break;
            case "20":jumpTo(AccessoryInstall04Activity.class,b);break;
            case "21":jumpTo(OtherAccessoryInstall01Activity.class,b);break;
            case "22":jumpTo(OtherAccessoryInstall02Activity.class,b);break;
            case "23":jumpTo(OtherAccessoryInstall03Activity.class,b);break;
            case "24":jumpTo(OtherAccessoryInstall04Activity.class,b);break;
            case "25":jumpTo(HighPressureCasingActivity.class,b);break;
            case "26":jumpTo(AccessoryInstall01Activity.class,b);break;
            case "27":jumpTo(InsulationInspection02Activity.class,b);break;
            case "28":jumpTo(VacuumActivity.class,b);break;
            case "29":jumpTo(KeepVacuumActivity.class,b);break;
            case "30":jumpTo(SecondLineActivity.class,b);break;
            case "31":jumpTo(ProductDebugActivity.class,b);break;
            case "32":jumpTo(OilingActivity.class,b);break;
            case "33":jumpTo(HotOilCirculationActivity.class,b);break;
            case "34":jumpTo(SealingTest04Activity.class,b);break;
            case "35":jumpTo(FillOilActivity.class,b);break;
            case "36":jumpTo(SealingTest01Activity.class,b);break;
            case "37":jumpTo(ProductTestActivity.class,b);break;
            case "38":jumpTo(RoutineTestActivity.class,b);break;
            case "39":jumpTo(OliTest01Activity.class,b);break;
            case "40":jumpTo(PressureTestActivity.class,b);break;
            case "41":jumpTo(OliTest02Activity.class,b);break;
            case "42":jumpTo(ProductTestSprayLacquerActivity.class,b);break;

            // Codes "43" to "46" open screens that finishPage has no case for.
            case "43":jumpTo(CustomerSatisfactionSurveyActivity.class,b);break;
            case "44": jumpTo(OperationProcessActivity.class,b);break;
            case "45":jumpTo(FormConfirmActivity.class,b);break;
            case "46":jumpTo(InstallServiceFinishActivity.class,b);break;
            // "47" is handled in both switches even though it follows the 43 to 46 block.
            case "47":jumpTo(OilsDistributionActivity.class,b);break;

        }

    }

    /**
     * 点击确认之后将后台资源调拨module的状态变为完成
     */
    public void confirmCompleted(final  int flag, String resourceAllocationId){
        //建立请求表单，添加上传服务器的参数
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Only resourceAllocationId goes to HttpUrl.confirmResourceAllocation; flag stays local
        // and picks which screen closes after success.
        builder.addFormDataPart("resourceAllocationId",resourceAllocationId);


        //生成表单实体对象
        RequestBody formBody = builder.build();
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(HttpUrl.confirmResourceAllocation)
                .post(formBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                try {
                    JSONObject info = new JSONObject(responseInfo);
                    if ("1".equals(info.getString("reqCode"))) {

                        // Runs only on reqCode "1": flag 0 finishes the
                        // EmergencyManagementShowActivity instance, flag 1 the
                        // FieldAidShowActivity instance, other values close nothing. A failed
                        // request or other reply leaves both screens open.
                        switch (flag){
                            case 0:EmergencyManagementShowActivity.instance.finish();break;

                            case 1:FieldAidShowActivity.instance.finish();break;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在浏览器中打开pdf文件
     */
    public static void openPDFInBrowser(Context context, String pdfUrl) {
        // Uri.parse does not validate, so a malformed address only shows up when no activity can
        // handle the intent.
        Uri path = Uri.parse(pdfUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        // This is the Browser.EXTRA_APPLICATION_ID key; passing this app's package name lets the
        // stock browser reuse one window for repeated opens from this app.
        intent.putExtra("com.android.browser.application_id", context.getPackageName());

        try {
            context.startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // When no installed app can view the URI, the failure is only logged and the caller
            // gets no signal.
            Log.w("error", "Activity was not found for intent, " + intent.toString());
        }
    }

    /**
     * 实时界面中报警 映射
     */
    public static void fault(TextView tvFault,String faultMessage,String modulName){
        // Codes "0" to "11" map to diagnostic text prefixed with modulName and a full-width colon;
        // for example code "5" with modulName A shows A：局部放电. Any other code leaves the previous
        // text in place, and a null code throws NullPointerException.
        switch (faultMessage){
            case "0":tvFault.setText(modulName+"：无故障");break;
            case "1":tvFault.setText(modulName+"：变压器最热点的温度小于150℃");break;
            case "2":tvFault.setText(modulName+"：变压器最热点的温度大于150℃小于300℃");break;
            case "3":tvFault.setText(modulName+"：变压器最热点的温度大于300℃小于700℃");break;
            case "4":tvFault.setText(modulName+"：变压器最热点的温度大于700℃");break;
            case "5":tvFault.setText(modulName+"：局部放电");break;
            case "6":tvFault.setText(modulName+"：低能放电");break;
            case "7":tvFault.setText(modulName+"：低能放电兼过热");break;
            case "8":tvFault.setText(modulName+"：电弧放电");break;
            case "9":tvFault.setText(modulName+"：电弧放电兼过热");break;
            case "10":tvFault.setText(modulName+"：怀疑设备固体绝缘材料老化");break;
            case "11":tvFault.setText(modulName+"：怀疑故障涉及到固体绝缘材料");break;
        }
    }

    /**
     * Empty default, so views registered through initVclick do nothing on click unless this is
     * overridden.
     */
    @Override
    public void onClick(View v) {
    }
}
