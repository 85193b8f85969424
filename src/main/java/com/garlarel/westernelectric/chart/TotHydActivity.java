/*
 * Shows three web-rendered charts for the device named by the "snCode" intent extra: one for a
 * day, one for a month and one for a year. onCreate builds each chart's URL through ChartUrl with
 * an empty time range, then loads it into its WebView together with a progress bar. Tapping a
 * selector icon opens a picker dialog. The picker's listener stores the chosen year, month and day
 * in shared fields, works out a millisecond start and end, rebuilds that one chart's URL and
 * reloads only that chart. fromTime and toTime are shared by all three charts and hold whatever
 * the last picker wrote.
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

public class TotHydActivity extends BaseActivity {

    private ImageView ivDaySelect;
    private ImageView ivMonthSelect;
    private ImageView ivYearSelect;
    private WebView webH2Day;
    private WebView webH2Month;
    private WebView webH2Year;

    /**
     * Current chart URL for each period; each one is rebuilt from fromTime and toTime when its own
     * picker reports a choice.
     */
    private String h2Day;
    private String h2Month;
    private String h2Year;

    /**
     * These stay empty until a picker is used, so the first load of all three charts passes empty
     * start and end values to ChartUrl.
     */
    private String fromTime="";
    private String toTime="";

    /**
     * Selected date, seeded from the current date at the end of onCreate and used as each picker's
     * initial value. mMonth is zero-based like Calendar.MONTH, so it is shifted by one when
     * formatted.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog; they must stay distinct for
     * the switch to pick the right dialog.
     */
    final int DATE_DIALOG = 1;
    final int MONTH_DIALOG = 2;
    final int YEAR_DIALOG = 3;


    /**
     * Each progress bar is handed to a web load together with one WebView: pg1 with the day chart,
     * pg2 with the month chart and pg3 with the year chart.
     */
    private ProgressBar pg1;
    private ProgressBar pg2;
    private ProgressBar pg3;
    private String snCode;
    private String title;
    private ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h2);

        Intent intent = getIntent();
        snCode = intent.getStringExtra("snCode");
        title = intent.getStringExtra("title");

        // fromTime and toTime are still empty here, so these first URLs carry no time range.
        h2Day = setDate(snCode,fromTime,toTime);
        h2Month = setMonth(snCode,fromTime,toTime);
        h2Year = setYear(snCode,fromTime,toTime);


        // initview must run before initListener and the web loads, because both use the views that
        // initview looks up.
        initview();
        initListener();

        webDay(webH2Day,h2Day,pg1);
        webMonth(webH2Month,h2Month,pg2);
        webYear(webH2Year,h2Year,pg3);
        // Seeding the picker date after the loads is enough, because the dialogs are only created
        // once an icon is tapped.
        Calendar c=Calendar.getInstance();
        mYear=c.get(Calendar.YEAR);
        mMonth=c.get(Calendar.MONTH);
        mDay=c.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * Dialogs opened through showDialog are created once per id and then reused, so each picker
     * starts at the year, month and day held when it was first shown. An unknown id returns null.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
          switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mdateListener,
                        mYear, mMonth, mDay);
            case MONTH_DIALOG:
                return new MonPickerDialog(this, mMonthListener,
                        mYear, mMonth, mDay);
            case YEAR_DIALOG:
                return new YearPickerDialog(this, mYearListener,
                        mYear, mMonth, mDay);
        }
        return null;
    }

    /**
     * Day picker: stores all three date parts and refreshes only the day chart.
     */
    private DatePickerDialog.OnDateSetListener mdateListener =
            new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    getDateTime();
                }
            };
    /**
     * Month picker: leaves mDay as it was and refreshes only the month chart.
     */
    private DatePickerDialog.OnDateSetListener mMonthListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        getMonthTime();
                    }
                };
    /**
     * Year picker: changes only mYear; mMonth and mDay keep their earlier values.
     */
    private DatePickerDialog.OnDateSetListener mYearListener =
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        getYearTime();

                    }
                };
    /**
     * Formats the selection as year-month-day with a one-based month; for example, mMonth 2 and
     * mDay 5 give the suffix "-3-5". The long from getDate serves as the start in milliseconds,
     * and the end is 86,400,000 ms (one day) later. Both are stored as decimal strings before the
     * day URL is rebuilt.
     */
    private void getDateTime() {
        String hms = "-"+(mMonth+1)+"-"+mDay;
        long l = getDate(mYear+hms);
        fromTime = l+"";
        long l1 = l+3600*24*1000;
        toTime = l1+"";
        h2Day = setDate(snCode,fromTime,toTime);
        webDay(webH2Day,h2Day,pg1);
    }
    /**
     * Follows the same pattern as getDateTime at month level. The string carries only the year and
     * the one-based month, and getMonthDays receives the zero-based mMonth.
     */
    private void getMonthTime() {
        String hms = "-"+(mMonth+1);
        long l = getMonth(mYear+hms);
        fromTime = l+"";
        // The window is the month's length in days. 2,592,000,000 ms exceeds the int range, so the
        // long literal is needed.
        long l1 = l+3600L*24*1000*getMonthDays(mYear, mMonth);
        toTime = l1+"";
        h2Month = setMonth(snCode,fromTime,toTime);
        webMonth(webH2Month,h2Month,pg2);
    }
    /**
     * Starts from getYear on the bare year, and the end is a fixed 365 days later: 31,536,000,000
     * ms. That value exceeds the int range, so the 3600L literal keeps the product a long.
     */
    private void getYearTime() {
        long l = getYear(mYear+"");
        fromTime = l+"";
        long l1 = l+3600L*24*1000*365;
        toTime = l1+"";
        h2Year = setYear(snCode,fromTime,toTime);
        webYear(webH2Year,h2Year,pg3);
    }

    /**
     * The back icon finishes the activity. Each selector icon opens its dialog through showDialog,
     * which reaches onCreateDialog with the matching id.
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivDaySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });
        ivMonthSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(MONTH_DIALOG);
            }
        });
        ivYearSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(YEAR_DIALOG);
            }
        });
    }

    /**
     * Sets the header to the "title" extra followed by a fixed suffix, then looks up every view
     * this class uses. If the extra is absent, string concatenation makes the header start with
     * "null".
     */
    private void initview() {
        ((TextView)findViewById(R.id.tv_title)).setText(title+"历史数据");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        ivDaySelect = (ImageView) findViewById(R.id.iv_day_select);
        ivMonthSelect = (ImageView) findViewById(R.id.iv_month_select);
        ivYearSelect = (ImageView) findViewById(R.id.iv_year_select);

        webH2Day = (WebView)findViewById(R.id.web_h2_day);
        webH2Month = (WebView)findViewById(R.id.web_h2_month);
        webH2Year = (WebView)findViewById(R.id.web_h2_year);

        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        pg2 = (ProgressBar) findViewById(R.id.progressBar2);
        pg3 = (ProgressBar) findViewById(R.id.progressBar3);



    }
    /**
     * The three URL builders differ only in which ChartUrl method they call. Each passes the
     * device code, the range and the same fixed fourth argument "16".
     */
    private String setDate(String snCode,String from,String to) {
        return ChartUrl.setDate(snCode, from, to,"16");
    }

    private String setMonth(String snCode,String from,String to) {
        return ChartUrl.setMonth(snCode, from, to,"16");
    }
    private String setYear(String snCode,String from,String to) {
        return ChartUrl.setYear(snCode, from, to,"16");
    }

}
