/*
 * Shows day, month or year history in a single WebView with one progress bar, switched by three
 * radio buttons. onCreate reads only snCode from the Intent and loads just the day chart, with
 * empty time bounds. Each radio click clears fromTime/toTime, reloads its chart without a range,
 * and records the mode in FLAG. One select icon reads FLAG to open the matching date, month or
 * year picker. That picker's listener computes a millisecond window and reloads the same WebView.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.http.ChartUrl;
import com.garlarel.westernelectric.ui.MonPickerDialog;
import com.garlarel.westernelectric.ui.YearPickerDialog;

import java.util.Calendar;

public class IntelligentMeasureTemperature2Activity extends BaseActivity{

    final int DATE_DIALOG = 1;
    final int MONTH_DIALOG = 2;
    final int YEAR_DIALOG = 3;
    private ImageView ivBack;

    private ImageView ivSelect;
    private String snCode;
    private WebView webIntelligentMeasureTemperature;

    private String h2Day;
    private String h2Month;
    private String h2Year;

    /**
     * setString resets these to empty on every mode switch, so a range picked in one mode never
     * carries into another.
     */
    private String fromTime = "";
    private String toTime = "";

    private RadioButton raDay;
    private RadioButton raMonth;
    private RadioButton raYear;

    /**
     * Mode selector: 0 is day, 1 is month, 2 is year. Because it is static, every instance of this
     * activity shares it, which is why onCreate resets it.
     */
    private static int FLAG = 0;

    private TextView tvShowFlag;

    int mYear;
    int mMonth;
    int mDay;

    private ProgressBar pg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_temperature_measurement2);
        // Resets FLAG to match the day chart loaded below.
        FLAG = 0;

        Intent intent = getIntent();
        snCode = intent.getStringExtra("snCode");

        // Only the day URL is built here. h2Month and h2Year stay null until their radio button is
        // clicked or a picker sets them.
        h2Day = setDate(snCode, fromTime, toTime);

        initView();
        initListener();

        webDay(webIntelligentMeasureTemperature, h2Day, pg);

        // Today's date seeds the pickers. It is set after the first load but before any click can
        // open a dialog.
        Calendar c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);
    }

    /**
     * The Activity creates each dialog only on the first showDialog for its id and reuses it after
     * that. The picker therefore starts at the date held on that first open. Unknown ids return
     * null.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
            case MONTH_DIALOG:
                return new MonPickerDialog(this, mMonthListener, mYear, mMonth, mDay);
            case YEAR_DIALOG:
                return new YearPickerDialog(this, mYearListener, mYear, mMonth, mDay);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            getDateTime();
        }
    };

    /**
     * Keeps year and month only; the day argument is ignored and mDay is unchanged.
     */
    private DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            getMonthTime();
        }
    };

    /**
     * Keeps the year only; mMonth and mDay keep their previous values.
     */
    private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            getYearTime();
        }
    };

    /**
     * One-day window. For example, mYear 2024, mMonth 0 and mDay 9 produce "2024-1-9", and toTime
     * is getDate's value plus 86400000 ms. mMonth is zero-based, hence the +1.
     */
    private void getDateTime() {
        String time = mYear + "-" + (mMonth + 1) + "-" + mDay;
        long dateTime = getDate(time);
        fromTime = String.valueOf(dateTime);
        toTime = String.valueOf(dateTime + 86400000);
        h2Day = setDate(snCode, fromTime, toTime);
        webDay(webIntelligentMeasureTemperature, h2Day, pg);
    }

    private void getMonthTime() {
        String time = mYear + "-" + (mMonth + 1);
        long dateTime = getMonth(time);
        fromTime = String.valueOf(dateTime);
        // The long cast prevents int overflow, since 86400000 × 31 = 2678400000 exceeds
        // Integer.MAX_VALUE. getMonthDays gets the zero-based month.
        toTime = String.valueOf(dateTime + (long)86400000*getMonthDays(mYear, mMonth));
        h2Month = setMonth(snCode, fromTime, toTime);
        webMonth(webIntelligentMeasureTemperature, h2Month, pg);
    }

    private void getYearTime() {
        String time = mYear+"";
        long dateTime = getYear(time);
        fromTime = String.valueOf(dateTime);
        // Fixed span of 365 × 86400000 = 31536000000 ms from getYear's value.
        toTime = String.valueOf(dateTime + (long)86400000*365);
        h2Year = setYear(snCode, fromTime, toTime);
        webYear(webIntelligentMeasureTemperature, h2Year, pg);
    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the picker that matches the current mode. Any FLAG value other than 0, 1 or 2
        // opens nothing.
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FLAG == 0){
                    showDialog(DATE_DIALOG);
                }else if(FLAG == 1){
                    showDialog(MONTH_DIALOG);
                }else if(FLAG == 2){
                    showDialog(YEAR_DIALOG);
                }
            }
        });

        // All three radio handlers follow the same order: clear the range, relabel, rebuild the
        // URL with empty bounds, load it, then set FLAG. Switching mode therefore always shows the
        // unbounded chart, even if a range had been picked before.
        raDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setString();
                tvShowFlag.setText("日数据");
                h2Day = setDate(snCode, fromTime, toTime);
                webDay(webIntelligentMeasureTemperature, h2Day, pg);
                FLAG = 0;
            }
        });

        raMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setString();
                tvShowFlag.setText("月数据");
                h2Month = setMonth(snCode, fromTime, toTime);
                webMonth(webIntelligentMeasureTemperature, h2Month, pg);
                FLAG = 1;
            }
        });

        raYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setString();
                tvShowFlag.setText("年数据");
                h2Year = setYear(snCode, fromTime, toTime);
                webYear(webIntelligentMeasureTemperature, h2Year, pg);
                FLAG = 2;
            }
        });
    }

    /**
     * Must run after setContentView and before initListener, which attaches handlers to these
     * views.
     */
    private void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("智能测温");

        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        tvShowFlag = (TextView) findViewById(R.id.tv_show_flag);

        raDay = (RadioButton) findViewById(R.id.ra_day);
        raMonth = (RadioButton) findViewById(R.id.ra_month);
        raYear = (RadioButton) findViewById(R.id.ra_year);

        ivSelect = (ImageView) findViewById(R.id.iv_select);

        // The day, month and year charts all load into this one WebView, so each load replaces the
        // previous chart.
        webIntelligentMeasureTemperature = (WebView) findViewById(R.id.web_intelligent_measure_temperature);
        pg = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * The wrappers differ only in the ChartUrl method used. Each passes the fixed final argument
     * "2".
     */
    private String setDate(String snCode, String fromTime, String toTime) {
        return ChartUrl.setIntelligentDate(snCode, fromTime, toTime, "2");
    }

    private String setMonth(String snCode, String fromTime, String toTime) {
        return ChartUrl.setIntelligentMonth(snCode, fromTime, toTime, "2");
    }

    private String setYear(String snCode, String fromTime, String toTime) {
        return ChartUrl.setIntelligentYear(snCode, fromTime, toTime, "2");
    }

    /**
     * Clears both bounds. Only the radio handlers call it, right before rebuilding a URL.
     */
    private void setString(){
        fromTime = "";
        toTime = "";
    }
}
