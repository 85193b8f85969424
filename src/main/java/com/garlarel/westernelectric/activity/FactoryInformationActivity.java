/*
 * Shows the factory documents PDF. It passes false because the factoryInformation extra already
 * holds a full address, which is used unchanged.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

/**
 * 出厂资料：extra factoryInformation 为完整地址
 */
public class FactoryInformationActivity extends DocumentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument("factoryInformation", "出厂资料", false);
    }
}
