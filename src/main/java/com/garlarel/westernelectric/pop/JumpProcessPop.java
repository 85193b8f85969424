/*
 * A popup confirming a jump to another process, with one tv_jump_process button routed to the
 * caller's listener.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

/**
 * 确认跳转流程：tvProcessName 由调用方写上要跳转到的流程，确认按钮 tv_jump_process
 */
public class JumpProcessPop extends BasePop {

    /**
     * Assigned in the constructor after super, so it is never null once the popup exists.
     */
    public TextView tvProcessName;

    public JumpProcessPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_jump_process, itemsOnClick, R.id.tv_jump_process);
        tvProcessName = (TextView) view.findViewById(R.id.tv_process_name);
    }
}
