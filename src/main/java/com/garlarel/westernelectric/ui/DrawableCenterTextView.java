/*
 * Centres a compound drawable and the text as one block. The constructor aligns the text to the
 * icon's side, then onDraw measures text, icon and padding and shifts the canvas by half the spare
 * width.
 */
package com.garlarel.westernelectric.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 图标（左侧或右侧 drawable）和文字作为一个整体居中显示的 TextView
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 文字贴着图标：图标在右时文字靠右，否则靠左；onDraw 再把这一组平移到中间
        Drawable[] drawables = getCompoundDrawables();
        Drawable[] relative = getCompoundDrawablesRelative();
        // Counts as right-aligned only when no left or start drawable exists and a right or end
        // one does, so a left icon wins when both are set.
        boolean right = drawables[0] == null && relative[0] == null && (drawables[2] != null || relative[2] != null);
        setGravity(Gravity.CENTER_VERTICAL | (right ? Gravity.END : Gravity.START));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawable = drawables[0] != null ? drawables[0] : drawables[2];
        if (drawable != null) {
            float bodyWidth = getPaint().measureText(getText().toString())
                    + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            float offset = (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2;
            if (offset > 0) {
                // For a left icon the block starts at the left and moves right by offset; for a
                // right icon it sits at the end and moves left. A block wider than the space gives
                // a non-positive offset and is not moved.
                canvas.translate(drawables[0] != null ? offset : -offset, 0);
            }
        }
        super.onDraw(canvas);
    }
}
