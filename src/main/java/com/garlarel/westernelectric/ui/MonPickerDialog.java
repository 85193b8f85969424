/*
 * Turns the system date dialog into a month picker. The Holo theme gives the spinner layout, the
 * calendar view is switched off, and hideColumn removes the day spinner by its framework id. The
 * title is rebuilt on every change, and subclasses override showTitle and hide further columns.
 */
package com.garlarel.westernelectric.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选月份的日期对话框：滚轮式 DatePicker 去掉“日”一列，选定后仍通过 OnDateSetListener 返回
 * 年、月（日为打开时传入的值）。
 */
public class MonPickerDialog extends DatePickerDialog {

    public MonPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        // Holo 主题下 DatePicker 是滚轮模式，才有可隐藏的年、月、日三列
        super(context, AlertDialog.THEME_HOLO_LIGHT, callBack, year, monthOfYear, dayOfMonth);
        getDatePicker().setCalendarViewShown(false);
        hideColumn("day");
        showTitle(year, monthOfYear);
    }

    /**
     * 按系统布局里的 id（"day"、"month"）隐藏滚轮的一列
     */
    protected void hideColumn(String name) {
        // The id is looked up in the android package; when no such id or view exists, nothing is
        // hidden.
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        View column = getDatePicker().findViewById(id);
        if (column != null) {
            column.setVisibility(View.GONE);
        }
    }

    protected void showTitle(int year, int monthOfYear) {
        // Months arrive zero-based, so month 0 is shown as 1月.
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        showTitle(year, month);
    }
}
