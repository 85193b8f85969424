/*
 * Shows the document named by the testReport extra, titled 测试报告; it is the only document screen
 * here passing true.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

/**
 * 测试报告：extra testReport 为服务器相对路径
 */
public class TestReportActivity extends DocumentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument("testReport", "测试报告", true);
    }
}
