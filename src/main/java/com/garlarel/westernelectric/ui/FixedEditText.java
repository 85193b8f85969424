/*
 * Draws a fixed prefix inside an edit text without making it part of the text. setFixedText widens
 * the left padding by the prefix's measured width so input starts after it, and onDraw paints the
 * prefix in that gap.
 */
package com.garlarel.westernelectric.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 左侧带固定前缀的输入框（如“A”“Am”）。前缀只画在框内，不属于输入内容，getText() 只返回用户输入。
 */
public class FixedEditText extends EditText {

    private String fixedText;
    /** 布局里原有的左内边距，前缀画在它之后 */
    private final int basePaddingLeft;

    public FixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once, so repeated setFixedText calls add the prefix width to the layout padding
        // instead of stacking it.
        basePaddingLeft = getPaddingLeft();
    }

    public void setFixedText(String text) {
        fixedText = text;
        // 输入从前缀（加一个空格的间距）之后开始
        int prefixWidth = (int) getPaint().measureText(text + " ");
        setPadding(basePaddingLeft + prefixWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(fixedText)) {
            // 文字横向滚动时前缀不动
            canvas.drawText(fixedText, basePaddingLeft + getScrollX(), getBaseline(), getPaint());
        }
    }
}
