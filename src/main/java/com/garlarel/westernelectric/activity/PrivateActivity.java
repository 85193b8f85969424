package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garlarel.westernelectric.R;

public class PrivateActivity extends CheckPermissionsActivity{
    private WebView wv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        initView();
    }

    private void initView() {
        wv= (WebView) findViewById(R.id.wv_private);
        WebSettings localWebSettings = wv.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        wv.loadUrl("http://203.0.113.1:8082/privacy.html");
    }
}
