/*
 * Shows three charts for one device in web views (a day, a month and a year view), each with its
 * own progress bar and picker icon. onCreate reads the device code and title from the launching
 * intent, builds the three chart URLs with empty time bounds and loads them, then seeds the picker
 * date from the current calendar. Tapping a picker icon opens the matching dialog. Its listener
 * stores the pick in mYear, mMonth and mDay, turns it into a millisecond window in fromTime and
 * toTime, and rebuilds and reloads only that view's URL. ChartUrl builds all three URLs with the
 * same fixed "8" as the last argument.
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

public class CO2Activity extends BaseActivity {
	private String title;
	private ImageView ivBack;
	// selsetDate
	private ImageView ivDaySelect;
	// selsetMonth
	private ImageView ivMonthSelect;
	// select
	private ImageView ivYearSelect;
	// progressbar1
	private ProgressBar pg1;
	// progressbar2
	private ProgressBar pg2;
	// progressbar3
	private ProgressBar pg3;

	// yyyy
	int mYear;
	// MM
	int mMonth;
	// dd
	int mDay;

	// webviewday
	private WebView webH2Day;
	// webviewmonth
	private WebView webH2Month;
	// webviewyear
	private WebView webH2Year;
	// 开始时间
	private String fromTime = "";
	// 结束时间
	private String toTime = "";
	// url
	private String h2Day;
	// url
	private String h2Month;
	// url
	private String h2Year;

	/**
	 * Device code from the intent extra "snCode"; it goes unchanged into every chart URL, and is
	 * null if the extra is absent.
	 */
	private String snCode;
	/**
	 * Ids passed to showDialog and matched in onCreateDialog; they must stay distinct so each icon
	 * gets its own picker.
	 */
	final int DATE_DIALOG = 1;
	final int MONTH_DIALOG = 2;
	final int YEAR_DIALOG = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h2);
		Intent intent = getIntent();
		snCode = intent.getStringExtra("snCode");
		title = intent.getStringExtra("title");
		// On first load fromTime and toTime still hold their empty initial strings, so these URLs
		// carry no time bounds.
		h2Day = setDate(snCode, fromTime, toTime);
		h2Month = setMonth(snCode, fromTime, toTime);
		h2Year = setYear(snCode, fromTime, toTime);
		// initview must run before initListener and the web loads, since both use the fields it
		// fills; swapping the order would dereference null views.
		initview();
		initListener();

		// webDay, webMonth and webYear are inherited helpers that each take one chart's web view,
		// URL and progress bar.
		webDay(webH2Day, h2Day, pg1);
		webMonth(webH2Month, h2Month, pg2);
		webYear(webH2Year, h2Year, pg3);
		// initial values for the picker dialogs
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is already zero-based, the convention the picker dialogs use, so the +1 -
		// 1 leaves it unchanged.
		mMonth = c.get(Calendar.MONTH) + 1 - 1;
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Android calls this only the first time an id is shown and reuses that dialog afterwards,
		// so each picker starts from mYear, mMonth and mDay as they were at its first opening;
		// other ids get null.
		switch (id) {
		case DATE_DIALOG:
			return new DatePickerDialog(CO2Activity.this, mdateListener, mYear,
					mMonth, mDay);
		case MONTH_DIALOG:
			return new MonPickerDialog(CO2Activity.this, mMonthListener, mYear,
					mMonth, mDay);
		case YEAR_DIALOG:
			return new YearPickerDialog(CO2Activity.this, mYearListener, mYear,
					mMonth, mDay);
		}
		return null;
	}

	/**
	 * day
	 */
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear arrives zero-based and is stored as is; getDateTime adds one when it
			// builds the text.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			getDateTime();

		}
	};
	/**
	 * month
	 */
	private DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Only year and month are kept; mDay keeps its earlier value, which getMonthTime does
			// not read.
			mYear = year;
			mMonth = monthOfYear;

			getMonthTime();

		}
	};
	/**
	 * year
	 */
	private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			getYearTime();

		}
	};

	// day
	private void getDateTime() {
		// The text is unpadded; for example, mMonth 0 and mDay 9 give the year followed by "-1-9",
		// and getDate turns it into the window start.
		String dateTime = mYear + "-" + (mMonth + 1) + "-" + mDay;
		long date = getDate(dateTime);

		fromTime = String.valueOf(date);
		// One-day window: 86 400 000 ms is 24 × 3 600 000 ms.
		toTime = String.valueOf(date + 86400000l);

		h2Day = setDate(snCode, fromTime, toTime);
		webDay(webH2Day, h2Day, pg1);
	}

	// month
	private void getMonthTime() {
		// Same one-based month as the day case, without a day; for example, mMonth 11 gives the
		// year followed by "-12".
		String dateTime = mYear + "-" + (mMonth + 1);
		long date = getMonth(dateTime);

		// fromTime and toTime are shared by all three views, so they always hold the window of the
		// last pick, whichever view it was for.
		fromTime = String.valueOf(date);
		// The window is the month's real length in days, each 86 400 000 ms.
		toTime = String.valueOf(date + getMonthDays(mYear, mMonth) * 86400000l);

		h2Month = setMonth(snCode, fromTime, toTime);

		webMonth(webH2Month, h2Month, pg2);
	}

	// year
	private void getYearTime() {
		String dateTime = mYear + "";
		long date = getYear(dateTime);
		fromTime = String.valueOf(date);
		// 31 536 000 000 ms is 365 × 86 400 000, a window of 365 days from the year start.
		toTime = String.valueOf(date + 31536000000l);
		h2Year = setYear(snCode, fromTime, toTime);
		webYear(webH2Year, h2Year, pg3);
	}

	/**
	 * The back icon closes the activity, and each select icon opens the dialog id that
	 * onCreateDialog maps to its picker.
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
	 * init view
	 */
	private void initview() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// String concatenation prints a missing title as "null" before the fixed suffix.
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
	 * set url
	 * 
	 * @param snCode
	 * @param fromTime
	 * @param toTime
	 * @return
	 */
	private String setDate(String snCode, String fromTime, String toTime) {
		// The three builders differ only in which ChartUrl method they call; all pass the same
		// "8".
		String url = ChartUrl.setDate(snCode, fromTime, toTime, "8");
		return url;
	}

	private String setMonth(String snCode, String fromTime, String toTime) {
		String url = ChartUrl.setMonth(snCode, fromTime, toTime, "8");
		return url;
	}

	private String setYear(String snCode, String fromTime, String toTime) {
		String url = ChartUrl.setYear(snCode, fromTime, toTime, "8");
		return url;
	}

}
