/*
 * Base for the app's dialogs. The constructor sets the given layout under the PopDialog style and
 * finds the title, yes and no views. The setters fill those views and wrap each caller callback in
 * a click listener. Subclasses pass their own layout, which must use the same ids.
 */
package com.garlarel.westernelectric.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

/**
 * 提示对话框：标题加“是/否”两个按钮，按钮文字和点击后的动作由调用方设置。
 * SelfDialog、SelfDialogTow 在此基础上换用自己的布局。
 */
public class PromptDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvYes;
    private TextView tvNo;

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public PromptDialog(Context context) {
        this(context, R.layout.dialog_prompt);
    }

    /**
     * 布局须含 tv_title、tv_yes，需要“否”按钮时再含 tv_no
     */
    protected PromptDialog(Context context, int layout) {
        super(context, R.style.PopDialog);
        setContentView(layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvYes = (TextView) findViewById(R.id.tv_yes);
        // tvNo stays null when the layout lacks tv_no, so setNoOnclickListener may only be used
        // with layouts that include it.
        tvNo = (TextView) findViewById(R.id.tv_no);
    }

    /**
     * 标题显示在对话框自己的标题栏里
     */
    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle so the text goes into the layout's tv_title rather than the
        // window title; Dialog's setTitle(int) resolves the string and ends here too, as
        // DataCollectionDialog relies on.
        tvTitle.setText(title);
    }

    public void setYesOnclickListener(String str, final onYesOnclickListener yesOnclickListener) {
        tvYes.setText(str);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesOnclickListener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String str, final onNoOnclickListener noOnclickListener) {
        tvNo.setText(str);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOnclickListener.onNoClick();
            }
        });
    }
}
