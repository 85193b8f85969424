/*
 * Downloads a PDF whose address comes from an intent extra and renders it with PDFView, closing
 * the screen with a notice when there is nothing to show. Subclasses call showDocument from
 * onCreate. It sets the layout, the title and the loading dialog, then starts a background thread
 * that reads the whole response into memory. The thread hands the bytes, or any failure, back
 * through runOnUiThread. Every failure path ends in showNone, which dismisses the dialog and
 * finishes the activity.
 */
package com.garlarel.westernelectric.activity;

import android.app.Dialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PDF文档界面：下载 Intent 中给出地址的文档并显示；没有文档（"暂无"）或下载失败时提示"暂无"+文档名并关闭
 */
public abstract class DocumentActivity extends BaseActivity {
    private PDFView pdfView;
    private Dialog dialog;
    /**
     * Used both as the title and in the not-found message.
     */
    private String name;

    /**
     * @param key        文档地址所在的 extra
     * @param name       文档名，作标题
     * @param prefixHost 地址是服务器相对路径时为 true，前面加上 HttpUrl.HOST1
     */
    protected void showDocument(String key, String name, boolean prefixHost) {
        setContentView(R.layout.activity_document);
        this.name = name;
        initView();

        String url = getIntent().getStringExtra(key);
        // A null extra or an address ending in 暂无 means there is no document. showNone is then
        // reached before the loading dialog has been shown.
        if (url == null || url.endsWith("暂无")) {
            showNone();
            return;
        }
        if (prefixHost) {
            // Example: the relative path files/a.pdf becomes HOST1 followed by /files/a.pdf.
            url = HttpUrl.HOST1 + "/" + url;
        }
        dialog.show();
        getData(url);
    }

    private void initView() {
        initTitle(name);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        dialog = TransportReportActivity.createLoadingDialog(this, "加载中...");
    }

    private void getData(final String url) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                //设置从inputstream读取数据时的超时时间
                connection.setReadTimeout(60000);
                // Only status 200 counts as success; every other status goes to showNone.
                if (connection.getResponseCode() == 200) {
                    InputStream stream = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The whole document is buffered in memory before rendering, because PDFView
                    // is given a byte array.
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = stream.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    stream.close();
                    final byte[] bytes = out.toByteArray();
                    // PDFView is used on the UI thread. The loading dialog stays up until onLoad
                    // reports the pages, and a render error also ends in showNone.
                    runOnUiThread(() -> pdfView.fromBytes(bytes).enableSwipe(true).swipeHorizontal(false)
                            .enableDoubletap(true).defaultPage(0)
                            .onLoad(nbPages -> {
                                dialog.dismiss();
                                toast("加载完成");
                            })
                            .onError(t -> showNone())
                            .enableAnnotationRendering(false)
                            .password(null)
                            .scrollHandle(null).load());
                } else {
                    runOnUiThread(this::showNone);
                }
            } catch (IOException e) {
                runOnUiThread(this::showNone);
            }
        }).start();
    }

    private void showNone() {
        dialog.dismiss();
        toast("暂无" + name);
        finish();
    }
}
