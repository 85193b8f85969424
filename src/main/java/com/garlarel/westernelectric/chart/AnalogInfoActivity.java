/*
 * Shows live and historical readings for one device, whose serial arrives as the "snCode" intent
 * extra, split into two groups of measurements that the user picks from two drop-down popups.
 * STATE selects the group and FLAG the single measurement. Together they decide which cached JSON
 * object the text fields read and which chart id goes into the day, month and year chart URLs
 * loaded into three WebViews. A background thread re-queues the Volley fetch for the current group
 * every 10 seconds and posts a message, so the main-thread handler rewrites the current value with
 * its unit. Date, month and year pickers turn a chosen period into fromTime/toTime millisecond
 * strings and reload only the matching chart, while picking a measurement or group clears that
 * range back to empty.
 */
package com.garlarel.westernelectric.chart;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.ConventionalContinuous;
import com.garlarel.westernelectric.entity.SpecialContinuous;
import com.garlarel.westernelectric.http.ChartUrl;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.ui.DrawableCenterTextView;
import com.garlarel.westernelectric.ui.MonPickerDialog;
import com.garlarel.westernelectric.ui.YearPickerDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//模拟量信息界面
public class AnalogInfoActivity extends BaseActivity {
	private ImageView ivBack;
	private DrawableCenterTextView tvAnalog, tvContinuousMeasure;
	private ImageView ivDaySelect, ivMonthSelect, ivYearSelect;
	/**
	 * Each progress bar travels with one WebView into webDay, webMonth or webYear: pg1 with the
	 * day chart, pg2 with the month chart and pg3 with the year chart.
	 */
	private ProgressBar pg1, pg2, pg3;
	/**
	 * The day, month and year chart views; they are destroyed both on the back button and in
	 * onDestroy.
	 */
	private WebView webPartialDay, webPartialMonth, webPartialYear;
	/**
	 * Hold the last URL built for each chart; every path that changes a chart reassigns its string
	 * before passing it to the web loader.
	 */
	private String partialDay, partialMonth, partialYear;
	private TextView tvCurrentValue, tvReferenceValue;// 当前值,参考值
	private PopupWindow popAnalog, popContinuous;// 类型,指标的弹出框
	/**
	 * One single-key map per measurement label under key "pass"; the continuous popup binds it and
	 * the item handler looks labels up by row position.
	 */
	private List<Map<String, String>> listPass;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; the Activity creates each dialog
	 * once per id and reuses it, so its first date comes from the fields in effect at first
	 * opening.
	 */
	final int DATE_DIALOG = 1;
	final int MONTH_DIALOG = 2;
	final int YEAR_DIALOG = 3;
	/**
	 * mMonth is zero-based as Calendar.MONTH and DatePicker deliver it, so every text built from
	 * it adds 1.
	 */
	int mYear, mMonth, mDay;
	/**
	 * Either both empty, which gives the same unranged URLs as at startup, or epoch-millisecond
	 * strings set by the three picker handlers.
	 */
	private String fromTime = "", toTime = "";// 起始和结束时间

	/**
	 * Created in onCreate from the application context and stopped in onDestroy; the startup
	 * fetches and the refresh thread all add to this one queue.
	 */
	private RequestQueue queue;
	/**
	 * Null when the intent lacks the extra; the URL calls concatenate it, which turns null into
	 * the text "null".
	 */
	private String snCode;
	//用于初始化弹出框显示数据
	private String[] conventionalQuantities = { "油面温度1", "油面温度2", "绕组温度", "环境温度", "本体油位",
			"开关油位", "环境湿度", };
	/**
	 * Labels are matched by exact text in the continuous popup's item handler, so each string must
	 * stay identical to its comparison there; position i corresponds to FLAG 7 + i.
	 */
	private String[] specialQuantities = { "气体继电器气体含量", "免维护吸湿器(本体)湿度", "免维护吸湿器(本体)温度",
			"免维护吸湿器(开关)湿度", "免维护吸湿器(开关)温度", "压力释放阀1压力", "压力释放阀2压力", "铁心接地电流",
			"夹件接地电流", "开关档位" };
	private int STATE;//0为常规量,1为特征量
	/**
	 * Ranges from 0 to 16. Indices 0 to 6 follow the order of conventionalQuantities and 7 to 16
	 * the order of specialQuantities (7 + 10 = 17 entries). The chart id sent with each URL follows
	 * from it: conventional (FLAG + 1) * 2, so 0 gives "2" and 6 gives "14"; special (FLAG - 6) * 2,
	 * so 7 gives "2" and 16 gives "20".
	 */
	private int FLAG;//0为油面温度1,1为油面温度2....

