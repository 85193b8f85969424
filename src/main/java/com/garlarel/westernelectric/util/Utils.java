/*
 * Splits a server image list such as "[a, b]" by dropping every bracket, splitting on commas and
 * trimming each part, which gives {"a", "b"}.
 */
package com.garlarel.westernelectric.util;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 把后台返回的图片地址串拆成数组，地址之间用逗号隔开，外面可带方括号，如"[a, b]"
     */
    public static String[] modifyArray(String images) {
        String[] array = images.replace("[", "").replace("]", "").split(",");
        for (int i = 0; i < array.length; i++) {
            array[i] = array[i].trim();
        }
        return array;
    }
}
