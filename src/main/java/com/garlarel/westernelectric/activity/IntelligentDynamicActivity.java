/*
 * Shows one news item. The title extra goes into a TextView, and the body extra, an HTML string,
 * is rendered in a WebView through the getNewContent and webDay helpers, with a progress bar.
 * Nothing is fetched here; everything comes from the intent.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

/**
 * 智能动态详情：新闻标题和正文（HTML）
 */
public class IntelligentDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_dynamic);
        Intent intent = getIntent();
        initTitle("智能动态");
        setText((TextView) initV(R.id.tv_dynamic_title), intent.getStringExtra("title"));
        // 正文中的图片统一按屏宽显示，文字加载完后再加载图片
        webDay((WebView) initV(R.id.wv_dynamic), getNewContent(intent.getStringExtra("body")),
                (ProgressBar) initV(R.id.pg_dynamic));
    }
}
