/*
 * Narrows the month picker to years by also hiding the month spinner. Its showTitle override,
 * which the parent constructor already calls, shows only the year.
 */
package com.garlarel.westernelectric.ui;

import android.content.Context;

/**
 * 选年份的日期对话框：在选月份的基础上再去掉“月”一列，只留年
 */
public class YearPickerDialog extends MonPickerDialog {

    public YearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        hideColumn("month");
    }

    @Override
    protected void showTitle(int year, int monthOfYear) {
        setTitle(year + "年");
    }
}
