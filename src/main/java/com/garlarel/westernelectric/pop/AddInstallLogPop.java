/*
 * A popup for typing an install log, built on BasePop with one submit button routed to the
 * caller's listener.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.garlarel.westernelectric.R;

/**
 * 填写安装日志：日志内容从 etAddInstallLog 读取，提交按钮 tv_submit
 */
public class AddInstallLogPop extends BasePop {

    /**
     * Public and assigned once in the constructor, so the caller's submit handler can read the
     * typed text from it.
     */
    public EditText etAddInstallLog;

    public AddInstallLogPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_add_install_log, itemsOnClick, R.id.tv_submit);
        etAddInstallLog = (EditText) view.findViewById(R.id.et_add_install_log);
    }
}
