/*
 * Shows three line charts (day, month and year) of a casing's history in WebViews, each loaded
 * from a URL built from the intent's snCode and passNum. A pair of radio buttons switches every
 * chart between dielectric loss and capacitance by changing the static FLAG, the channel prefix
 * and the per-chart type codes. The three picker dialogs write a millisecond range into
 * fromTime/toTime and reload only the matching chart in the current mode. onStart reloads all
 * three charts from whichever URL set FLAG selects.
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

//套管监测历史数据
public class CasingMonitoringHistoricalDataActivity extends BaseActivity {
	
	
	/**
	 * Device identity read from the launching intent; passNum defaults to 1 and is appended to the
	 * channel prefix in every URL.
	 */
	private String snCode;
	private int passNum;
	private ImageView ivBack;
	
	//三个日期选择框
	private ImageView ivDaySelect;
	private ImageView ivMonthSelect;
	private ImageView ivYearSelect;
	
	//三个折线图
	private WebView webCasingDay;
	private WebView webCasingMonth;
	private WebView webCasingYear;
	
	//三个折线图读取加载条
	private ProgressBar pg1;
	private ProgressBar pg2;
	private ProgressBar pg3;
	
	//标识是哪条折线图
	private static int FLAG ;
	
	
	private RadioButton raDielectricLoss;
	private RadioButton raCapacitance;
	
	
	
	/**
	 * Cached chart URLs per mode: the casing* trio is used while FLAG is 0 and the capacitance*
	 * trio while FLAG is 1, so onStart can reload without rebuilding them.
	 */
	private String casingDay;
	private String capacitanceDay;
	private String casingMonth;
	private String capacitanceMonth;
	private String casingYear;
	private String capacitanceYear;

	/**
	 * Channel prefixes; pass holds the one for the current mode and is static like FLAG.
	 */
	private static String passj = "pass_j_";
	private static String passd = "pass_d_";
	private static String pass = "";
	
	
	  /**
	   * Dialog ids passed to showDialog and matched in onCreateDialog.
	   */
	  final  int DATE_DIALOG = 1;
	  final  int MONTH_DIALOG = 2;
	  final  int YEAR_DIALOG = 3;
	  int mYear;
	  int mMonth;
	  int mDay;
	  /**
	   * Millisecond timestamps kept as strings from the last picker choice, empty when none is
	   * chosen. They are shared by all three charts, so a day pick also changes the range the
	   * month and year URLs are later built with.
	   */
	  private String fromTime = "";
	  private String toTime = "";
	  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_casing_history_data);
		Intent intent = getIntent();
		//获取一个产品的传递过来的sn码
		snCode = intent.getStringExtra("snCode");
		passNum = intent.getIntExtra("passNum", 1);
		// initview must run before initListener because the listeners are attached to the views it
		// looks up; setTimeFormat only seeds the pickers, so it can run after the first load.
		initview();
		initListener();
		initData();
		setTimeFormat();
	}
	
	
	/**
	 * Default mode is dielectric loss, using type code "34" for the day chart and "2" for month
	 * and year, with empty time bounds.
	 */
	private void initData(){
		pass = passj;
		casingDay = setDate(snCode, fromTime, toTime, "34", pass);
		casingMonth = setMonth(snCode, fromTime, toTime, "2", pass);
		casingYear = setYear(snCode, fromTime, toTime, "2", pass);
		
		webDay(webCasingDay,casingDay,pg1);
		webMonth(webCasingMonth,casingMonth,pg2);
		webYear(webCasingYear,casingYear,pg3);
		
		FLAG = 0;
		
	}
	
	/**
	 * Seeds the pickers with today's date; Calendar.MONTH is 0-based, matching what DatePicker
	 * reports.
	 */
	private void setTimeFormat(){
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Picks the cached URL trio for the current mode, so returning to the screen shows the
		// last selection again.
		if(FLAG == 0){
			
			webDay(webCasingDay,casingDay,pg1);
			webMonth(webCasingMonth,casingMonth,pg2);
			webYear(webCasingYear,casingYear,pg3);
			
		}else{
			webDay(webCasingDay,capacitanceDay,pg1);
			webMonth(webCasingMonth,capacitanceMonth,pg2);
			webYear(webCasingYear,capacitanceYear,pg3);
		}
	}

	  
	  @Override
	protected Dialog onCreateDialog( int id) {
	    Dialog dialog = null ;
	    switch (id) {
	     case DATE_DIALOG:
	    	 dialog = new DatePickerDialog(this ,
	         mdateListener, mYear, mMonth, mDay);
	         break ;
	     case MONTH_DIALOG:
	    	 dialog = new MonPickerDialog(this, mMonthListener,mYear, mMonth, mDay);
	    	 break;
	     case YEAR_DIALOG:
	    	dialog = new YearPickerDialog(this, mYearListener,mYear, mMonth, mDay);
	    	break;
	    }
	    return dialog ;
	   }
	  
	//DatePickerDialog 接口
	  private  DatePickerDialog.OnDateSetListener mdateListener =
	   new   DatePickerDialog.OnDateSetListener() {

	     public   void  onDateSet(DatePicker dp , int year, int month,
	       int dayOfMonth) {
	      mYear = year ;
	      mMonth = month ;
	      mDay = dayOfMonth ;
	      getDateTime();
	     }
	   };
	   
	   
	   
	   //获取日历细化到年月日的时间，获取其的时间戳
	   private void getDateTime(){
	    // The picker's month is 0-based, so month index 0 is written as 1 in the string parsed by
	    // getDate.
	    String mDate = mYear+"-"+(mMonth+1)+"-"+mDay;
		long time = getDate(mDate);
	    fromTime = String.valueOf(time);
	    // 24*60*60*1000 is 86,400,000, which fits in an int, and adding it to the long time makes
	    // the range exactly one day.
	    toTime = String.valueOf(time+24*60*60*1000);
		if(FLAG == 0){
			casingDay = setDate(snCode, fromTime, toTime, "34", pass);
			webDay(webCasingDay,casingDay,pg1);
		}else{
			capacitanceDay = setDate(snCode, fromTime, toTime, "36", pass);
			webDay(webCasingDay,capacitanceDay,pg1);
		}
	   }
	   
	   

	   private DatePickerDialog.OnDateSetListener mMonthListener =
			    	 new     DatePickerDialog.OnDateSetListener() {
			      @Override
			    public   void  onDateSet(DatePicker view ,int year , int monthOfYear , int dayOfMonth) {
			        mYear = year ;
			        mMonth = monthOfYear ;
			        getMonthTime();
			     }

				
			};
			   
			   /**
			    * Only year and month are used; the range spans getMonthDays(mYear, mMonth) days
			    * from the parsed month start.
			    */
			   private void getMonthTime(){
				   String mDate = mYear+"-"+(mMonth+1);
					long time = getMonth(mDate);
				    fromTime = String.valueOf(time);
				    // 24L forces long arithmetic. 30 days is 2,592,000,000 ms, above
				    // Integer.MAX_VALUE (2,147,483,647), so an int product would wrap.
				    toTime = String.valueOf(time+getMonthDays(mYear, mMonth)*24L*60*60*1000);
				    casingMonth = setMonth(snCode, fromTime, toTime, "2", pass);
					if(FLAG == 0){
						casingMonth = setMonth(snCode, fromTime, toTime, "2", pass);
						webMonth(webCasingMonth,casingMonth,pg2);
					}else{
						capacitanceMonth = setMonth(snCode, fromTime, toTime, "4", pass);
						webMonth(webCasingMonth,capacitanceMonth,pg2);
					}
			   }
			   
			   
			   /**
			    * Only the year is kept; month and day from this picker are ignored.
			    */
			   private DatePickerDialog.OnDateSetListener mYearListener = new    DatePickerDialog.OnDateSetListener() {
			    
			      @Override
			      public   void  onDateSet(DatePicker view ,int year , int monthOfYear , int dayOfMonth) {
			        mYear = year ;
			        getYearTime();
			     }
			  };
			     
			 private void getYearTime(){
				 	String mDate = mYear+"";
					long time = getYear(mDate);
				    fromTime = String.valueOf(time);
				    // A fixed 365-day span: 365L*24*60*60*1000 is 31,536,000,000 ms, which needs
				    // the long literal to avoid int overflow.
				    toTime = String.valueOf(time+365L*24*60*60*1000);
				    
				    casingYear = setYear(snCode, fromTime, toTime, "2", pass);
					if(FLAG == 0){
						casingYear = setYear(snCode, fromTime, toTime, "2", pass);
						webYear(webCasingYear,casingYear,pg3);
					}else{
						capacitanceYear = setYear(snCode, fromTime, toTime, "4", pass);
						webYear(webCasingYear,capacitanceYear,pg3);
					}
			   }
		

	
	/**
	 * showDialog is deprecated, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	private void initListener(){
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
		
		
		
		raDielectricLoss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the range first means a mode switch rebuilds all three URLs with no
				// date bounds. FLAG is set only after the loads, and the later onStart and picker
				// handlers read it.
				setString();
				toast("介质损耗");
				pass = passj;
				casingDay = setDate(snCode, fromTime, toTime, "34", pass);
				casingMonth = setMonth(snCode, fromTime, toTime, "2", pass);
				casingYear = setYear(snCode, fromTime, toTime, "2", pass);
				
				webDay(webCasingDay,casingDay,pg1);
				webMonth(webCasingMonth,casingMonth,pg2);
				webYear(webCasingYear,casingYear,pg3);
				
				FLAG = 0;
			}
		});
		
		
		raCapacitance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Capacitance uses type code "36" for the day chart and "4" for month and year,
				// with the pass_d_ prefix.
				setString();
				toast("电容量");
				pass = passd;
				capacitanceDay = setDate(snCode, fromTime, toTime, "36", pass);
				capacitanceMonth = setMonth(snCode, fromTime, toTime, "4", pass);
				capacitanceYear = setYear(snCode, fromTime, toTime, "4", pass);
				
				webDay(webCasingDay,capacitanceDay,pg1);
				webMonth(webCasingMonth,capacitanceMonth,pg2);
				webYear(webCasingYear,capacitanceYear,pg3);
				
				FLAG = 1;
			}
		});
		
	}
	
	
	
	private void initview() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("套管监测历史数据");
		
		ivBack = (ImageView) findViewById(R.id.iv_life);
		ivBack.setImageResource(R.drawable.btn_return);
		
		ivDaySelect = (ImageView) findViewById(R.id.iv_day_select);
		ivMonthSelect = (ImageView) findViewById(R.id.iv_month_select);
		ivYearSelect= (ImageView) findViewById(R.id.iv_year_select);
		
		
		webCasingDay = (WebView) findViewById(R.id.web_casing_day);
		webCasingMonth = (WebView) findViewById(R.id.web_casing_month);
		webCasingYear = (WebView) findViewById(R.id.web_casing_year);
		
		pg1 = (ProgressBar) findViewById(R.id.progressBar1);
		pg2 = (ProgressBar) findViewById(R.id.progressBar2);
		pg3 = (ProgressBar) findViewById(R.id.progressBar3);
		
		raDielectricLoss = (RadioButton) findViewById(R.id.ra_dielectric_loss);
		raCapacitance = (RadioButton) findViewById(R.id.ra_capacitance);
	}
	
	//设置日查询折线图url
	private String setDate(String snCode,String fromTime,String toTime,String num,String ch){
		// The channel is prefix plus passNum, so "pass_j_" with passNum 1 gives "pass_j_1".
		String url = ChartUrl.setCasingDielectricLossDate(snCode,fromTime,toTime,num,ch+passNum);
		return url;
	}
	
	//设置月查询折线图url
	private String setMonth(String snCode,String fromTime,String toTime,String num,String ch){
		String url = ChartUrl.setCasingDielectricLossMonth(snCode,fromTime,toTime,num,ch+passNum);
		return url;
	}
	
	//设置年查询折线图url
	private String setYear(String snCode,String fromTime,String toTime,String num,String ch){
		String url = ChartUrl.setCasingDielectricLossYear(snCode,fromTime,toTime,num,ch+passNum);
		return url;
	}
	
	
	/**
	 * Empties both time bounds so the next URLs carry no date range.
	 */
	private void setString(){
		fromTime = "";
		toTime = "";
	}
	
	
	
	
}
