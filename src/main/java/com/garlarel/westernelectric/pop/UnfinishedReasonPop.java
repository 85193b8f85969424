/*
 * Reuses the reason popup but passes the caller's listener on, so the protected constructor keeps
 * tv_jump_process visible.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

/**
 * 环节的暂停原因（列在 lvUnfinishedReason 里），带跳转到该环节的按钮 tv_jump_process
 */
public class UnfinishedReasonPop extends NoUnfinishedReasonPop {

    public UnfinishedReasonPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick);
    }
}
