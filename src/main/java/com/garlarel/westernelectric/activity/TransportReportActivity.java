/*
 * Downloads the transport report PDF for the SN in the launching intent and shows it in a PDFView
 * behind a loading dialog. onCreate builds the view and the dialog before getData, because the
 * worker thread uses both. The HTTP GET runs on its own thread. On status 200 the response stream
 * goes to the PDF viewer, whose load callback closes the dialog and confirms with a toast. Any
 * other status, an IO failure or a render error goes to showErrorToast, which shows a "no report"
 * message and closes the screen.
 */
package com.garlarel.westernelectric.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.util.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TransportReportActivity extends BaseActivity{
    private ImageView ivBack;
    private PDFView pdfView;
    private String snCode;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_report);
        snCode = getIntent().getStringExtra("snCode");
        initView();
        initListener();
        getData();
    }

    private void initView() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("运输报告");
        ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        pdfView = findViewById(R.id.pdfView);
        // The dialog is built here but shown only after the connection succeeds.
        dialog = createLoadingDialog(this,"加载中...");
    }

    private void initListener(){
        ivBack.setOnClickListener(v -> finish());
    }


    private void getData(){
        String  url= HttpUrl.HOST1 + "/xd/api/transport/downloadPDF?sn="+snCode;
        new Thread(() -> {
            try {
                URL apkUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) apkUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                // Allows 10 s to connect and 60 s between reads; a timeout raises an IOException
                // that ends in showErrorToast.
                connection.setConnectTimeout(10000);
                //设置从inputstream读取数据时的超时时间
                connection.setReadTimeout(60000);
                connection.connect();
                // Shown through runOnUiThread because this code runs on the worker thread.
                runOnUiThread(() -> {
                    dialog.show();
                });
                int code = connection.getResponseCode();
                // Only 200 counts as success; a 404 for an SN without a report, for example, takes
                // the else branch and closes the screen.
                if (code==200){
                    InputStream stream = connection.getInputStream();
                    // The viewer reads the stream itself and opens at page 0 with vertical
                    // swiping, double-tap zoom, no annotations, no password and no scroll handle.
                    pdfView.fromStream(stream).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).onLoad(nbPages -> {
                        dialog.dismiss();
                        ToastUtil.show(this,"加载完成");
                    })
                            .onError(t -> showErrorToast())
                            .enableAnnotationRendering(false)
                            .password(null)
                            .scrollHandle(null).load();
                }else {
                    showErrorToast();
                }
            } catch (IOException e) {
                showErrorToast();
            }
        }).start();
    }

    private void showErrorToast(){
        dialog.dismiss();
        // The toast and finish go through the UI thread because this method is called from the
        // worker thread.
        runOnUiThread(() -> {
            ToastUtil.show(this,"暂无报告");
            finish();
        });
    }


    /**
     * Builds a loading dialog from R.layout.loading_dialog with the given text and an image
     * running R.anim.load_animation. The back key can cancel it but touches outside cannot, and
     * since it is static any Context can use it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.dialog_img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.load_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
    }
}
