/*
 * Displays the privacy page in a WebView, loading privacy.html from HttpUrl.PRIVACY_HOST with
 * JavaScript enabled.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;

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
        // JavaScript is enabled before loadUrl so that scripts on the page run from the first
        // load.
        localWebSettings.setJavaScriptEnabled(true);
        wv.loadUrl(HttpUrl.PRIVACY_HOST + "/privacy.html");
    }
}
