/*
 * Builds the unfinished-reason popup from pop_unfinished_reason and exposes its list, so the
 * caller can attach an adapter. The public constructor passes no listener, which hides the jump
 * button; the protected one lets UnfinishedReasonPop keep it.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.garlarel.westernelectric.R;

/**
 * 环节的暂停原因（只读）：调用方把原因列表的适配器设给 lvUnfinishedReason；没有跳转按钮
 */
public class NoUnfinishedReasonPop extends BasePop {

    public ListView lvUnfinishedReason;

    public NoUnfinishedReasonPop(Context context) {
        this(context, null);
    }

    /**
     * itemsOnClick 不为空时显示跳转按钮 tv_jump_process，点击交给它
     */
    protected NoUnfinishedReasonPop(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_unfinished_reason, itemsOnClick, R.id.tv_jump_process);
        lvUnfinishedReason = (ListView) view.findViewById(R.id.lv_unfinished_reason);
        if (itemsOnClick == null) {
            view.findViewById(R.id.tv_jump_process).setVisibility(View.GONE);
        }
    }
}
