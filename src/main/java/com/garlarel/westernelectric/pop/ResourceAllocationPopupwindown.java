/*
 * Builds the bottom options popup from pop_resource_allocation, handing BasePop one caller
 * listener with the ids of all four buttons: jump, allocation, aid and cancel.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 环节“未完成”时从底部弹出的选项：流程跳转、资源调配、现场援助、取消
 */
public class ResourceAllocationPopupwindown extends BasePop {

    public ResourceAllocationPopupwindown(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_resource_allocation, itemsOnClick,
                R.id.btn_jump_process, R.id.btn_resource_allocation, R.id.btn_otc_aid, R.id.btn_cancel);
    }
}
