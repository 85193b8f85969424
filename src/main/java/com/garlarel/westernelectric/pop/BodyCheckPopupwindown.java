/*
 * A bottom popup choosing between two inspection forms or cancelling. The caller's shared listener
 * tells the three buttons apart by their ids.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 器身检查的表格选择，从底部弹出：进箱作业检查表（takePhotoBtn）、进箱检查携带工具登记表
 * （pickPhotoBtn）、取消（cancelBtn）
 */
public class BodyCheckPopupwindown extends BasePop {

    public BodyCheckPopupwindown(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.layout.pop_body_check, itemsOnClick,
                R.id.takePhotoBtn, R.id.pickPhotoBtn, R.id.cancelBtn);
    }
}
