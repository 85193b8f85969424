/*
 * Shows temperature-measurement history as three charts at once, one WebView and progress bar each
 * for day, month and year. onCreate reads only snCode from the Intent, so the title is fixed. It
 * builds the three ChartUrl intelligent URLs with empty time bounds and loads all of them. Each
 * select icon opens its picker. The picker's listener writes the choice into mYear/mMonth/mDay,
 * computes a millisecond range into the shared fromTime/toTime, and reloads only the matching
 * chart.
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

public class IntelligentMeasureTemperatureActivity extends BaseActivity{

    /**
     * Dialog ids shared by showDialog and onCreateDialog; the three values must stay distinct.
     */
    final int DATE_DIALOG = 1;
    final int MONTH_DIALOG = 2;
    final int YEAR_DIALOG = 3;
    private ImageView ivBack;
    private ImageView ivDaySelect;
    private ImageView ivMonthSelect;
    private ImageView ivYearSelect;
    private String snCode;
    private WebView webH2Day;
    private WebView webH2Month;
    private WebView webH2Year;

    private String h2Day;
    private String h2Month;
    private String h2Year;

    /**
     * Empty until a picker runs, so the first URLs have no range. Every picker overwrites both, so
     * they always reflect the most recent pick of any kind.
     */
    private String fromTime = "";
    private String toTime = "";

    private ProgressBar pg1;
    private ProgressBar pg2;
    private ProgressBar pg3;

    /**
     * Picker state, with mMonth zero-based as Calendar returns it. It is seeded with today's date
     * at the end of onCreate.
     */
    int mYear;
    int mMonth;
    int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_temperature_measurement);

        Intent intent = getIntent();
        snCode = intent.getStringExtra("snCode");

        h2Day = setDate(snCode, fromTime, toTime);
        h2Month = setMonth(snCode, fromTime, toTime);
        h2Year = setYear(snCode, fromTime, toTime);

        initview();
        initListener();

        webDay(webH2Day, h2Day, pg1);
        webMonth(webH2Month, h2Month, pg2);
        // Writes the initial month URL through the inherited log method.
        log("------------------------0"+h2Month);
        webYear(webH2Year, h2Year, pg3);

        Calendar c = Calendar.getInstance();
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mMonth = c.get(Calendar.MONTH);
        mYear = c.get(Calendar.YEAR);
    }

    /**
     * Called only on the first showDialog for each id; the dialog is reused afterwards. Its
     * starting date is the one held at that first open. Unknown ids return null.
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
     * Takes year and month only; mDay is left unchanged.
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
     * Takes the year only; mMonth and mDay keep their values.
     */
    private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            getYearTime();
        }
    };

    /**
     * One-day window. For example, 2023, zero-based month 11 and day 31 give "2023-12-31", and
     * toTime is getDate's result plus 86400000 ms.
     */
    private void getDateTime() {
        String time = mYear + "-" + (mMonth + 1) + "-" + mDay;
        long dateTime = getDate(time);
        fromTime = String.valueOf(dateTime);
        toTime = String.valueOf(dateTime + 86400000);
        h2Day = setDate(snCode, fromTime, toTime);
        webDay(webH2Day, h2Day, pg1);
    }

    private void getMonthTime() {
        String time = mYear + "-" + (mMonth + 1);
        long dateTime = getMonth(time);
        fromTime = String.valueOf(dateTime);
        // Multiplying as long avoids int overflow, since 86400000 × 28 = 2419200000 already
        // exceeds Integer.MAX_VALUE. getMonthDays receives the zero-based month.
        toTime = String.valueOf(dateTime + (long)86400000*getMonthDays(mYear, mMonth));
        h2Month = setMonth(snCode, fromTime, toTime);
        webMonth(webH2Month, h2Month, pg2);
    }

    private void getYearTime() {
        String time = mYear+"";
        long dateTime = getYear(time);
        fromTime = String.valueOf(dateTime);
        // Always 365 days: 31536000000 ms added to getYear's value.
        toTime = String.valueOf(dateTime + (long)86400000*365);
        h2Year = setYear(snCode, fromTime, toTime);
        webYear(webH2Year, h2Year, pg3);
    }

    /**
     * Each select icon opens its own dialog. The back icon finishes the activity.
     */
    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        ivDaySelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG);
            }
        });
        ivMonthSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(MONTH_DIALOG);
            }
        });
        ivYearSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(YEAR_DIALOG);
            }
        });
    }

    /**
     * Must follow setContentView and precede initListener, which uses these fields.
     */
    private void initview() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("智能测温");

        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        ivDaySelect = (ImageView) findViewById(R.id.iv_day_select);
        ivMonthSelect = (ImageView) findViewById(R.id.iv_month_select);
        ivYearSelect = (ImageView) findViewById(R.id.iv_year_select);

        webH2Day = (WebView) findViewById(R.id.web_h2_day);
        webH2Month = (WebView) findViewById(R.id.web_h2_month);
        webH2Year = (WebView) findViewById(R.id.web_h2_year);

        pg1 = (ProgressBar) findViewById(R.id.progressBar1);
        pg2 = (ProgressBar) findViewById(R.id.progressBar2);
        pg3 = (ProgressBar) findViewById(R.id.progressBar3);
    }

    /**
     * The wrappers differ only in the ChartUrl method called. All pass the fixed final argument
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
}
