/*
 * Shows short toasts. showerror turns a map error code into one of a few messages and appends the
 * code itself.
 */
package com.garlarel.westernelectric.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * 高德地图接口返回错误码（1000以外）时的提示
     */
    public static void showerror(Context context, int rCode) {
        String info;
        // The three listed codes are tested first, so they get the network message; for example,
        // 1203 falls in 1200 to 1299 and gets the parameter message.
        if (rCode == 1802 || rCode == 1804 || rCode == 1806) {
            info = "网络连接失败，请检查网络";
        } else if (rCode > 1000 && rCode < 1100) {
            info = "地图Key鉴权失败";
        } else if (rCode >= 1100 && rCode < 1200) {
            info = "地图服务响应错误";
        } else if (rCode >= 1200 && rCode < 1300) {
            info = "地图请求参数错误";
        } else {
            info = "查询失败";
        }
        show(context, info + "，错误码：" + rCode);
    }
}
