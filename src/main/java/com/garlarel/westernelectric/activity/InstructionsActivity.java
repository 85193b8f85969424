/*
 * Shows the instructions PDF. Passing true makes DocumentActivity put the server host in front of
 * the relative instructions path.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

/**
 * 使用说明书：extra instructions 为服务器相对路径
 */
public class InstructionsActivity extends DocumentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDocument("instructions", "使用说明书", true);
    }
}
