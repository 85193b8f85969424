/*
 * Shows the "About us" page from a fixed address in a WebView under a title bar with a back
 * button, and hides a progress bar once loading reaches 100. The page load starts in onCreate, and
 * the client and JavaScript settings are applied right after it.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

public class TestActivity extends BaseActivity {
    private ImageView ivWebBack;
    private TextView tvTitle;
    private WebView webSynopsis;
    private ProgressBar pg1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initview();
        webSynopsis.loadUrl("http://helpers.example:8888/three/Helpers.html");
        init();
        setLisetener();
    }
    private void initview() {
        ivWebBack = (ImageView) findViewById(R.id.iv_life);
        // The shared title bar layout is reused here, so its icon and title text are set in code.
        ivWebBack.setImageResource(R.drawable.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("关于我们");

        webSynopsis= (WebView) findViewById(R.id.web_test);

    }

    private void init() {
        pg1 = (ProgressBar) findViewById(R.id.progressBar2);
        //不跳转系统浏览器
        webSynopsis.setWebViewClient(new WebViewClient(){
            // Returning true after loading the URL in the same view keeps link taps inside this
            // WebView and not in an external browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webSynopsis.getSettings().setJavaScriptEnabled(true);
        webSynopsis.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again and updates it, so a
                // later navigation brings it back.
                if (newProgress == 100) {
                    pg1.setVisibility(View.GONE);
                }else {
                    pg1.setVisibility(View.VISIBLE);
                    pg1.setProgress(newProgress);
                }
            }
        });
    }

    private void setLisetener() {
        //返回按钮
        ivWebBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
