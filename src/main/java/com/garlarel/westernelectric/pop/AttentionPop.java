/*
 * Shows the body-inspection precautions, with only the tv_clear button routed to the caller's
 * listener.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 器身检查（进箱）注意事项；按钮 tv_clear
 */
public class AttentionPop extends BasePop {

    public AttentionPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_attention, itemsOnClick, R.id.tv_clear);
    }
}
