/*
 * Shows a fixed announcement text in a full-window popup with a single understand button. The
 * public constructor uses the default string, and subclasses pass another string resource.
 */
package com.garlarel.westernelectric.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlarel.westernelectric.R;

/**
 * 公告：三个月内不能安装时的注意事项；按钮 tv_understand
 */
public class AnnouncementsPopupwindown extends BasePop {

    public AnnouncementsPopupwindown(Context context, View.OnClickListener itemsOnClick) {
        this(context, itemsOnClick, R.string.pop_announcements);
    }

    /**
     * 同样的公告窗口，换一段公告内容
     */
    protected AnnouncementsPopupwindown(Context context, View.OnClickListener itemsOnClick, int announcement) {
        // The text is set only after super returns, because view exists only once BasePop has
        // inflated the layout.
        super(context, R.layout.pop_announcements, itemsOnClick, R.id.tv_understand);
        ((TextView) view.findViewById(R.id.tv_announcement)).setText(announcement);
    }
}
