/*
 * A confirmation popup whose single tv_confirm button goes to the caller's listener; a background
 * tap dismisses without confirming.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 开始或继续安装前的确认；确定按钮 tv_confirm
 */
public class ConfirmInfoPopupwindown extends BasePop {

    public ConfirmInfoPopupwindown(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_confirm_info, itemsOnClick, R.id.tv_confirm);
    }
}
