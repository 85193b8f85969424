/*
 * Shows a device's day, month and year history charts in three WebViews, each with its own
 * ProgressBar, under a title taken from the title extra. onCreate first loads all three charts
 * with empty from and to times, because those field initializers have already run. It then records
 * today's date in mYear, mMonth and mDay. The three calendar buttons open managed dialogs by id,
 * and each dialog's listener stores the picked parts and derives a millisecond window through
 * getDate, getMonth or getYear. It then rebuilds that chart's URL and reloads only that WebView;
 * fromTime and toTime are shared and hold whichever window was picked last.
 */
package com.garlarel.westernelectric.chart;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.http.ChartUrl;
import com.garlarel.westernelectric.ui.MonPickerDialog;
import com.garlarel.westernelectric.ui.YearPickerDialog;

import java.util.Calendar;

public class MstActivity extends BaseActivity {

    private ImageView ivBack;
    private String snCode;
    private String title;
    private String h2Day;
    private String h2Month;
    private String h2Year;
    private ImageView ivDaySelect;
    private ImageView ivMonthSelect;
    private ImageView ivYearSelect;
    private WebView webH2Day;
    private WebView webH2Month;
    private WebView webH2Year;

    int mYear;
    int mMonth;
    int mDay;
    private ProgressBar pg1;
    private ProgressBar pg2;
    private ProgressBar pg3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h2);
        //显示webview中的图表的页面
        Intent intent = getIntent();
        snCode = intent.getStringExtra("snCode");
        title = intent.getStringExtra("title");

        //获取图表数据url
        h2Day = setDate(snCode, fromTime, toTime);
        h2Month = setMonth(snCode, fromTime, toTime);
        h2Year = setYear(snCode, fromTime, toTime);

        initview();
        initListener();

        //将图表数据的网址加载在webview中并加载图表
        webDay(webH2Day, h2Day,pg1);
        webMonth(webH2Month, h2Month,pg2);
        webYear(webH2Year, h2Year,pg3);

        //获取系统的日期
        //年
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        //月
        mMonth = calendar.get(Calendar.MONTH);
        //日
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    //加载dialog
    final int DATE_DIALOG = 1;
    final int MONTH_DIALOG = 2;
    final int YEAR_DIALOG = 3;
    /**
     * Builds a dialog the first time showDialog is called with an id, and the activity then reuses
     * that instance, so its opening date comes from mYear, mMonth and mDay at that first call.
     * Unknown ids return null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:// 返回一个DatePickerDialog对象，并且设置了监听器
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        mdateListener, mYear, mMonth, mDay);
                return datePickerDialog;
            case MONTH_DIALOG:
                MonPickerDialog monPickerDialog = new MonPickerDialog(this,
                        mMonthListener, mYear, mMonth, mDay);
                return monPickerDialog;
            case YEAR_DIALOG:
                YearPickerDialog yearPickerDialog = new YearPickerDialog(this,
                        mYearListener, mYear, mMonth, mDay);
                return yearPickerDialog;
        }
        return null;
    }

    private String fromTime ="";
    private String toTime = "";
    //多一年（365天）
    private Long oneYear = 365 * 24 * 60 * 60 * 1000L;//31536000000L
    //返回选择时间并刷新webview图表
    DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            getDateTime();
        }
    };
    private void getDateTime() {
        // mMonth is zero-based, as DatePicker and Calendar report it, so one is added: month index
        // 0 with day 5 yields "year-1-5". The window is one day: toTime is fromTime plus
        // 86,400,000 ms, which fits in an int before it is added to the Long.
        Long d = getDate(mYear + "-" +(mMonth+1) + "-" + mDay);
        fromTime = String.valueOf(d);
        toTime = String.valueOf(d + 24 * 60 * 60 * 1000);
        h2Day = setDate(snCode, fromTime, toTime);
        webDay(webH2Day, h2Day,pg1);
    }

    DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            // The day argument is ignored; the month chart needs only the year and month.
            getMonthTime();
        }
    };
    private void getMonthTime() {
        // getMonth receives "year-month" with the month made one-based; for a 30-day month the
        // span added is 30 × 86,400,000 = 2,592,000,000 ms, which is beyond int range.
        Long d = getMonth(mYear + "-" + (mMonth+1));
        fromTime = String.valueOf(d);
        // The window is the month's length in days. The trailing 1000L keeps the product in long.
        toTime = String.valueOf(d + getMonthDays(mYear, mMonth) * 24 * 60 * 60 * 1000L);
        h2Month = setMonth(snCode, fromTime, toTime);
        webMonth(webH2Month, h2Month,pg2);
    }

    DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the year is used; mMonth and mDay keep their earlier values.
            mYear = year;
            getYearTime();
        }
    };
    private void getYearTime() {
        Long d = getYear(mYear + "");
        fromTime = String.valueOf(d);
        // The year window is always 365 days (31,536,000,000 ms) from getYear's result, whatever
        // the year.
        toTime = String.valueOf(d + oneYear);
        h2Year = setYear(snCode, fromTime, toTime);
        webYear(webH2Year, h2Year,pg3);
    }


    private void initListener() {
     //返回
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //天选择按钮
        ivDaySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showDialog goes through onCreateDialog with DATE_DIALOG, whose dialog reports
                // back through mdateListener.
                showDialog(DATE_DIALOG);
            }
        });

        //月选择按钮
        ivMonthSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(MONTH_DIALOG);
            }
        });

        //年选择按钮
        ivYearSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(YEAR_DIALOG);
            }
        });
    }

    private void initview() {
     //顶部显示标题的控件
        TextView tvTitle = findViewById(R.id.tv_title);
        // The title comes straight from the intent extra, with a fixed suffix appended.
        tvTitle.setText(title+"历史数据");
        //返回键
        ivBack = findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        //日历按钮
        ivDaySelect = findViewById(R.id.iv_day_select);
        ivMonthSelect = findViewById(R.id.iv_month_select);
        ivYearSelect = findViewById(R.id.iv_year_select);

        //呈现历史数据在webview的控件
        webH2Day = findViewById(R.id.web_h2_day);
        webH2Month = findViewById(R.id.web_h2_month);
        webH2Year = findViewById(R.id.web_h2_year);
        pg1 = (ProgressBar)findViewById(R.id.progressBar1);
        pg2 = (ProgressBar)findViewById(R.id.progressBar2);
        pg3 = (ProgressBar)findViewById(R.id.progressBar3);
    }

    /**
     * All three URL builders pass the same fixed code "18" to ChartUrl; only the period kind and
     * the window differ between them.
     */
    private String setDate(String sn_code,String fromTime,String toTime) {
        return ChartUrl.setDate(sn_code,fromTime,toTime,"18");
    }

    private String setMonth(String sn_code,String fromTime,String toTime) {
        return ChartUrl.setMonth(sn_code,fromTime,toTime,"18");
    }

    private String setYear(String sn_code,String fromTime,String toTime) {
        return ChartUrl.setYear(sn_code,fromTime,toTime,"18");
    }
}
