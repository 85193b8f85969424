/*
 * Reuses the announcement layout and its understand button, swapping in the pop_announcements2
 * text through the protected constructor.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;

import com.garlarel.westernelectric.R;

/**
 * 公告：真空注油注意事项；按钮 tv_understand
 */
public class Announcements2Popupwindown extends AnnouncementsPopupwindown {

    public Announcements2Popupwindown(Context context, View.OnClickListener itemsOnClick) {
        super(context, itemsOnClick, R.string.pop_announcements2);
    }
}
