/*
 * Shows the document whose address arrives in the tempMsg extra, titled 参数信息, passing false like
 * the transport report.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

/**
 * 参数信息：extra tempMsg 为完整地址
 */
public class ParameterInformationActivity extends DocumentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument("tempMsg", "参数信息", false);
    }
}
