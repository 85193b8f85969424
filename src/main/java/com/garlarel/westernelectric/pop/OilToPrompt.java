/*
 * Shows the oil-request prompt from pop_oil_to_prompt, handing BasePop the caller's listener
 * together with the tv_oil_understand id.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 要油提示：真空注油前须完成要油（油务分配）阶段；按钮 tv_oil_understand
 */
public class OilToPrompt extends BasePop {

    public OilToPrompt(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_oil_to_prompt, itemsOnClick, R.id.tv_oil_understand);
    }
}
