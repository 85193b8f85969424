/*
 * Shows day, month and year charts in three WebViews for the intent's "snCode", with ChartUrl
 * building each URL using the fixed code "10". onCreate starts with empty time bounds. Each picker
 * stores its selection in mYear/mMonth/mDay, converts it with the inherited
 * getDate/getMonth/getYear into a millisecond window, rebuilds that one URL and reloads its
 * WebView. onStart also reloads all three charts from whichever URLs were built last.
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

public class C2H4Activity extends BaseActivity {
	private String title;

	private WebView webH2Day, webH2Month, webH2Year;
	private ProgressBar pg1, pg2, pg3;
	private ImageView ivBack, ivDaySelect, ivMonthSelect, ivYearSelect;
	private String h2Day, h2Month, h2Year;
	private String snCode;
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * Dialog ids. showDialog passes them on and onCreateDialog switches on them to pick the
	 * matching picker.
	 */
	final int DATE_DIALOG = 1;
	final int MONTH_DIALOG = 2;
	final int YEAR_DIALOG = 3;
	/**
	 * Empty until a picker runs, so the first three URLs go out without a time window. All three
	 * pickers overwrite this shared pair.
	 */
	private String fromTime = "";
	private String toTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h2);
		Intent intent = getIntent();
		snCode = intent.getStringExtra("snCode");
		title = intent.getStringExtra("title");

		h2Day = setDate(snCode, fromTime, toTime);
		h2Month = setMonth(snCode, fromTime, toTime);
		h2Year = setYear(snCode, fromTime, toTime);

		// Views are looked up here first, since the listeners and the web loads that follow
		// dereference them.
		initview();
		initListener();
		webDay(webH2Day, h2Day, pg1);
		webMonth(webH2Month, h2Month, pg2);
		webYear(webH2Year, h2Year, pg3);

		// Only the pickers' initial selection; the loads in onCreate do not depend on it.
		Calendar ca = Calendar.getInstance();
		mYear = ca.get(Calendar.YEAR);
		mMonth = ca.get(Calendar.MONTH);
		mDay = ca.get(Calendar.DAY_OF_MONTH);

	}

	/**
	 * Runs after onCreate and again each time the screen comes back into view. It reloads every
	 * chart from the last URLs, so a chosen window is shown again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		webDay(webH2Day, h2Day, pg1);
		webMonth(webH2Month, h2Month, pg2);
		webYear(webH2Year, h2Year, pg3);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The platform builds each id's dialog on the first showDialog and keeps it, so the m
		// fields only seed the initial date.
		switch (id) {
			case DATE_DIALOG: {
				return new DatePickerDialog(this, mdateListener, mYear, mMonth,
						mDay);
			}
			case MONTH_DIALOG: {
				return new MonPickerDialog(this, mMonthListener, mYear, mMonth,
						mDay);
			}
			case YEAR_DIALOG: {

				return new YearPickerDialog(this, mYearListener, mYear, mMonth,
						mDay);

			}

		}
		// Unmatched ids produce no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
							  int dayOfMonth) {
			// The picker's month is zero-based; formatting below adds 1.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			getDateTime();
		}
	};

	private DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
							  int dayOfMonth) {

			// Only year and month matter here; dayOfMonth is dropped.
			mYear = year;
			mMonth = monthOfYear;

			getMonthTime();
		}
	};
	private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker arg0, int year, int monthOfYear,
							  int dayOfMonth) {
			mYear = year;

			getYearTime();
		}
	};

	private void getDateTime() {

		// Example: 31 December 2023 becomes "2023-12-31", and the day window spans 86,400,000 ms
		// from its start.
		long date = getDate(mYear + "-" + (mMonth + 1) + "-" + mDay);
		fromTime = String.valueOf(date);
		toTime = String.valueOf(date + 1L * 24 * 60 * 60 * 1000);
		h2Day = setDate(snCode, fromTime, toTime);
		webDay(webH2Day, h2Day, pg1);
	}

	private void getMonthTime() {

		// e.g. "2023-12" for December; no day part.
		long date = getMonth(mYear + "-" + (mMonth + 1));

		fromTime = String.valueOf(date);
		// 24L is needed: 2,592,000,000 ms overflows int. The span is the month's real
		// length.
		toTime = String.valueOf(date + getMonthDays(mYear, mMonth) * 24L * 60 * 60 * 1000);
		h2Month = setMonth(snCode, fromTime, toTime);
		webMonth(webH2Month, h2Month, pg2);
	}

	private void getYearTime() {

		long date = getYear("" + mYear);

		fromTime = String.valueOf(date);
		// 365L is required because 365 days of ms (31,536,000,000) exceeds int.
		toTime = String.valueOf(date + 365L * 24 * 60 * 60 * 1000);
		h2Year = setYear(snCode, fromTime, toTime);
		webYear(webH2Year, h2Year, pg3);
	}

	private void initListener() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ivDaySelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(DATE_DIALOG);
			}
		});
		ivMonthSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(MONTH_DIALOG);

			}
		});
		ivYearSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showDialog(YEAR_DIALOG);

			}
		});
	}

	private void initview() {

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// title is used raw, so a missing extra prints as "null" before the suffix.
		tvTitle.setText(title + "历史数据");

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
	 * Thin wrappers around ChartUrl that add this screen's fixed code "10". Only the ChartUrl
	 * method differs between them.
	 */
	private String setDate(String snCode, String fromTime, String toTime) {
		String h2Url = ChartUrl.setDate(snCode, fromTime, toTime, "10");
		return h2Url;
	}

	private String setMonth(String snCode, String fromTime, String toTime) {
		String h2Url = ChartUrl.setMonth(snCode, fromTime, toTime, "10");
		return h2Url;
	}

	private String setYear(String snCode, String fromTime, String toTime) {
		String h2Url = ChartUrl.setYear(snCode, fromTime, toTime, "10");
		return h2Url;
	}

}
