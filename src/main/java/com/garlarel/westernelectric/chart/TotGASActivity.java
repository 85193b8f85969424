/*
 * Shows the history of one gas reading for a device in three WebViews covering a day, a month and
 * a year. onCreate builds all three ChartUrl URLs with empty times, so the first load carries no
 * range. It then hands each URL with its WebView and ProgressBar to the inherited webDay, webMonth
 * and webYear. Each picker dialog writes its choice into mYear, mMonth and mDay, turns it into
 * start and end values in fromTime and toTime, and rebuilds only the chart for its own range.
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

public class TotGASActivity extends BaseActivity {

    private ImageView ivBack;
    /**
     * Device code and title from the Intent; the title is shown in the header with a fixed suffix.
     */
    private String snCode,title;
    private ImageView ivDaySelect, ivMonthSelect, ivYearSelect;
    private WebView webH2Day, webH2Month, webH2Year;
    private String h2Day,h2Month,h2Year;
    private ProgressBar pg1,pg2,pg3;

    /**
     * Ids given to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG = 1;
    final int MONTH_DIALOG = 2;
    final int YEAR_DIALOG = 3;
    /**
     * Shared by all three ranges and overwritten by whichever picker was used last; empty until
     * then.
     */
    private String fromTime = "";
    private String toTime = "";
    int mYear;
    int mMonth;
    int mDay;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h2);

        Intent intent=getIntent();
        snCode=intent.getStringExtra("snCode");
        title=intent.getStringExtra("title");

        // The URLs can be built before initview because they depend only on the Intent values. The
        // web calls must wait until initview has found the views.
        h2Day=setDate(snCode,fromTime,toTime);
        h2Month=setMonth(snCode,fromTime,toTime);
        h2Year=setYear(snCode,fromTime,toTime);

        initview();
        initListener();
        webDay(webH2Day, h2Day, pg1);
        webMonth(webH2Month,h2Month,pg2);
        webYear(webH2Year,h2Year,pg3);
        // Today's date seeds the pickers; Calendar months are 0-based.
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog creates each dialog once per id and reuses it, so these seed values apply
        // only on the first opening.
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mdateListener, mYear, mMonth,
                        mDay);
            case MONTH_DIALOG:
                return new MonPickerDialog(TotGASActivity.this, mMonthListener, mYear, mMonth,
                        mDay);
            case YEAR_DIALOG:
                return new YearPickerDialog(TotGASActivity.this, mYearListener, mYear, mMonth,
                        mDay);
        }

        return null;
    }

    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            getDateTime();
        }
    };

    private void getDateTime() {
        // mMonth is 0-based, hence the +1 in the string. The end is one day later, 86,400,000 ms,
        // small enough for int arithmetic.
        long start = getDate(mYear + "-" + (mMonth + 1) + "-" + mDay);
        fromTime = String.valueOf(start);
        toTime = String.valueOf(start + 1 * 1000 * 60 * 60 * 24);
        h2Day=setDate(snCode,fromTime,toTime);
        webDay(webH2Day,h2Day,pg1);

    }

    private DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // mDay is left unchanged by the month picker.
            mYear = year;
            mMonth = monthOfYear;
            getMonthTime();
        }
    };

    private void getMonthTime() {
        long start = getMonth(mYear + "-" + (mMonth + 1));
        fromTime = String.valueOf(start);
        // The long suffix comes last: 31*1000*60*60 = 111,600,000 is an int, then *24 as long
        // gives 2,678,400,000, past the int limit. The range is the month's length in days.
        toTime = String.valueOf(start + getMonthDays(mYear, mMonth) * 1000 * 60 * 60 * 24l);
        // Only the month chart is rebuilt; the day and year charts keep their last URLs.
        h2Month=setMonth(snCode,fromTime,toTime);
        webMonth(webH2Month,h2Month,pg2);
    }

    private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only the year is used; the month and day from the picker are ignored.
            mYear = year;

            getYearTime();
        }
    };

    private void getYearTime() {
        long start = getYear(mYear + "");
        fromTime = String.valueOf(start);
        // The end is always 365 days after the start: 365*1000*60*60 fits an int, and the trailing
        // long 24 gives 31,536,000,000 ms.
        toTime = String.valueOf(start + 365 * 1000 * 60 * 60 * 24l);
        h2Year=setYear(snCode,fromTime,toTime);
        webYear(webH2Year,h2Year,pg3);
    }



    private void initListener() {
        // The back icon closes the activity.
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



    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title+"历史数据");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        ivDaySelect=(ImageView)findViewById(R.id.iv_day_select);
        ivMonthSelect=(ImageView)findViewById(R.id.iv_month_select);
        ivYearSelect=(ImageView)findViewById(R.id.iv_year_select);
        webH2Day=(WebView)findViewById(R.id.web_h2_day);
        webH2Month = (WebView)findViewById(R.id.web_h2_month);
        webH2Year = (WebView)findViewById(R.id.web_h2_year);
        pg1=(ProgressBar)findViewById(R.id.progressBar1) ;
        pg2=(ProgressBar)findViewById(R.id.progressBar2) ;
        pg3=(ProgressBar)findViewById(R.id.progressBar3) ;
    }



    private String setDate(String snCode, String starttime, String endtime ){
        // Every builder passes the fixed parameter "20"; only the ChartUrl method differs between
        // day, month and year.
        String url = ChartUrl.setDate(snCode, starttime, endtime, "20");
        return url;
    }
    private String setMonth(String snCode, String starttime, String endtime ){
        String url = ChartUrl.setMonth(snCode, starttime, endtime, "20");
        return url;
    }
    private String setYear(String snCode, String starttime, String endtime ){
        String url = ChartUrl.setYear(snCode, starttime, endtime, "20");
        return url;
    }


}