	/**
	 * Null until the first response with reqCode 1; later failed or rejected responses leave the
	 * last parsed object in place, so the screen can keep showing older readings.
	 */
	private ConventionalContinuous conventionalContinuous;//指标信息类
	/**
	 * Filled by the special fetch under the same rules; the special group can only be chosen once
	 * this is non-null.
	 */
	private SpecialContinuous specialContinuous;
	private Gson gson;
	/**
	 * Pattern "0.00" is used only for the derived level reference values, e.g. a reading of 1000
	 * plus 15 prints "1015.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	// 自定义Handler
	public Handler mHandler = new Handler() {

		// The handler is built during field initialisation on the main thread, so it is bound to
		// the main looper and messages from the refresh thread are handled where views may be
		// touched. Only what == 0 is handled; it copies the reading for FLAG from whichever object
		// the last finished response stored, not necessarily from the request queued just before
		// the message.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {//根据FLAG来确定展示指标的单位
				log("" + FLAG);
				// FLAG 0 is the startup selection and the first message arrives right after
				// onCreate, before any response, so this branch blanks the field while
				// conventionalContinuous is still null.
				if (FLAG == 0) {
					if (conventionalContinuous == null) {
						tvCurrentValue.setText("");
					} else {
						setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass1(), "℃");
					}
				} else if (FLAG == 1) {
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass2(), "℃");
				} else if (FLAG == 2) {
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass3(), "℃");
				} else if (FLAG == 3) {
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass4(), "℃");
				} else if (FLAG == 4) {
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass5(), "mm");
				} else if (FLAG == 5) {
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass6(), "%");
				} else if (FLAG == 6) {
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass7(), "%H");
				} else if (FLAG == 7) {
					// FLAG 7 to 16 read specialContinuous; these values are only assigned after
					// the special group was chosen, and that choice returns early while
					// specialContinuous is null.
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass1(), "ml");
				} else if (FLAG == 8) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass2(), "%H");
				} else if (FLAG == 9) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass3(), "℃");
				} else if (FLAG == 10) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass4(), "%H");
				} else if (FLAG == 11) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass5(), "℃");
				} else if (FLAG == 12) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass6(), "Kpa");
				} else if (FLAG == 13) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass7(), "Kpa");
				} else if (FLAG == 14) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass8(), "mA");
				} else if (FLAG == 15) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass9(), "mA");
				} else if (FLAG == 16) {
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass10(), "次");
				}
			}
		}
	};
	// 子线程，每隔10秒获取当前的指标的数值
	Thread myThread = null;
	/**
	 * Set to false by stopThreand and back to true by startThread; the loop checks it once per
	 * pass.
	 */
	private boolean threadRun = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analog_info);
		// STATE 0 goes with FLAG 0 and the conventional label list that initData builds, so the
		// refresh thread starts by fetching conventional data.
		STATE = 0;
		queue = Volley.newRequestQueue(getApplicationContext());
		gson = new Gson();
		snCode = getIntent().getStringExtra("snCode");
		//获取常规量连续信息
		getConventionalContinuous();
		//获取特征量连续信息
		getSpecialContinuous();
		// 初始化控件
		initview();
		// 初始化页面listener
		initListener();
		// 初始化webData
		initData();
		// 获取当前时间
		setTimeFormat();
		// 实时刷新当前的指标数值
		startThread();
	}
    //获取常规量连续数据
	private void getConventionalContinuous() {
		// Both fetches only queue a request and return; the response arrives later, so nothing in
		// onCreate after these calls has data yet. initview must run before initListener and
		// initData because both use the views it finds.
		String url = HttpUrl.getConventionalContinuous(snCode + "");
		// Volley delivers both listeners on the main thread, so assigning the field here happens
		// on the same thread as the handler and click code that read it.
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject jb = new JSONObject(s);
					// Only reqCode 1 replaces the object; any other code, a JSON parse error or a
					// network error keeps the previous value.
					if (jb.getInt("reqCode") == 1) {
						//将Json数据转换为对象
						conventionalContinuous = gson.fromJson(jb.getJSONObject("data").toString(),ConventionalContinuous.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// Errors are ignored, so after a failure the screen keeps the last parsed readings.
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
		// A 30,000 ms initial timeout with one retry; with multiplier 1.0 Volley grows the timeout
		// by its own size for the retry, 30 s then 60 s, about 90 s before the error listener
		// runs.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		queue.add(request);
	}

	//获取特征量连续数据
	private void getSpecialContinuous() {
		// Same flow as the conventional fetch, writing specialContinuous instead.
		String url_spe = HttpUrl.getSpecialContinuous(""+snCode);
		StringRequest request = new StringRequest(url_spe, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				try {
					JSONObject jb = new JSONObject(s);
					if (jb.getInt("reqCode") == 1) {
						specialContinuous = gson.fromJson(jb.getJSONObject("data").toString(),
								SpecialContinuous.class);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		queue.add(request);
	}

	/**
	 * The refresh thread is stopped before the queue, so its loop ends instead of adding more
	 * fetches to a stopped queue.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webPartialDay.destroy();
		webPartialMonth.destroy();
		webPartialYear.destroy();
		stopThreand();
		queue.stop();
	}

	//启动定时刷新线程
	private void startThread() {
		// Stops any earlier thread first so only one loop posts messages; threadRun must be set
		// back to true after that, because stopThreand leaves it false.
		stopThreand();
		threadRun = true;
		myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Clearing threadRun alone would end the loop only at the next check; the
					// interrupt from stopThreand wakes the sleep with InterruptedException, which
					// leaves the loop at once.
					while (threadRun) {
						// STATE is read on each pass, so a group change takes effect on the next
						// fetch, at most 10 s later.
						if (STATE == 0) {
							getConventionalContinuous();
						} else if (STATE == 1) {
							getSpecialContinuous();
						}
						// 通知更新
						Message message = new Message();
						// The message goes out right after the request is queued, before its
						// response, so each update shows the previous fetch's data; the first pass
						// runs immediately on start.
						message.what = 0;
						mHandler.sendMessage(message);
						// 10 * 1000 = 10,000 ms between passes.
						Thread.sleep(10 * 1000);// 线程暂停10秒
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		myThread.start();
	}
    //销毁线程
	private void stopThreand() {
        //防止中断到来时，可能导致NULL PINTER EXCEPTION
        Thread t = myThread;
		// t holds one read of the field, so the null test and the interrupt act on the same thread
		// object.
		if (t != null) {
			threadRun = false;
			t.interrupt();
			// Clearing the field lets a later startThread skip the stop step when no thread
			// remains.
			myThread = null;
		}
	}

	//初始化为当前日期
	private void setTimeFormat() {
		// Runs after initData, so the pickers first open on today's date, while the URLs from
		// initData use empty times rather than today.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
    //初始化数据
	private void initData() {
		// Empty from/to values and chart id "2" give the same three URLs as choosing the first
		// conventional measurement.
		partialDay = setConventionalDate(snCode, fromTime, toTime, "2");
		partialMonth = setConventionalMonth(snCode, fromTime, toTime, "2");
		partialYear = setConventionalYear(snCode, fromTime, toTime, "2");
		webDay(webPartialDay, partialDay, pg1);
		webMonth(webPartialMonth, partialMonth, pg2);
		webYear(webPartialYear, partialYear, pg3);
		// FLAG is set after the loads; the handler and the picker handlers read it from here on.
		FLAG = 0;
		// conventionalQuantities matches STATE 0.
		getList(conventionalQuantities);
	}

	//对类型里的每个指标进行封装
	private void getList(String[] str) {
		// Each call replaces listPass with a new list, 7 maps for conventionalQuantities or 10 for
		// specialQuantities; a popup built later binds whichever list is current then.
		listPass = new ArrayList<Map<String, String>>();
		for (int i = 0; i < str.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("pass", str[i]);
			listPass.add(map);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// 通过id给相应的对话框加载相应的日期时间
		switch (id) {
		// MonPickerDialog and YearPickerDialog receive the same year, month and day as the date
		// dialog; any other id returns null.
		case DATE_DIALOG:
			return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
		case MONTH_DIALOG:
			return new MonPickerDialog(this, mMonthListener, mYear, mMonth, mDay);
		case YEAR_DIALOG:
			return new YearPickerDialog(this, mYearListener, mYear, mMonth, mDay);
		}
		return null;
	}
	//监听器。更新后得到新的日期，并获取web的数据
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			// Stores all three parts, then rebuilds only the day chart.
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			getDateTime();
		}
	};
	private DatePickerDialog.OnDateSetListener mMonthListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			// Keeps mDay unchanged; only year and month feed getMonthTime.
			mYear = year;
			mMonth = month;
			getMonthTime();
		}
	};
	private DatePickerDialog.OnDateSetListener mYearListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
			// Keeps mMonth and mDay unchanged; only the year feeds getYearTime.
			mYear = year;
			getYearTime();
		}
	};

	//根据所选日期和当前指标刷新日图表
	private void getDateTime() {
		// mMonth + 1 turns the zero-based month into its calendar number, so 2 gives "3". Parts
		// are not zero-padded, so day 5 stays "5". getDate turns this text into a millisecond
		// start.
		String dt = "" + mYear + "-" + (mMonth + 1) + "-" + mDay;
		long ld = getDate(dt);
		fromTime = ld + "";
		// 24 * 60 * 60 * 1000 = 86,400,000 fits in int, and adding it to the long ld makes the sum
		// long; the window is exactly one day from the start.
		toTime = (ld + 24 * 60 * 60 * 1000) + "";
		// Only the day chart URL and WebView change; the month and year charts keep their current
		// URLs, though fromTime/toTime now hold the one-day range.
		if (FLAG == 0) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "2");
		} else if (FLAG == 1) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "4");
		} else if (FLAG == 2) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "6");
		} else if (FLAG == 3) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "8");
		} else if (FLAG == 4) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "10");
		} else if (FLAG == 5) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "12");
		} else if (FLAG == 6) {
			partialDay = setConventionalDate(snCode, fromTime, toTime, "14");
		} else if (FLAG == 7) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "2");
		} else if (FLAG == 8) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "4");
		} else if (FLAG == 9) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "6");
		} else if (FLAG == 10) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "8");
		} else if (FLAG == 11) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "10");
		} else if (FLAG == 12) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "12");
		} else if (FLAG == 13) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "14");
		} else if (FLAG == 14) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "16");
		} else if (FLAG == 15) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "18");
		} else if (FLAG == 16) {
			partialDay = setSpecialDate(snCode, fromTime, toTime, "20");
		}
		// Logs the finished day URL under the tag "analogdebug".
		Log.d("analogdebug", partialDay);
		webDay(webPartialDay, partialDay, pg1);
	}
	private void getMonthTime() {
		// Year and one-based month without padding, e.g. month index 2 gives "...-3", parsed by
		// getMonth into the month's start.
		String month = "" + mYear + "-" + (mMonth + 1);
		long ld = getMonth(month);
		fromTime = ld + "";
		// 24L forces long arithmetic: 30 * 86,400,000 = 2,592,000,000 is past Integer.MAX_VALUE
		// (2,147,483,647) and would wrap in int. The window is the month's days from ld.
		toTime = (ld + getMonthDays(mYear, mMonth) * 24L * 60 * 60 * 1000) + "";
		// For a 31-day month toTime is ld + 2,678,400,000 ms; only the month chart is rebuilt
		// below.
		if (FLAG == 0) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "2");
		} else if (FLAG == 1) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "4");
		} else if (FLAG == 2) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "6");
		} else if (FLAG == 3) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "8");
		} else if (FLAG == 4) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "10");
		} else if (FLAG == 5) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "12");
		} else if (FLAG == 6) {
			partialMonth = setConventionalMonth(snCode, fromTime, toTime, "14");
		} else if (FLAG == 7) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "2");
		} else if (FLAG == 8) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "4");
		} else if (FLAG == 9) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "6");
		} else if (FLAG == 10) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "8");
		} else if (FLAG == 11) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "10");
		} else if (FLAG == 12) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "12");
		} else if (FLAG == 13) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "14");
		} else if (FLAG == 14) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "16");
		} else if (FLAG == 15) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "18");
		} else if (FLAG == 16) {
			partialMonth = setSpecialMonth(snCode, fromTime, toTime, "20");
		}
		webMonth(webPartialMonth, partialMonth, pg2);
	}
	private void getYearTime() {
		String year = "" + mYear;
		long ld = getYear(year);
		fromTime = ld + "";
		// 365L * 86,400,000 = 31,536,000,000 ms, a fixed 365 days after the start that getYear
		// returns; only the year chart is rebuilt.
		toTime = (ld + 365L * 24 * 60 * 60 * 1000) + "";
		if (FLAG == 0) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "2");
		} else if (FLAG == 1) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "4");
		} else if (FLAG == 2) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "6");
		} else if (FLAG == 3) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "8");
		} else if (FLAG == 4) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "10");
		} else if (FLAG == 5) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "12");
		} else if (FLAG == 6) {
			partialYear = setConventionalYear(snCode, fromTime, toTime, "14");
		} else if (FLAG == 7) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "2");
		} else if (FLAG == 8) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "4");
		} else if (FLAG == 9) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "6");
		} else if (FLAG == 10) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "8");
		} else if (FLAG == 11) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "10");
		} else if (FLAG == 12) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "12");
		} else if (FLAG == 13) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "14");
		} else if (FLAG == 14) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "16");
		} else if (FLAG == 15) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "18");
		} else if (FLAG == 16) {
			partialYear = setSpecialYear(snCode, fromTime, toTime, "20");
		}
		webYear(webPartialYear, partialYear, pg3);
	}

	//初始化监听器
	private void initListener() {
		// The activity itself handles clicks for the back icon and both drop-down labels in
		// onClick; the three picker icons get their own listeners below.
		ivBack.setOnClickListener(this);
		tvAnalog.setOnClickListener(this);
		tvContinuousMeasure.setOnClickListener(this);
		ivDaySelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// showDialog routes through onCreateDialog with this id on first use and reuses
				// the dialog afterwards.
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
    //监听器，控制不同控件的操作
	@Override
	public void onClick(View v) {
		// Dispatches on view id; ids not listed here do nothing.
		switch (v.getId()) {
		case R.id.iv_life:
			// Back destroys the WebViews and stops the refresh thread before finish; onDestroy
			// later runs its own teardown as well.
			webPartialDay.destroy();
			webPartialMonth.destroy();
			webPartialYear.destroy();
			stopThreand();
			finish();
			break;
		case R.id.tv_analog:
			// Each tap toggles: an open popup is dismissed, otherwise a new one is built from
			// scratch, so its content reflects the state at that moment.
			if (popAnalog != null && popAnalog.isShowing()) {
				popAnalog.dismiss();
			} else {
				// The new popup shows below v, shifted right by a sixth of its width (a 240 px
				// label gives 40 px) and 5 px down.
				initpopAnalogView();
				// 使用showAsDropDown使弹出框显示在控件的下方
				popAnalog.showAsDropDown(v, v.getWidth() / 6, 5);
			}
			break;
		case R.id.tv_continuous_measure:
			if (popContinuous != null && popContinuous.isShowing()) {
				popContinuous.dismiss();
			} else {
				// The measurement popup opens shifted right by the label's full width and 5 px
				// down.
				initpopContinuousView();
				// 使用showAsDropDown使弹出框显示在控件的下方
				popContinuous.showAsDropDown(v, v.getWidth(), 5);
			}
			break;
		}
	}

	/**
	 * Builds a fresh list popup over listPass, mapping each row's "pass" value into R.id.menuitem.
	 * The item handler matches the tapped label text against fixed strings to set the reading, the
	 * reference, the three chart URLs and FLAG.
	 */
	private void initpopContinuousView() {
		View view = getLayoutInflater().inflate(R.layout.pop_menulist, null);
		ListView listPassView = (ListView) view.findViewById(R.id.lv_passlist);
		SimpleAdapter adapter = new SimpleAdapter(this, listPass,
				R.layout.pop_menuitem, new String[] { "pass" },
				new int[] { R.id.menuitem });
		listPassView.setAdapter(adapter);
		listPassView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are looked up by position in listPass, which getList rebuilds just before
				// this popup is rebuilt on a group change.
				String pass = listPass.get(position).get("pass");
				// Conventional group with no data yet: the popup just closes. The special group is
				// not checked here because STATE 1 is only reached once specialContinuous is
				// non-null.
				if (STATE == 0 && conventionalContinuous == null) {
					popContinuous.dismiss();
					return;
				}
				tvContinuousMeasure.setText(pass);
                //根据不同的指标，显示当前的数值和参考值
				//分别对起始取和结束时间清零，重新获取数据
				//同时为FLAG赋值，每隔十秒，起线程通知mHandler，根据不同的Flag显示不同的数据。
				if (pass.equals("油面温度1")) {
					// setString empties the range, so all three charts reload unranged as at
					// startup, and any period chosen in a picker is dropped.
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass1(), "℃");
					// An empty server limit falls back to the fixed text "<85℃"; otherwise the
					// server value is wrapped with "<" and the unit.
					if (conventionalContinuous.getRegularContinuousStandard().getPass1().equals("")) {
						tvReferenceValue.setText("<85℃");
					} else {
						tvReferenceValue.setText("<" + conventionalContinuous.getRegularContinuousStandard().getPass1() + "℃");
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "2");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "2");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "2");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					// FLAG is assigned after the loads, so the next handler message reads the new
					// measurement.
					FLAG = 0;
				}
				// These are separate if blocks, not else-if; the labels are distinct, so at most
				// one matches per tap, and a label with no block only changes the header text.
				if (pass.equals("油面温度2")) {
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass2(), "℃");
					if (conventionalContinuous.getRegularContinuousStandard().getPass2().equals("")) {
						tvReferenceValue.setText("<85℃");
					} else {
						tvReferenceValue.setText("<" + conventionalContinuous.getRegularContinuousStandard().getPass2() + "℃");
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "4");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "4");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "4");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 1;
				}
				if (pass.equals("绕组温度")) {
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass3(), "℃");
					if (conventionalContinuous.getRegularContinuousStandard().getPass3().equals("")) {
						tvReferenceValue.setText("<95℃");
					} else {
						tvReferenceValue.setText("<" + conventionalContinuous.getRegularContinuousStandard().getPass3() + "℃");
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "6");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "6");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "6");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 2;
				}
				if (pass.equals("环境温度")) {
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass4(), "℃");
					if (conventionalContinuous.getRegularContinuousStandard().getPass4().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(conventionalContinuous.getRegularContinuousStandard().getPass4());
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "8");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "8");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "8");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 3;
				}
				if (pass.equals("本体油位")) {
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass5(), "mm");
					// This reference comes from the current reading, not from a standard: the
					// value plus 15 with two decimals, capped, so 1000 gives "1015.00mm" and 1035
					// or more gives the fixed "1050.0mm". A non-empty reading must parse as a
					// double or parseDouble throws.
					if (conventionalContinuous.getRegularContinuousData().getPass5().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						if (Double.parseDouble(conventionalContinuous.getRegularContinuousData().getPass5()) >= 1035) {
							tvReferenceValue.setText("1050.0mm");
						} else {
							tvReferenceValue.setText(df.format(Double.parseDouble(conventionalContinuous.getRegularContinuousData().getPass5()) + 15) + "mm");
						}
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "10");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "10");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "10");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 4;
				}
				if (pass.equals("开关油位")) {
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass6(), "%");
					// Same derivation for this level: 70 gives "85.00%", and 85 or more gives the
					// fixed "100%".
					if (conventionalContinuous.getRegularContinuousData().getPass6().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						if (Double.parseDouble(conventionalContinuous.getRegularContinuousData().getPass6()) >= 85) {
							tvReferenceValue.setText("100%");
						} else {
							tvReferenceValue.setText(df.format(Double.parseDouble(conventionalContinuous.getRegularContinuousData().getPass6()) + 15) + "%");
						}
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "12");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "12");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "12");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 5;
				}
				if (pass.equals("环境湿度")) {
					setString();
					setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass7(), "%H");
					if (conventionalContinuous.getRegularContinuousStandard().getPass7().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(conventionalContinuous.getRegularContinuousStandard().getPass7());
					}
					partialDay = setConventionalDate(snCode, fromTime, toTime, "14");
					partialMonth = setConventionalMonth(snCode, fromTime, toTime, "14");
					partialYear = setConventionalYear(snCode, fromTime, toTime, "14");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 6;
				}

				// The special blocks read specialContinuous; their labels are only listed after
				// the special group was chosen, which requires that object to be non-null.
				if (pass.equals("气体继电器气体含量")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass1(), "ml");
					if (specialContinuous.getSpecialContinuousStandard().getPass1().equals("")) {
						tvReferenceValue.setText("<250ml");
					} else {
						tvReferenceValue.setText("<" + specialContinuous.getSpecialContinuousStandard().getPass1() + "ml");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "2");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "2");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "2");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 7;
				}
				if (pass.equals("免维护吸湿器(本体)湿度")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass2(), "%H");
					if (specialContinuous.getSpecialContinuousStandard().getPass2().equals("")) {
						tvReferenceValue.setText("<40%H");
					} else {
						tvReferenceValue.setText("<" + specialContinuous.getSpecialContinuousStandard().getPass2() + "%H");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "4");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "4");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "4");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 8;
				}
				if (pass.equals("免维护吸湿器(本体)温度")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass3(), "℃");
					if (specialContinuous.getSpecialContinuousStandard().getPass3().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(specialContinuous.getSpecialContinuousStandard().getPass3());
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "6");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "6");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "6");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 9;
				}
				if (pass.equals("免维护吸湿器(开关)湿度")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass4(), "%H");
					if (specialContinuous.getSpecialContinuousStandard().getPass4().equals("")) {
						tvReferenceValue.setText("<40%H");
					} else {
						tvReferenceValue.setText("<" + specialContinuous.getSpecialContinuousStandard().getPass4() + "%H");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "8");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "8");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "8");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 10;
				}
				if (pass.equals("免维护吸湿器(开关)温度")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass5(), "℃");
					if (specialContinuous.getSpecialContinuousStandard().getPass5().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(specialContinuous.getSpecialContinuousStandard().getPass5());
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "10");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "10");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "10");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 11;
				}
				// Pressure references print the server value followed by "Kpa", with no "<"
				// prefix.
				if (pass.equals("压力释放阀1压力")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass6(), "Kpa");
					if (specialContinuous.getSpecialContinuousStandard().getPass6().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(specialContinuous.getSpecialContinuousStandard().getPass6() + "Kpa");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "12");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "12");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "12");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 12;
				}
				if (pass.equals("压力释放阀2压力")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass7(), "Kpa");
					if (specialContinuous.getSpecialContinuousStandard().getPass7().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(specialContinuous.getSpecialContinuousStandard().getPass7() + "Kpa");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "14");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "14");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "14");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 13;
				}
				// Both ground-current references use "<" plus "mA"; an empty server value shows "-
				// -".
				if (pass.equals("铁心接地电流")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass8(), "mA");
					if (specialContinuous.getSpecialContinuousStandard().getPass8().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText("<" + specialContinuous.getSpecialContinuousStandard().getPass8() + "mA");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "16");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "16");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "16");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 14;
				}
				if (pass.equals("夹件接地电流")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass9(), "mA");
					if (specialContinuous.getSpecialContinuousStandard().getPass9().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText("<" + specialContinuous.getSpecialContinuousStandard().getPass9() + "mA");
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "18");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "18");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "18");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 15;
				}
				if (pass.equals("开关档位")) {
					setString();
					setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass10(), "次");
					if (specialContinuous.getSpecialContinuousStandard().getPass10().equals("")) {
						tvReferenceValue.setText("- -");
					} else {
						tvReferenceValue.setText(specialContinuous.getSpecialContinuousStandard().getPass10());
					}
					partialDay = setSpecialDate(snCode, fromTime, toTime, "20");
					partialMonth = setSpecialMonth(snCode, fromTime, toTime, "20");
					partialYear = setSpecialYear(snCode, fromTime, toTime, "20");
					webDay(webPartialDay, partialDay, pg1);
					webMonth(webPartialMonth, partialMonth, pg2);
					webYear(webPartialYear, partialYear, pg3);
					FLAG = 16;
				}
				// Closes the popup after any pick, whether or not a block matched.
				if (popContinuous != null && popContinuous.isShowing()) {
					popContinuous.dismiss();
				}
			}
		});

		// The popup is as wide as tvAnalog currently is, with content height; it is built from
		// click handlers, by which time the layout has given the views a width.
		popContinuous = new PopupWindow(view, tvAnalog.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popContinuous.update();
		popContinuous.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置系统动画
		popContinuous.setAnimationStyle(R.style.PopupAnimation);
		popContinuous.update();
		popContinuous.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置可触摸
		popContinuous.setTouchable(true);
		// 设置点击弹框外部，弹框消失

		popContinuous.setOutsideTouchable(true);

		// 设置此参数获得焦点，否则无法点击
		popContinuous.setFocusable(true);
		// 点击弹框外部时关闭弹框
		popContinuous.setTouchInterceptor(new View.OnTouchListener() {
			// Dismisses and returns true to consume touches outside the popup; every other event
			// returns false so the list rows still get their clicks.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popContinuous.dismiss();
					return true;
				}
				return false;
			}
		});
	}
	
	/**
	 * Builds the group-choice popup with two entries. Each entry switches STATE, rebuilds the
	 * measurement popup for its group and resets the selection to that group's first measurement.
	 */
	private void initpopAnalogView() {
		View view = getLayoutInflater().inflate(R.layout.pop_analog_view, null, false);
		// Width is the measurement label's width minus a third under integer division, e.g. 300 -
		// 100 = 200 px.
		popAnalog = new PopupWindow(view,tvContinuousMeasure.getWidth()-tvContinuousMeasure.getWidth()/3,ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置系统动画
		popAnalog.setAnimationStyle(R.style.PopupAnimation);
		popAnalog.update();
		popAnalog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		// 设置可触摸
		popAnalog.setTouchable(true);
		// 设置点击弹框外部，弹框消失
			
		popAnalog.setOutsideTouchable(true);
			
		// 设置此参数获得焦点，否则无法点击
		popAnalog.setFocusable(true);
		// 点击弹框外部时关闭弹框
		popAnalog.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popAnalog.dismiss();
					return true;
				}
				return false;
			}
		});
		final TextView tvConventionAnalog = (TextView)view.findViewById(R.id.tv_convention_analog);
		tvConventionAnalog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No data for this group: the popup closes and STATE, FLAG and the texts stay
				// unchanged.
				if (conventionalContinuous == null) {
					popAnalog.dismiss();
					return;
				}
				tvAnalog.setText(tvConventionAnalog.getText().toString());
				// STATE 0 makes the refresh thread fetch conventional data from its next pass on.
				STATE = 0;
				// getList runs before initpopContinuousView below, so the rebuilt popup lists
				// conventionalQuantities.
				getList(conventionalQuantities);
				tvContinuousMeasure.setText("油面温度1");
				setString();
				setText(tvCurrentValue, conventionalContinuous.getRegularContinuousData().getPass1(), "℃");
				if (conventionalContinuous.getRegularContinuousStandard().getPass1().equals("")) {
					tvReferenceValue.setText("<85℃");
				} else {
					tvReferenceValue.setText("<" + conventionalContinuous.getRegularContinuousStandard().getPass1() + "℃");
				}
				partialDay = setConventionalDate(snCode, fromTime, toTime, "2");
				partialMonth = setConventionalMonth(snCode, fromTime, toTime, "2");
				partialYear = setConventionalYear(snCode, fromTime, toTime, "2");
				webDay(webPartialDay, partialDay, pg1);
				webMonth(webPartialMonth, partialMonth, pg2);
				webYear(webPartialYear, partialYear, pg3);
				// FLAG 0 with chart id "2", the same result as picking the first list entry.
				FLAG = 0;
				// The rebuilt measurement popup is not shown here; only the group popup closes.
				initpopContinuousView();
				popAnalog.dismiss();
				if (popContinuous != null && popContinuous.isShowing()) {
					popContinuous.dismiss();
				}
			}
		});
		final TextView tvSpecialAnalog = (TextView)view.findViewById(R.id.tv_special_analog);
		tvSpecialAnalog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard for the special group.
				if (specialContinuous == null) {
					popAnalog.dismiss();
					return;
				}
				tvAnalog.setText(tvSpecialAnalog.getText().toString());
				// STATE 1 makes the refresh thread fetch special data from its next pass on.
				STATE = 1;
				getList(specialQuantities);
				tvContinuousMeasure.setText("气体继电器气体含量");
				setString();
				setText(tvCurrentValue, specialContinuous.getSpecialContinuousData().getPass1(), "ml");
				if (specialContinuous.getSpecialContinuousStandard().getPass1().equals("")) {
					// An empty limit shows "- -" here, while picking the same measurement from the
					// list shows "<250ml".
					tvReferenceValue.setText("- -");
				} else {
					tvReferenceValue.setText("<" + specialContinuous.getSpecialContinuousStandard().getPass1() + "ml");
				}
				// Runs after getList(specialQuantities), so the rebuilt popup lists the ten
				// special labels.
				initpopContinuousView();
				partialDay = setSpecialDate(snCode, fromTime, toTime, "2");
				partialMonth = setSpecialMonth(snCode, fromTime, toTime, "2");
				partialYear = setSpecialYear(snCode, fromTime, toTime, "2");
				webDay(webPartialDay, partialDay, pg1);
				webMonth(webPartialMonth, partialMonth, pg2);
				webYear(webPartialYear, partialYear, pg3);
				// FLAG 7 is the first special measurement, used with chart id "2" on the special
				// URL builders.
				FLAG = 7;
				popAnalog.dismiss();
				if (popContinuous != null && popContinuous.isShowing()) {
					popContinuous.dismiss();
				}
			}
		});
	}
	
	
	/**
	 * All lookups use ids from activity_analog_info, so this must run after setContentView and
	 * before any method touches these fields; it also sets the title text and the back icon image.
	 */
	private void initview() {
		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText("模拟量信息");
		ivBack = (ImageView)findViewById(R.id.iv_life);
		ivBack.setImageResource(R.drawable.btn_return);
		tvAnalog = (DrawableCenterTextView)findViewById(R.id.tv_analog);
		tvContinuousMeasure = (DrawableCenterTextView)findViewById(R.id.tv_continuous_measure);
		ivDaySelect = (ImageView)findViewById(R.id.iv_day_select);
		ivMonthSelect = (ImageView)findViewById(R.id.iv_month_select);
		ivYearSelect = (ImageView)findViewById(R.id.iv_year_select);
		webPartialDay = (WebView)findViewById(R.id.web_patial_day);
		webPartialMonth = (WebView)findViewById(R.id.web_patial_month);
		webPartialYear = (WebView)findViewById(R.id.web_patial_year);
		pg1 = (ProgressBar)findViewById(R.id.progressBar1);
		pg2 = (ProgressBar)findViewById(R.id.progressBar2);
		pg3 = (ProgressBar)findViewById(R.id.progressBar3);
		
		tvCurrentValue = (TextView)findViewById(R.id.tv_current_value);
		tvReferenceValue = (TextView)findViewById(R.id.tv_reference_value);
	}
	/**
	 * These wrappers forward their arguments unchanged to ChartUrl. patialId is the chart id
	 * string, "2" to "14" for conventional and "2" to "20" for special, and empty times pass
	 * through as empty.
	 */
	private String setConventionalDate(String snCode, String fromTime,
                                       String toTime, String patialId) {
		return ChartUrl.setConventionalDate(snCode, fromTime, toTime, patialId);
	}
	
	private String setConventionalMonth(String snCode, String fromTime,
                                        String toTime, String patialId) {
		return ChartUrl.setConventionalMonth(snCode, fromTime, toTime, patialId);
	}
	
	private String setConventionalYear(String snCode, String fromTime,
                                       String toTime, String patialId) {
		return ChartUrl.setConventionalYear(snCode, fromTime, toTime, patialId);
	}
	
	/**
	 * The special wrappers call ChartUrl's special builders, so the same id "2" goes to a
	 * different URL builder than in the conventional wrappers.
	 */
	private String setSpecialDate(String snCode, String fromTime,
                                  String toTime, String patialId) {
		return ChartUrl.setSpecialDate(snCode, fromTime, toTime, patialId);
	}
	
	private String setSpecialMonth(String snCode, String fromTime,
                                   String toTime, String patialId) {
		return ChartUrl.setSpecialMonth(snCode, fromTime, toTime, patialId);
	}
	
	private String setSpecialYear(String snCode, String fromTime,
                                  String toTime, String patialId) {
		return ChartUrl.setSpecialYear(snCode, fromTime, toTime, patialId);
	}
	
	/**
	 * Resets the range to the empty strings used at startup; every measurement or group change
	 * calls this before building URLs, so a picked period lasts only until the next such change.
	 */
	private void setString() {
		fromTime = "";
		toTime = "";
	}
	
}
