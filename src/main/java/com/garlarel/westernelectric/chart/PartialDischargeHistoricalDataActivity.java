/*
 * Shows historical partial-discharge charts for one device in three WebViews, one each for a day,
 * a month and a year range. onCreate reads the device code and channel number from the Intent,
 * builds one chart URL per range through ChartUrl, and hands each URL with its WebView and
 * ProgressBar to the inherited webDay, webMonth and webYear. The three radio buttons pick a
 * measure by setting the shared pass prefix and FLAG. The picker dialogs later reuse both to
 * rebuild only the chart for the range chosen. fromTime and toTime are shared by all three ranges.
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

public class PartialDischargeHistoricalDataActivity extends BaseActivity {

    private ImageView ivBack;
    private String snCode;
    /**
     * Channel number from the Intent, 1 if the extra is absent; the URL builders append it to the
     * prefix, so passx with passNum 1 gives "pass_x_1".
     */
    private int passNum;
    private RadioButton raDischargeCapacity, raPhase, raPulseNum;
    private WebView webPartialDay, webPartialMonth, webPartialYear;
    private ImageView ivDaySelect, ivMonthSelect, ivYearSelect;
    private ProgressBar pg1,pg2,pg3;
    /**
     * Chart URLs last built for each range; each is rebuilt before its WebView is refreshed.
     */
    private String partialDay,partialMonth,partialYear;
    private static int FLAG=0;//0: phase, 1: discharge capacity, 2: pulse count
    /**
     * pass holds the prefix of the selected measure: passx for phase, passf for discharge
     * capacity, passm for pulse count. Like FLAG it is static, so its value belongs to the class
     * rather than to each activity instance.
     */
    private static String pass="",passx="pass_x_",passm="pass_m_",passf="pass_f_";


    /**
     * Ids passed to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG = 1;
    final int MONTH_DIALOG = 2;
    final int YEAR_DIALOG = 3;
    /**
     * Empty until a picker is used; the radio buttons clear them again through setString, so a
     * measure switch reloads all three charts with no time range.
     */
    private String fromTime = "";
    private String toTime = "";
    /**
     * Date that seeds the pickers; the month is 0-based as in Calendar, so the range methods add 1
     * when building strings.
     */
    int mYear;
    int mMonth;
    int mDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patial_discharge_historical_data);

        Intent intent=getIntent();
        passNum=intent.getIntExtra("passNum",1);
        snCode=intent.getStringExtra("snCode");
        // initview must run first, because initListener and initData use the views it looks up and
        // would hit null fields otherwise.
        initview();
        initListener();
        initData();
        // Seeds mYear, mMonth and mDay with today before any picker can be opened.
        setTimeFormat();
    }


    private void setTimeFormat() {
        Calendar calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initData() {
        // The first load uses the phase measure with x parameter "2" and empty times, the same as
        // tapping raPhase.
        pass=passx;
        partialDay=setDate(snCode,fromTime,toTime,"2",pass);
        partialMonth=setMonth(snCode,fromTime,toTime,"2",pass);
        partialYear=setYear(snCode,fromTime,toTime,"2",pass);
        webDay(webPartialDay, partialDay, pg1);
        webMonth(webPartialMonth, partialMonth, pg2);
        webYear(webPartialYear, partialYear, pg3);
        FLAG=0;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Android's showDialog calls this only the first time for each id and reuses that dialog,
        // so the current mYear, mMonth and mDay seed only the first opening.
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mdateListener, mYear, mMonth,
                        mDay);
            case MONTH_DIALOG:
                return new MonPickerDialog(PartialDischargeHistoricalDataActivity.this, mMonthListener, mYear, mMonth,
                        mDay);
            case YEAR_DIALOG:
                return new YearPickerDialog(PartialDischargeHistoricalDataActivity.this, mYearListener, mYear, mMonth,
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
        // The span is one day: 1*1000*60*60*24 = 86,400,000 ms, which fits an int. FLAG picks the
        // x parameter "2", "4" or "6" to match the button last tapped, and pass keeps its prefix.
        long start = getDate(mYear + "-" + (mMonth + 1) + "-" + mDay);
        fromTime = String.valueOf(start);
        toTime = String.valueOf(start + 1 * 1000 * 60 * 60 * 24);
        if (FLAG==0){
            partialDay=setDate(snCode,fromTime,toTime,"2",pass);
        }else if (FLAG==1){
            partialDay=setDate(snCode,fromTime,toTime,"4",pass);
        }else if (FLAG==2){
            partialDay=setDate(snCode,fromTime,toTime,"6",pass);
        }
        webDay(webPartialDay, partialDay, pg1);

    }

    private DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            // Only year and month are taken; mDay keeps its last value.
            getMonthTime();
        }
    };

    private void getMonthTime() {
        long start = getMonth(mYear + "-" + (mMonth + 1));
        fromTime = String.valueOf(start);
        // The l suffix applies only at the last step: 31*1000*60*60 = 111,600,000 fits an int,
        // then *24 as long gives 2,678,400,000, which would overflow an int. The range is the
        // month's length in days.
        toTime = String.valueOf(start + getMonthDays(mYear, mMonth) * 1000 * 60 * 60 * 24l);
        // Same FLAG mapping as the day chart: 0 to "2", 1 to "4", 2 to "6".
        if (FLAG==0){
            partialMonth=setMonth(snCode,fromTime,toTime,"2",pass);
        }else if (FLAG==1){
            partialMonth=setMonth(snCode,fromTime,toTime,"4",pass);
        }else if (FLAG==2){
            partialMonth=setMonth(snCode,fromTime,toTime,"6",pass);
        }
        webMonth(webPartialMonth, partialMonth, pg2);
    }

    private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            // Only the year is taken from the picker.
            getYearTime();
        }
    };

    private void getYearTime() {
        long start = getYear(mYear + "");
        fromTime = String.valueOf(start);
        // The span is a fixed 365 days: 365*1000*60*60 = 1,314,000,000 still fits an int, and the
        // long 24 makes the product 31,536,000,000.
        toTime = String.valueOf(start + 365 * 1000 * 60 * 60 * 24l);

        // For the year chart, FLAG 1 maps to "6" and FLAG 2 to "4", the same pairing the radio
        // buttons use for their year URLs.
        if (FLAG==0){
            partialYear=setYear(snCode,fromTime,toTime,"2",pass);
        }else if (FLAG==1){
            partialYear=setYear(snCode,fromTime,toTime,"6",pass);
        }else if (FLAG==2){
            partialYear=setYear(snCode,fromTime,toTime,"4",pass);
        }
        webYear(webPartialYear, partialYear, pg3);
    }

    private void initListener() {
        // The activity itself handles the back button through its onClick below.
        ivBack.setOnClickListener(this);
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
        raPhase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each measure button clears the time range, sets pass and rebuilds all three
                // charts. FLAG is set last, so later picker choices use the same measure.
                setString();
                pass=passx;
                partialDay=setDate(snCode,fromTime,toTime,"2",pass);
                partialMonth=setMonth(snCode,fromTime,toTime,"2",pass);
                partialYear=setYear(snCode,fromTime,toTime,"2",pass);
                webDay(webPartialDay,partialDay,pg1);
                webMonth(webPartialMonth,partialMonth,pg2);
                webYear(webPartialYear,partialYear,pg3);
                FLAG=0;

            }
        });

        raDischargeCapacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setString();
                pass=passf;
                partialDay=setDate(snCode,fromTime,toTime,"4",pass);
                partialMonth=setMonth(snCode,fromTime,toTime,"4",pass);
                partialYear=setYear(snCode,fromTime,toTime,"6",pass);
                webDay(webPartialDay,partialDay,pg1);
                webMonth(webPartialMonth,partialMonth,pg2);
                webYear(webPartialYear,partialYear,pg3);
                FLAG=1;
            }
        });

        raPulseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setString();
                pass=passm;
                partialDay=setDate(snCode,fromTime,toTime,"6",pass);
                partialMonth=setMonth(snCode,fromTime,toTime,"6",pass);
                partialYear=setYear(snCode,fromTime,toTime,"4",pass);
                webDay(webPartialDay,partialDay,pg1);
                webMonth(webPartialMonth,partialMonth,pg2);
                webYear(webPartialYear,partialYear,pg3);
                FLAG=2;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon closes the activity.
            case R.id.iv_life:
                finish();

            default:
                break;
        }
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("局部放电监测历史数据");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        ivDaySelect=(ImageView)findViewById(R.id.iv_day_select);
        ivMonthSelect=(ImageView)findViewById(R.id.iv_month_select);
        ivYearSelect=(ImageView)findViewById(R.id.iv_year_select);
        webPartialDay=(WebView)findViewById(R.id.web_patial_day);
        webPartialMonth = (WebView)findViewById(R.id.web_patial_month);
        webPartialYear = (WebView)findViewById(R.id.web_patial_year);
        pg1=(ProgressBar)findViewById(R.id.progressBar1) ;
        pg2=(ProgressBar)findViewById(R.id.progressBar2) ;
        pg3=(ProgressBar)findViewById(R.id.progressBar3) ;
        raPhase=(RadioButton)findViewById(R.id.ra_phase);
        raDischargeCapacity=(RadioButton)findViewById(R.id.ra_discharge_capacity);
        raPulseNum=(RadioButton)findViewById(R.id.ra_pulse_num);

    }



    private String setDate(String snCode, String starttime, String endtime, String xParameter, String yParameter ){
        // yParameter+passNum joins prefix and channel, so "pass_f_" with passNum 2 gives
        // "pass_f_2". The three builders differ only in the ChartUrl method they call.
        String url = ChartUrl.setPartialDate(snCode, starttime, endtime, xParameter, yParameter+passNum);
        return url;
    }
    private String setMonth(String snCode, String starttime, String endtime, String xParameter, String yParameter ){
        String url = ChartUrl.setPartialMonth(snCode, starttime, endtime, xParameter, yParameter+passNum);
        return url;
    }
    private String setYear(String snCode, String starttime, String endtime, String xParameter, String yParameter ){
        String url = ChartUrl.setPartialYear(snCode, starttime, endtime, xParameter, yParameter+passNum);
        return url;
    }
    private void setString(){
        // Resetting both to empty removes any picked range from the next URLs built.
        fromTime = "";
        toTime = "";
    }
}
