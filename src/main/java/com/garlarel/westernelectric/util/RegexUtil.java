/*
 * Validates dates by whole-string matching with Pattern.matches. The shared month-day part accepts
 * months 1 to 12 and days 1 to 31, each with an optional leading zero.
 */
package com.garlarel.westernelectric.util;

import java.util.regex.Pattern;

/**
 * 输入格式校验
 */
public class RegexUtil {
    //月日，如 5-1、05/01、05.01
    private static final String MOUTH_DAY = "(0?[1-9]|1[0-2])[-/.](0?[1-9]|[12]\\d|3[01])";

    /**
     * 校验日期，如 2019-05-01、2019/5/1、2019.05.01
     */
    public static boolean checkBirthday(String birthday) {
        return Pattern.matches("\\d{4}[-/.]" + MOUTH_DAY, birthday);
    }

    /**
     * 校验月日，如 05-01、5/1、05.01
     */
    public static boolean checkMouthDay(String mouthDay) {
        return Pattern.matches(MOUTH_DAY, mouthDay);
    }
}
