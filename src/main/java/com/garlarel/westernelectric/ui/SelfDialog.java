/*
 * Reuses PromptDialog with the dialog_self layout, which adds an input field; callers read the
 * entered number from etModificationNum when the yes button fires.
 */
package com.garlarel.westernelectric.ui;

import android.content.Context;
import android.widget.EditText;

import com.garlarel.westernelectric.R;

/**
 * 带数字输入框的确认对话框（修改开关次数），输入的内容从 etModificationNum 读取
 */
public class SelfDialog extends PromptDialog {

    public EditText etModificationNum;

    public SelfDialog(Context context) {
        super(context, R.layout.dialog_self);
        etModificationNum = (EditText) findViewById(R.id.et_modification_num);
    }
}
