/*
 * Reuses PromptDialog with the dialog_self_tow layout and adds setMessage for its tv_message body;
 * DataCollectionDialog fills title, message and the yes button on it.
 */
package com.garlarel.westernelectric.ui;

import android.content.Context;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

/**
 * 信息对话框：标题、多行内容和一个按钮
 */
public class SelfDialogTow extends PromptDialog {

    private TextView tvMessage;

    public SelfDialogTow(Context context) {
        super(context, R.layout.dialog_self_tow);
        tvMessage = (TextView) findViewById(R.id.tv_message);
    }

    public void setMessage(CharSequence message) {
        tvMessage.setText(message);
    }
}
