/*
 * Shows the document whose address arrives in the report extra, titled 运输报告, passing false like
 * parameter information.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

/**
 * 运输报告：extra report 为完整地址
 */
public class TransportationReportActivity extends DocumentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument("report", "运输报告", false);
    }
}
