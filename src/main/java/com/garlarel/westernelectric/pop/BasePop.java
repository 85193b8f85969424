/*
 * Each popup is built once and then shown with showAtLocation and closed with dismiss, both of
 * which forward to its single PopupWindow. Subclasses reach their own widgets through the
 * protected view field after super returns.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 各弹窗的公共部分：布局铺满窗口（半透明背景上放内容），点背景或返回键关闭；
 * 列出的按钮的点击交给调用方的监听（itemsOnClick），由它按 v.getId() 处理。
 * 弹窗包着一个 PopupWindow 而不继承它，这样 showAtLocation 只有 View 一种参数，
 * 调用方传 findViewById(...) 时不会与 showAtLocation(IBinder, ...) 混淆。
 */
abstract class BasePop {

    /**
     * Inflated without a parent and kept for subclasses' findViewById calls.
     */
    protected final View view;
    private final PopupWindow popupWindow;

    /**
     * buttonIds may be empty, which leaves only the background dismiss. Every id given must exist
     * in the layout, or findViewById returns null and setOnClickListener throws.
     */
    BasePop(Context context, int layout, View.OnClickListener itemsOnClick, int... buttonIds) {
        view = LayoutInflater.from(context).inflate(layout, null);
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(itemsOnClick);
        }
        // 内容区是可点击的，点不到这里；只有点在背景上才关闭
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The true focusable flag lets the window take key events, so the back key reaches it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background drawable, even a transparent one, lets PopupWindow handle outside
        // touches and the back key on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 有输入框的弹窗，软键盘弹出时内容上移
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
