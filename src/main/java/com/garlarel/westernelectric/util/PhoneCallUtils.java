/*
 * Opens the dialer with the number filled in. ACTION_DIAL needs no call permission, and NEW_TASK
 * is required because the activity starts from the application context.
 */
package com.garlarel.westernelectric.util;

import android.content.Intent;
import android.net.Uri;

import com.garlarel.westernelectric.app.MyAPP;

/**
 * 打电话
 */
public class PhoneCallUtils {

    /**
     * 把号码交给系统拨号界面
     */
    public static void call(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyAPP.getContext().startActivity(intent);
    }
}
