/*
 * Loads one installation task's component table from the server, shows it as a fixed grid of 42
 * rows, and posts the edited grid back either as a draft or as finished. onCreate reads the task
 * id from shared preferences and builds the views. getData then fetches the form in the background
 * and hands it to setData on the UI thread, which copies each list entry into its row's fields by
 * position. On save or finish, setState reads the same fields back into a JSONArray of 42 objects,
 * and onClick passes its string to RequestParams.uploadComponentInfoForm with state "0" or "1".
 * The list index is the only link between a server entry and its row, so setData, setState and the
 * layout ids must agree on it.
 */
package com.garlarel.westernelectric.activity.installsevices;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.activity.BaseActivity;
import com.garlarel.westernelectric.entity.ComponentInfoForm;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.ui.FixedEditText;
import com.garlarel.westernelectric.util.RequestParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *配套情况表
 */
public class ComponentInfoFormActivity extends BaseActivity{

	/**
	 * Public static handle to the most recently created screen, assigned at the start of setup in
	 * onCreate. This class only writes it.
	 */
	public static ComponentInfoFormActivity instance = null;
	/**
	 * The progress bars and their labels are only looked up in initview and handed to getProcess
	 * in onCreate. Nothing else in this class reads or writes them.
	 */
	private ProgressBar pbPercent,pbEndDate;
	private TextView tvPercent,tvEndDate;
	/**
	 * Header icons. ivBank closes the screen through onClick, and initview makes the other three
	 * invisible.
	 */
	private ImageView ivBank,ivInstallLog,ivProcessPreview,ivResourceAllocation;
	private TextView tvSecondFinish,tvSecondSave;
    /**
     * Task id for every request. It starts empty, onCreate replaces it with the stored preference
     * value or with null when nothing is stored, and it is then sent as installTaskId when loading
     * and as the first argument of every upload.
     */
    private String installServiceId = "";
	/**
	 * Upload state, set right before each upload. The finish button uses "1" and the save button
	 * uses "0".
	 */
	private String state;
	/**
	 * Serialized form of jsonArray sent as the table payload. It is rebuilt from the fields on
	 * every save or finish press, so it never carries stale values from an earlier press.
	 */
	private String tableInfo = "";
	/**
	 * Text cells of the grid. Rows 14 to 18 use the body and switch fields with suffixes 1 to 4
	 * for model, number, factory and remark. Rows 19 to 41 use etN_1 to etN_4, where N is the row
	 * index minus 18. The Gao, Zhong, Di, Ping and Jie fields cover rows 0 to 13, and several of
	 * them are shared by more than one row.
	 */
	private EditText
			et1_1, et1_2, et1_3, et1_4, et2_1, et2_2, et2_3, et2_4, et3_1, et3_2, et3_3, et3_4, et4_1, et4_2, et4_3, et4_4,
			et5_1, et5_2, et5_3, et5_4, et6_1, et6_2, et6_3, et6_4, et7_1, et7_2, et7_3, et7_4, et8_1, et8_2, et8_3, et8_4,
			et9_1, et9_2, et9_3, et9_4, et10_1, et10_2, et10_3, et10_4, et11_1, et11_2, et11_3, et11_4, et12_1, et12_2, et12_3, et12_4,
			et13_1, et13_2, et13_3, et13_4, et14_1, et14_2, et14_3, et14_4, et15_1, et15_2, et15_3, et15_4, et16_1, et16_2, et16_3, et16_4,
			et17_1, et17_2, et17_3, et17_4, et18_1, et18_2, et18_3, et18_4, et19_1, et19_2, et19_3, et19_4, et20_1, et20_2, et20_3, et20_4,
			et21_1, et21_2, et21_3, et21_4, et22_1, et22_2, et22_3, et22_4, et23_1, et23_2, et23_3, et23_4, etBodyOilTank1, etBodyOilTank2,
			etBodyOilTank3, etBodyOilTank4, etBodyOilMeter1, etBodyOilMeter2, etBodyOilMeter3, etBodyOilMeter4, etBodyRelay1, etBodyRelay2,
			etBodyRelay3, etBodyRelay4, etSwitchOilTank1, etSwitchOilTank2, etSwitchOilTank3, etSwitchOilTank4,
			etSwitchOilMeter1, etSwitchOilMeter2, etSwitchOilMeter3, etSwitchOilMeter4, etGao1, etGao2, etGao3, etGao4, etGao5, etGao6, etGao7,
			etZhong1, etZhong2, etZhong3, etZhong4, etZhong5, etZhong6, etZhong7, etDi2, etDi4, etDi5, etPing1, etPing2, etPing3, etPing4,
			etJie3, etJie4, etJie5;
	/**
	 * Model cells for rows 0 to 12, one per row. Gao A to D are rows 0 to 3, Zhong A to D rows 4
	 * to 7, Di A to C rows 8 to 10, and Ping A and B rows 11 and 12.
	 */
	private FixedEditText
			etGaoA, etGaoB, etGaoC, etGaoD,
			etZhongA, etZhongB, etZhongC, etZhongD,
			etDiA, etDiB, etDiC,
			etPingA, etPingB;
	/**
	 * Two boxes acting as a single choice for row 13's model. Each click checks the clicked box,
	 * clears the other and mirrors the choice in ckState.
	 */
	private CheckBox ckJie1,ckJie2;
	/**
	 * Result of the last setState call. It is only replaced after all 42 row objects are built, so
	 * an exception partway through leaves the previous array in place, or null before the first
	 * successful build.
	 */
	private JSONArray jsonArray;
	/**
	 * Shared Gson instance, used only to turn the response's data object into componentInfoForm.
	 */
	private Gson gson;
	/**
	 * Last form parsed from the server. It is written on the OkHttp callback thread and read by
	 * setData on the UI thread. The read always follows the write, because the Runnable calling
	 * setData is posted only after the assignment.
	 */
	private ComponentInfoForm componentInfoForm;
	/**
	 * Row 13 model value sent by setState: "0" stands for ckJie1 and "1" for ckJie2. setData
	 * writes it only in its non-"0" branch, so the "0" case relies on this initial value.
	 */
	private String ckState = "0";
	
	/**
	 * Runs on each creation of the activity, so every new instance repeats the preference read and
	 * both server requests.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initview, because every findViewById there looks up views
		// in this layout.
		setContentView(R.layout.activity_component_info_form);
		// Assigned before the views exist, so code reaching the screen through instance during
		// onCreate sees null fields.
		instance = this;
		//根据installServiceID来展示数据
		SharedPreferences preferences = getSharedPreferences("installServiceId", MODE_PRIVATE);
		// The preferences file and the key have the same name. getString returns the null default
		// when the key is absent, and that null then reaches both the load request and the
		// uploads.
		installServiceId = preferences.getString("installServiceId",null);

		gson = new Gson();
		// initview has to run first. setLisetener attaches listeners to the views it finds, and
		// setData, reached through getData's callback, writes into them.
		initview();
		setLisetener();
		//进行网络请求，根据返回的数据来展示数据
		getData(installServiceId);
		// getProcess comes from the base class. It is handed the task id together with both
		// progress bars and their labels, which this class sets up but never updates itself.
		getProcess(installServiceId, pbPercent, pbEndDate, tvPercent, tvEndDate);
	}

	/**
	 * Posts the task id as a multipart form field named installTaskId. On a usable reply it parses
	 * the data object into componentInfoForm and fills the screen. The call is enqueued, so this
	 * method returns at once and the fields stay as the layout built them until the reply arrives.
	 */
	private void getData(String installServiceId) {
		// A new client is built for each load. No other method in this class uses it.
		OkHttpClient client = new OkHttpClient();
		// The FORM type makes the request body multipart/form-data. The body carries this single
		// field.
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		builder.addFormDataPart("installTaskId", installServiceId);
		MultipartBody multipartBody = builder.build();
		// The request goes by POST to HttpUrl.getComponentInfo, carrying only the task id.
		Request request = new Request.Builder().url(HttpUrl.getComponentInfo).post(multipartBody).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp invokes this callback on a background thread, so the toast is posted to
				// the UI thread. The form fields keep whatever the layout gave them.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						toast("failure");
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				//解析服务器返回的数据
				final String resposneData = response.body().string();
				try {
					// body().string() reads the whole reply into memory in one go. The JSONObject
					// constructor throws JSONException for text that is not a JSON object, and
					// that ends in the catch below.
					JSONObject jsonObject = new JSONObject(resposneData);
					// getString throws JSONException when reqCode is absent, which also lands in
					// the catch. A reqCode of "2" ends the callback with no message and leaves the
					// fields empty. Any other value is treated as success.
					String data = jsonObject.getString("reqCode");
					//缺省
					if ("2".equals(data)) {
						return;
					} else {
						// A missing or non-object data key throws JSONException here, so the
						// screen is not filled.
						jsonObject = jsonObject.getJSONObject("data");
						// Gson converts the data object through its JSON text. The result replaces
						// any earlier componentInfoForm before setData is posted.
						componentInfoForm = gson.fromJson(jsonObject.toString(), ComponentInfoForm.class);
						//进行控件填充
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// setData touches views, so it must run on the UI thread. By the
								// time it runs, componentInfoForm already holds this reply's form.
								setData();
							}
						});
					}
				} catch (JSONException e) {
					// Parse errors are only printed. The user gets no message, and the fields stay
					// as they were.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies the parsed list into the fields by position, mirroring the layout that setState
	 * writes, so entry k here is row k there. Past the null check it reads entries 0 to 41
	 * directly, so the list must hold at least 42 entries.
	 */
	private void setData() {
		//模块，进行判空处理，有的地方有
		if (componentInfoForm.getComponentInfoInfoList() == null) {
			// A null list leaves every field untouched, including both checkboxes and ckState.
			return;
		}
		//根据已知的id进行填充
		//A B C D
		setText(etGaoA, componentInfoForm.getComponentInfoInfoList().get(0).getModel());
		// Rows 0 to 3 each fill their own model and number cells. For example, entry 1 goes to
		// etGaoB and etGao2.
		setText(etGaoB, componentInfoForm.getComponentInfoInfoList().get(1).getModel());
		setText(etGaoC, componentInfoForm.getComponentInfoInfoList().get(2).getModel());
		setText(etGaoD, componentInfoForm.getComponentInfoInfoList().get(3).getModel());
		setText(etGao1, componentInfoForm.getComponentInfoInfoList().get(0).getNumber());
		setText(etGao2, componentInfoForm.getComponentInfoInfoList().get(1).getNumber());
		setText(etGao3, componentInfoForm.getComponentInfoInfoList().get(2).getNumber());
		setText(etGao4, componentInfoForm.getComponentInfoInfoList().get(3).getNumber());
		// Only entries 2 and 3 supply factories. Entry 2 fills the factory that setState writes to
		// rows 0 to 2, and entry 3 fills the one for row 3, so factories stored on entries 0 and 1
		// are not shown.
		setText(etGao5, componentInfoForm.getComponentInfoInfoList().get(2).getManufacturer());
		setText(etGao6, componentInfoForm.getComponentInfoInfoList().get(3).getManufacturer());
		// The single remark field for rows 0 to 3 is taken from entry 2. setState later writes it
		// back to all four rows.
		setText(etGao7, componentInfoForm.getComponentInfoInfoList().get(2).getRemarks());

		//AM BM CM DM
		setText(etZhongA, componentInfoForm.getComponentInfoInfoList().get(4).getModel());
		// Rows 4 to 7 follow the same pattern shifted by four, with models and numbers from
		// entries 4 to 7.
		setText(etZhongB, componentInfoForm.getComponentInfoInfoList().get(5).getModel());
		setText(etZhongC, componentInfoForm.getComponentInfoInfoList().get(6).getModel());
		setText(etZhongD, componentInfoForm.getComponentInfoInfoList().get(7).getModel());
		setText(etZhong1, componentInfoForm.getComponentInfoInfoList().get(4).getNumber());
		setText(etZhong2, componentInfoForm.getComponentInfoInfoList().get(5).getNumber());
		setText(etZhong3, componentInfoForm.getComponentInfoInfoList().get(6).getNumber());
		setText(etZhong4, componentInfoForm.getComponentInfoInfoList().get(7).getNumber());
		// Entry 5 fills the factory that setState writes to rows 4 to 6, and entry 7 fills the one
		// for row 7. The remark shared by rows 4 to 7 also comes from entry 5.
		setText(etZhong5, componentInfoForm.getComponentInfoInfoList().get(5).getManufacturer());
		setText(etZhong6, componentInfoForm.getComponentInfoInfoList().get(7).getManufacturer());
		setText(etZhong7, componentInfoForm.getComponentInfoInfoList().get(5).getRemarks());

		//a b c
		setText(etDiA,componentInfoForm.getComponentInfoInfoList().get(8).getModel());
		// Rows 8 to 10 have their own model cells but share one number, one factory and one
		// remark. Those three are read only from entry 9.
		setText(etDiB,componentInfoForm.getComponentInfoInfoList().get(9).getModel());
		setText(etDiC,componentInfoForm.getComponentInfoInfoList().get(10).getModel());
		setText(etDi2,componentInfoForm.getComponentInfoInfoList().get(9).getNumber());
		setText(etDi4,componentInfoForm.getComponentInfoInfoList().get(9).getManufacturer());
		setText(etDi5,componentInfoForm.getComponentInfoInfoList().get(9).getRemarks());

		//as ys
		setText(etPingA,componentInfoForm.getComponentInfoInfoList().get(11).getModel());
		setText(etPingB,componentInfoForm.getComponentInfoInfoList().get(12).getModel());
		// Rows 11 and 12 each have a model and a number. The factory and remark they share are
		// read from entry 11.
		setText(etPing1,componentInfoForm.getComponentInfoInfoList().get(11).getNumber());
		setText(etPing2,componentInfoForm.getComponentInfoInfoList().get(12).getNumber());
		setText(etPing3,componentInfoForm.getComponentInfoInfoList().get(11).getManufacturer());
		setText(etPing4,componentInfoForm.getComponentInfoInfoList().get(11).getRemarks());

		//判断是否为0 或者是1
		if (componentInfoForm.getComponentInfoInfoList().get(13).getModel().equals("0")) {
			// Only the exact string "0" selects ckJie1. Any other model, such as "1" or "2",
			// checks ckJie2 and sets ckState to "1". In the "0" branch ckState keeps its current
			// value.
			ckJie1.setChecked(true);
		} else {
			ckJie2.setChecked(true);
			ckState = "1";
		}
		// Row 13's number, factory and remark have their own fields, unlike the shared fields of
		// rows 0 to 12.
		setText(etJie3,componentInfoForm.getComponentInfoInfoList().get(13).getNumber());
		setText(etJie4,componentInfoForm.getComponentInfoInfoList().get(13).getManufacturer());
		setText(etJie5,componentInfoForm.getComponentInfoInfoList().get(13).getRemarks());

		//主体油罐
		setText(etBodyOilTank1,componentInfoForm.getComponentInfoInfoList().get(14).getModel());
		setText(etBodyOilTank2,componentInfoForm.getComponentInfoInfoList().get(14).getNumber());
		setText(etBodyOilTank3,componentInfoForm.getComponentInfoInfoList().get(14).getManufacturer());
		setText(etBodyOilTank4,componentInfoForm.getComponentInfoInfoList().get(14).getRemarks());

		//主体油表
		setText(etBodyOilMeter1, componentInfoForm.getComponentInfoInfoList().get(15).getModel());
		setText(etBodyOilMeter2, componentInfoForm.getComponentInfoInfoList().get(15).getNumber());
		setText(etBodyOilMeter3, componentInfoForm.getComponentInfoInfoList().get(15).getManufacturer());
		setText(etBodyOilMeter4, componentInfoForm.getComponentInfoInfoList().get(15).getRemarks());

		//主体继电器
		setText(etBodyRelay1, componentInfoForm.getComponentInfoInfoList().get(16).getModel());
		setText(etBodyRelay2, componentInfoForm.getComponentInfoInfoList().get(16).getNumber());
		setText(etBodyRelay3, componentInfoForm.getComponentInfoInfoList().get(16).getManufacturer());
		setText(etBodyRelay4, componentInfoForm.getComponentInfoInfoList().get(16).getRemarks());

		//选油器油罐
		setText(etSwitchOilTank1, componentInfoForm.getComponentInfoInfoList().get(17).getModel());
		setText(etSwitchOilTank2, componentInfoForm.getComponentInfoInfoList().get(17).getNumber());
		setText(etSwitchOilTank3, componentInfoForm.getComponentInfoInfoList().get(17).getManufacturer());
		setText(etSwitchOilTank4, componentInfoForm.getComponentInfoInfoList().get(17).getRemarks());

		//选油器油表
		setText(etSwitchOilMeter1, componentInfoForm.getComponentInfoInfoList().get(18).getModel());
		setText(etSwitchOilMeter2, componentInfoForm.getComponentInfoInfoList().get(18).getNumber());
		setText(etSwitchOilMeter3, componentInfoForm.getComponentInfoInfoList().get(18).getManufacturer());
		setText(etSwitchOilMeter4, componentInfoForm.getComponentInfoInfoList().get(18).getRemarks());

		//1
		setText(et1_1,componentInfoForm.getComponentInfoInfoList().get(19).getModel());
		// Entries 19 to 41 fill etN_1 to etN_4, with N equal to the index minus 18. For example,
		// entry 19 goes to the et1 fields and entry 41 to the et23 fields.
		setText(et1_2,componentInfoForm.getComponentInfoInfoList().get(19).getNumber());
		setText(et1_3,componentInfoForm.getComponentInfoInfoList().get(19).getManufacturer());
		setText(et1_4,componentInfoForm.getComponentInfoInfoList().get(19).getRemarks());

		//2
		setText(et2_1,componentInfoForm.getComponentInfoInfoList().get(20).getModel());
		setText(et2_2,componentInfoForm.getComponentInfoInfoList().get(20).getNumber());
		setText(et2_3,componentInfoForm.getComponentInfoInfoList().get(20).getManufacturer());
		setText(et2_4,componentInfoForm.getComponentInfoInfoList().get(20).getRemarks());

		//3
		setText(et3_1,componentInfoForm.getComponentInfoInfoList().get(21).getModel());
		setText(et3_2,componentInfoForm.getComponentInfoInfoList().get(21).getNumber());
		setText(et3_3,componentInfoForm.getComponentInfoInfoList().get(21).getManufacturer());
		setText(et3_4,componentInfoForm.getComponentInfoInfoList().get(21).getRemarks());

		//4
		setText(et4_1,componentInfoForm.getComponentInfoInfoList().get(22).getModel());
		setText(et4_2,componentInfoForm.getComponentInfoInfoList().get(22).getNumber());
		setText(et4_3,componentInfoForm.getComponentInfoInfoList().get(22).getManufacturer());
		setText(et4_4,componentInfoForm.getComponentInfoInfoList().get(22).getRemarks());

		//5
		setText(et5_1,componentInfoForm.getComponentInfoInfoList().get(23).getModel());
		setText(et5_2,componentInfoForm.getComponentInfoInfoList().get(23).getNumber());
		setText(et5_3,componentInfoForm.getComponentInfoInfoList().get(23).getManufacturer());
		setText(et5_4,componentInfoForm.getComponentInfoInfoList().get(23).getRemarks());

		//6
		setText(et6_1,componentInfoForm.getComponentInfoInfoList().get(24).getModel());
		setText(et6_2,componentInfoForm.getComponentInfoInfoList().get(24).getNumber());
		setText(et6_3,componentInfoForm.getComponentInfoInfoList().get(24).getManufacturer());
		setText(et6_4,componentInfoForm.getComponentInfoInfoList().get(24).getRemarks());

		//7
		setText(et7_1,componentInfoForm.getComponentInfoInfoList().get(25).getModel());
		setText(et7_2,componentInfoForm.getComponentInfoInfoList().get(25).getNumber());
		setText(et7_3,componentInfoForm.getComponentInfoInfoList().get(25).getManufacturer());
		setText(et7_4,componentInfoForm.getComponentInfoInfoList().get(25).getRemarks());

		//8
		setText(et8_1,componentInfoForm.getComponentInfoInfoList().get(26).getModel());
		setText(et8_2,componentInfoForm.getComponentInfoInfoList().get(26).getNumber());
		setText(et8_3,componentInfoForm.getComponentInfoInfoList().get(26).getManufacturer());
		setText(et8_4,componentInfoForm.getComponentInfoInfoList().get(26).getRemarks());

		//9
		setText(et9_1,componentInfoForm.getComponentInfoInfoList().get(27).getModel());
		setText(et9_2,componentInfoForm.getComponentInfoInfoList().get(27).getNumber());
		setText(et9_3,componentInfoForm.getComponentInfoInfoList().get(27).getManufacturer());
		setText(et9_4,componentInfoForm.getComponentInfoInfoList().get(27).getRemarks());

		//10
		setText(et10_1,componentInfoForm.getComponentInfoInfoList().get(28).getModel());
		setText(et10_2,componentInfoForm.getComponentInfoInfoList().get(28).getNumber());
		setText(et10_3,componentInfoForm.getComponentInfoInfoList().get(28).getManufacturer());
		setText(et10_4,componentInfoForm.getComponentInfoInfoList().get(28).getRemarks());

		//11
		setText(et11_1,componentInfoForm.getComponentInfoInfoList().get(29).getModel());
		setText(et11_2,componentInfoForm.getComponentInfoInfoList().get(29).getNumber());
		setText(et11_3,componentInfoForm.getComponentInfoInfoList().get(29).getManufacturer());
		setText(et11_4,componentInfoForm.getComponentInfoInfoList().get(29).getRemarks());

		//12
		setText(et12_1,componentInfoForm.getComponentInfoInfoList().get(30).getModel());
		setText(et12_2,componentInfoForm.getComponentInfoInfoList().get(30).getNumber());
		setText(et12_3,componentInfoForm.getComponentInfoInfoList().get(30).getManufacturer());
		setText(et12_4,componentInfoForm.getComponentInfoInfoList().get(30).getRemarks());

		//13
		setText(et13_1,componentInfoForm.getComponentInfoInfoList().get(31).getModel());
		setText(et13_2,componentInfoForm.getComponentInfoInfoList().get(31).getNumber());
		setText(et13_3,componentInfoForm.getComponentInfoInfoList().get(31).getManufacturer());
		setText(et13_4,componentInfoForm.getComponentInfoInfoList().get(31).getRemarks());

		//14
		setText(et14_1,componentInfoForm.getComponentInfoInfoList().get(32).getModel());
		setText(et14_2,componentInfoForm.getComponentInfoInfoList().get(32).getNumber());
		setText(et14_3,componentInfoForm.getComponentInfoInfoList().get(32).getManufacturer());
		setText(et14_4,componentInfoForm.getComponentInfoInfoList().get(32).getRemarks());

		//15
		setText(et15_1,componentInfoForm.getComponentInfoInfoList().get(33).getModel());
		setText(et15_2,componentInfoForm.getComponentInfoInfoList().get(33).getNumber());
		setText(et15_3,componentInfoForm.getComponentInfoInfoList().get(33).getManufacturer());
		setText(et15_4,componentInfoForm.getComponentInfoInfoList().get(33).getRemarks());

		//16
		setText(et16_1,componentInfoForm.getComponentInfoInfoList().get(34).getModel());
		setText(et16_2,componentInfoForm.getComponentInfoInfoList().get(34).getNumber());
		setText(et16_3,componentInfoForm.getComponentInfoInfoList().get(34).getManufacturer());
		setText(et16_4,componentInfoForm.getComponentInfoInfoList().get(34).getRemarks());

		//17
		setText(et17_1,componentInfoForm.getComponentInfoInfoList().get(35).getModel());
		setText(et17_2,componentInfoForm.getComponentInfoInfoList().get(35).getNumber());
		setText(et17_3,componentInfoForm.getComponentInfoInfoList().get(35).getManufacturer());
		setText(et17_4,componentInfoForm.getComponentInfoInfoList().get(35).getRemarks());

		//18
		setText(et18_1,componentInfoForm.getComponentInfoInfoList().get(36).getModel());
		setText(et18_2,componentInfoForm.getComponentInfoInfoList().get(36).getNumber());
		setText(et18_3,componentInfoForm.getComponentInfoInfoList().get(36).getManufacturer());
		setText(et18_4,componentInfoForm.getComponentInfoInfoList().get(36).getRemarks());

		//19
		setText(et19_1,componentInfoForm.getComponentInfoInfoList().get(37).getModel());
		setText(et19_2,componentInfoForm.getComponentInfoInfoList().get(37).getNumber());
		setText(et19_3,componentInfoForm.getComponentInfoInfoList().get(37).getManufacturer());
		setText(et19_4,componentInfoForm.getComponentInfoInfoList().get(37).getRemarks());

		//20
		setText(et20_1,componentInfoForm.getComponentInfoInfoList().get(38).getModel());
		setText(et20_2,componentInfoForm.getComponentInfoInfoList().get(38).getNumber());
		setText(et20_3,componentInfoForm.getComponentInfoInfoList().get(38).getManufacturer());
		setText(et20_4,componentInfoForm.getComponentInfoInfoList().get(38).getRemarks());

		//21
		setText(et21_1,componentInfoForm.getComponentInfoInfoList().get(39).getModel());
		setText(et21_2,componentInfoForm.getComponentInfoInfoList().get(39).getNumber());
		setText(et21_3,componentInfoForm.getComponentInfoInfoList().get(39).getManufacturer());
		setText(et21_4,componentInfoForm.getComponentInfoInfoList().get(39).getRemarks());

		//22
		setText(et22_1,componentInfoForm.getComponentInfoInfoList().get(40).getModel());
		setText(et22_2,componentInfoForm.getComponentInfoInfoList().get(40).getNumber());
		setText(et22_3,componentInfoForm.getComponentInfoInfoList().get(40).getManufacturer());
		setText(et22_4,componentInfoForm.getComponentInfoInfoList().get(40).getRemarks());

		//23
		setText(et23_1,componentInfoForm.getComponentInfoInfoList().get(41).getModel());
		setText(et23_2,componentInfoForm.getComponentInfoInfoList().get(41).getNumber());
		setText(et23_3,componentInfoForm.getComponentInfoInfoList().get(41).getManufacturer());
		setText(et23_4,componentInfoForm.getComponentInfoInfoList().get(41).getRemarks());

	}

    /**
     * Rebuilds jsonArray from the current field values, one object per row, in the order setData
     * reads them. Each object carries no (the row index as an int) plus model, number, factory and
     * remark as strings. Callers read jsonArray right after, so this must run on every button
     * press before tableInfo is taken.
     */
    private void setState(){
        try {
            //A --
            JSONObject tableA_0 = new JSONObject();
            // no is the index that the matching server entry will have. It equals the position
            // given to jsonArray.put below.
            tableA_0.put("no",0);
            tableA_0.put("model",etGaoA.getText().toString());
            tableA_0.put("number",etGao1.getText().toString());
            tableA_0.put("factory",etGao5.getText().toString());
            tableA_0.put("remark",etGao7.getText().toString());
            //B --
            JSONObject tableA_1 = new JSONObject();
            tableA_1.put("no",1);
            tableA_1.put("model",etGaoB.getText().toString());
            tableA_1.put("number",etGao2.getText().toString());
            // Rows 0 to 2 all take their factory from etGao5, and rows 0 to 3 all take their
            // remark from etGao7. With etGao5 holding X and etGao6 holding Y, rows 0, 1 and 2 send
            // X and row 3 sends Y.
            tableA_1.put("factory",etGao5.getText().toString());
            tableA_1.put("remark",etGao7.getText().toString());
            //C --
            JSONObject tableA_2 = new JSONObject();
            tableA_2.put("no",2);
            tableA_2.put("model",etGaoC.getText().toString());
            tableA_2.put("number",etGao3.getText().toString());
            tableA_2.put("factory",etGao5.getText().toString());
            tableA_2.put("remark",etGao7.getText().toString());
            //D --
            JSONObject tableA_3 = new JSONObject();
            tableA_3.put("no",3);
            tableA_3.put("model",etGaoD.getText().toString());
            tableA_3.put("number",etGao4.getText().toString());
            tableA_3.put("factory",etGao6.getText().toString());
            tableA_3.put("remark",etGao7.getText().toString());
            //AM --
            JSONObject tableB_1 = new JSONObject();
            // Rows 4 to 7 repeat this pattern. etZhong5 is the factory of rows 4 to 6, etZhong6
            // that of row 7, and etZhong7 the remark of all four.
            tableB_1.put("no",4);
            tableB_1.put("model",etZhongA.getText().toString());
            tableB_1.put("number",etZhong1.getText().toString());
            tableB_1.put("factory",etZhong5.getText().toString());
            tableB_1.put("remark",etZhong7.getText().toString());
            //BM --
            JSONObject tableB_2 = new JSONObject();
            tableB_2.put("no",5);
            tableB_2.put("model",etZhongB.getText().toString());
            tableB_2.put("number",etZhong2.getText().toString());
            tableB_2.put("factory",etZhong5.getText().toString());
            tableB_2.put("remark",etZhong7.getText().toString());
            //CM --
            JSONObject tableB_3 = new JSONObject();
            tableB_3.put("no",6);
            tableB_3.put("model",etZhongC.getText().toString());
            tableB_3.put("number",etZhong3.getText().toString());
            tableB_3.put("factory",etZhong5.getText().toString());
            tableB_3.put("remark",etZhong7.getText().toString());
            //DM -- 
            JSONObject tableB_4 = new JSONObject();
            tableB_4.put("no",7);
            tableB_4.put("model",etZhongD.getText().toString());
            tableB_4.put("number",etZhong4.getText().toString());
            tableB_4.put("factory",etZhong6.getText().toString());
            tableB_4.put("remark",etZhong7.getText().toString());
            //a
            JSONObject table_a = new JSONObject();
            table_a.put("no",8);
            table_a.put("model",etDiA.getText().toString());
            // Rows 8, 9 and 10 differ only in model. etDi2, etDi4 and etDi5 are copied into each
            // of them, which is why setData can restore them from entry 9 alone.
            table_a.put("number",etDi2.getText().toString());
            table_a.put("factory",etDi4.getText().toString());
            table_a.put("remark",etDi5.getText().toString());
            //b
            JSONObject table_b = new JSONObject();
            table_b.put("no",9);
            table_b.put("model",etDiB.getText().toString());
            table_b.put("number",etDi2.getText().toString());
            table_b.put("factory",etDi4.getText().toString());
            table_b.put("remark",etDi5.getText().toString());
            //c
            JSONObject table_c = new JSONObject();
            table_c.put("no",10);
            table_c.put("model",etDiC.getText().toString());
            table_c.put("number",etDi2.getText().toString());
            table_c.put("factory",etDi4.getText().toString());
            table_c.put("remark",etDi5.getText().toString());
            //as
            JSONObject table_d = new JSONObject();
            table_d.put("no",11);
            table_d.put("model",etPingA.getText().toString());
            // Rows 11 and 12 have separate numbers, but both send etPing3 as factory and etPing4
            // as remark.
            table_d.put("number",etPing1.getText().toString());
            table_d.put("factory",etPing3.getText().toString());
            table_d.put("remark",etPing4.getText().toString());
            //ys
            JSONObject table_e = new JSONObject();
            table_e.put("no",12);
            table_e.put("model",etPingB.getText().toString());
            table_e.put("number",etPing2.getText().toString());
            table_e.put("factory",etPing3.getText().toString());
            table_e.put("remark",etPing4.getText().toString());
            //select radio
            JSONObject table_2 = new JSONObject();
            table_2.put("no",13);
            // Row 13's model is not read from a text field. It is ckState, "0" or "1" according to
            // the checkbox choice.
            table_2.put("model",ckState);
            table_2.put("number",etJie3.getText().toString());
            table_2.put("factory",etJie4.getText().toString());
            table_2.put("remark",etJie5.getText().toString());

			//main table
			JSONObject table_3_1 = new JSONObject();
			table_3_1.put("no",14);
			// From row 14 on, each row reads its own four fields with no sharing.
			table_3_1.put("model",etBodyOilTank1.getText().toString());
			table_3_1.put("number",etBodyOilTank2.getText().toString());
			table_3_1.put("factory",etBodyOilTank3.getText().toString());
			table_3_1.put("remark",etBodyOilTank4.getText().toString());

			JSONObject table_3_2 = new JSONObject();
			table_3_2.put("no",15);
			table_3_2.put("model",etBodyOilMeter1.getText().toString());
			table_3_2.put("number",etBodyOilMeter2.getText().toString());
			table_3_2.put("factory",etBodyOilMeter3.getText().toString());
			table_3_2.put("remark",etBodyOilMeter4.getText().toString());

			JSONObject table_3_3 = new JSONObject();
			table_3_3.put("no",16);
			table_3_3.put("model",etBodyRelay1.getText().toString());
			table_3_3.put("number",etBodyRelay2.getText().toString());
			table_3_3.put("factory",etBodyRelay3.getText().toString());
			table_3_3.put("remark",etBodyRelay4.getText().toString());

			//select table
			JSONObject table_4_1 = new JSONObject();
			table_4_1.put("no",17);
			table_4_1.put("model",etSwitchOilTank1.getText().toString());
			table_4_1.put("number",etSwitchOilTank2.getText().toString());
			table_4_1.put("factory",etSwitchOilTank3.getText().toString());
			table_4_1.put("remark",etSwitchOilTank4.getText().toString());

			JSONObject table_4_2 = new JSONObject();
			table_4_2.put("no",18);
			table_4_2.put("model",etSwitchOilMeter1.getText().toString());
			table_4_2.put("number",etSwitchOilMeter2.getText().toString());
			table_4_2.put("factory",etSwitchOilMeter3.getText().toString());
			table_4_2.put("remark",etSwitchOilMeter4.getText().toString());

			//other table
			JSONObject table_5_1 = new JSONObject();
			// For the etN fields the row index is N plus 18. For example, et1 becomes no 19 and
			// et23 becomes no 41.
			table_5_1.put("no", 19);
			table_5_1.put("model", et1_1.getText().toString());
			table_5_1.put("number", et1_2.getText().toString());
			table_5_1.put("factory", et1_3.getText().toString());
			table_5_1.put("remark", et1_4.getText().toString());

			JSONObject table_5_2 = new JSONObject();
			table_5_2.put("no", 20);
			table_5_2.put("model", et2_1.getText().toString());
			table_5_2.put("number", et2_2.getText().toString());
			table_5_2.put("factory", et2_3.getText().toString());
			table_5_2.put("remark", et2_4.getText().toString());

			JSONObject table_5_3 = new JSONObject();
			table_5_3.put("no", 21);
			table_5_3.put("model", et3_1.getText().toString());
			table_5_3.put("number", et3_2.getText().toString());
			table_5_3.put("factory", et3_3.getText().toString());
			table_5_3.put("remark", et3_4.getText().toString());

			JSONObject table_5_4 = new JSONObject();
			table_5_4.put("no", 22);
			table_5_4.put("model", et4_1.getText().toString());
			table_5_4.put("number", et4_2.getText().toString());
			table_5_4.put("factory", et4_3.getText().toString());
			table_5_4.put("remark", et4_4.getText().toString());

			JSONObject table_5_5 = new JSONObject();
			table_5_5.put("no", 23);
			table_5_5.put("model", et5_1.getText().toString());
			table_5_5.put("number", et5_2.getText().toString());
			table_5_5.put("factory", et5_3.getText().toString());
			table_5_5.put("remark", et5_4.getText().toString());

			JSONObject table_5_6 = new JSONObject();
			table_5_6.put("no", 24);
			table_5_6.put("model", et6_1.getText().toString());
			table_5_6.put("number", et6_2.getText().toString());
			table_5_6.put("factory", et6_3.getText().toString());
			table_5_6.put("remark", et6_4.getText().toString());

			JSONObject table_5_7 = new JSONObject();
			table_5_7.put("no", 25);
			table_5_7.put("model", et7_1.getText().toString());
			table_5_7.put("number", et7_2.getText().toString());
			table_5_7.put("factory", et7_3.getText().toString());
			table_5_7.put("remark", et7_4.getText().toString());

			JSONObject table_5_8 = new JSONObject();
			table_5_8.put("no", 26);
			table_5_8.put("model", et8_1.getText().toString());
			table_5_8.put("number", et8_2.getText().toString());
			table_5_8.put("factory", et8_3.getText().toString());
			table_5_8.put("remark", et8_4.getText().toString());

			JSONObject table_5_9 = new JSONObject();
			table_5_9.put("no", 27);
			table_5_9.put("model", et9_1.getText().toString());
			table_5_9.put("number", et9_2.getText().toString());
			table_5_9.put("factory", et9_3.getText().toString());
			table_5_9.put("remark", et9_4.getText().toString());

			JSONObject table_5_10 = new JSONObject();
			table_5_10.put("no", 28);
			table_5_10.put("model", et10_1.getText().toString());
			table_5_10.put("number", et10_2.getText().toString());
			table_5_10.put("factory", et10_3.getText().toString());
			table_5_10.put("remark", et10_4.getText().toString());

			JSONObject table_5_11 = new JSONObject();
			table_5_11.put("no", 29);
			table_5_11.put("model", et11_1.getText().toString());
			table_5_11.put("number", et11_2.getText().toString());
			table_5_11.put("factory", et11_3.getText().toString());
			table_5_11.put("remark", et11_4.getText().toString());

			JSONObject table_5_12 = new JSONObject();
			table_5_12.put("no", 30);
			table_5_12.put("model", et12_1.getText().toString());
			table_5_12.put("number", et12_2.getText().toString());
			table_5_12.put("factory", et12_3.getText().toString());
			table_5_12.put("remark", et12_4.getText().toString());

			JSONObject table_5_13 = new JSONObject();
			table_5_13.put("no", 31);
			table_5_13.put("model", et13_1.getText().toString());
			table_5_13.put("number", et13_2.getText().toString());
			table_5_13.put("factory", et13_3.getText().toString());
			table_5_13.put("remark", et13_4.getText().toString());

			JSONObject table_5_14 = new JSONObject();
			table_5_14.put("no", 32);
			table_5_14.put("model", et14_1.getText().toString());
			table_5_14.put("number", et14_2.getText().toString());
			table_5_14.put("factory", et14_3.getText().toString());
			table_5_14.put("remark", et14_4.getText().toString());

			JSONObject table_5_15 = new JSONObject();
			table_5_15.put("no", 33);
			table_5_15.put("model", et15_1.getText().toString());
			table_5_15.put("number", et15_2.getText().toString());
			table_5_15.put("factory", et15_3.getText().toString());
			table_5_15.put("remark", et15_4.getText().toString());

			JSONObject table_5_16 = new JSONObject();
			table_5_16.put("no", 34);
			table_5_16.put("model", et16_1.getText().toString());
			table_5_16.put("number", et16_2.getText().toString());
			table_5_16.put("factory", et16_3.getText().toString());
			table_5_16.put("remark", et16_4.getText().toString());

			JSONObject table_5_17 = new JSONObject();
			table_5_17.put("no", 35);
			table_5_17.put("model", et17_1.getText().toString());
			table_5_17.put("number", et17_2.getText().toString());
			table_5_17.put("factory", et17_3.getText().toString());
			table_5_17.put("remark", et17_4.getText().toString());

			JSONObject table_5_18 = new JSONObject();
			table_5_18.put("no", 36);
			table_5_18.put("model", et18_1.getText().toString());
			table_5_18.put("number", et18_2.getText().toString());
			table_5_18.put("factory", et18_3.getText().toString());
			table_5_18.put("remark", et18_4.getText().toString());

			JSONObject table_5_19 = new JSONObject();
			table_5_19.put("no", 37);
			table_5_19.put("model", et19_1.getText().toString());
			table_5_19.put("number", et19_2.getText().toString());
			table_5_19.put("factory", et19_3.getText().toString());
			table_5_19.put("remark", et19_4.getText().toString());

			JSONObject table_5_20 = new JSONObject();
			table_5_20.put("no", 38);
			table_5_20.put("model", et20_1.getText().toString());
			table_5_20.put("number", et20_2.getText().toString());
			table_5_20.put("factory", et20_3.getText().toString());
			table_5_20.put("remark", et20_4.getText().toString());

			JSONObject table_5_21 = new JSONObject();
			table_5_21.put("no", 39);
			table_5_21.put("model", et21_1.getText().toString());
			table_5_21.put("number", et21_2.getText().toString());
			table_5_21.put("factory", et21_3.getText().toString());
			table_5_21.put("remark", et21_4.getText().toString());

			JSONObject table_5_22 = new JSONObject();
			table_5_22.put("no", 40);
			table_5_22.put("model", et22_1.getText().toString());
			table_5_22.put("number", et22_2.getText().toString());
			table_5_22.put("factory", et22_3.getText().toString());
			table_5_22.put("remark", et22_4.getText().toString());

			JSONObject table_5_23 = new JSONObject();
			table_5_23.put("no", 41);
			table_5_23.put("model", et23_1.getText().toString());
			table_5_23.put("number", et23_2.getText().toString());
			table_5_23.put("factory", et23_3.getText().toString());
			table_5_23.put("remark", et23_4.getText().toString());

            // The array is created only after every object is built, so an exception above leaves
            // the previous jsonArray in place.
            jsonArray = new JSONArray();
            // put(index, value) places each object at that index. Filling 0 to 41 in order leaves
            // no gaps, so the array length is 42 and each position equals its no.
            jsonArray.put(0,tableA_0);
            jsonArray.put(1,tableA_1);
            jsonArray.put(2,tableA_2);
            jsonArray.put(3,tableA_3);
            jsonArray.put(4,tableB_1);
            jsonArray.put(5,tableB_2);
            jsonArray.put(6,tableB_3);
            jsonArray.put(7,tableB_4);
            jsonArray.put(8,table_a);
            jsonArray.put(9,table_b);
            jsonArray.put(10,table_c);
            jsonArray.put(11,table_d);
            jsonArray.put(12,table_e);
            jsonArray.put(13,table_2);

			// Indexes 14 to 18 and 19 to 41 continue the same sequence. Inserting a row anywhere
			// would shift every later index, so setData, the no values and these positions would
			// all have to move together.
			jsonArray.put(14, table_3_1);
			jsonArray.put(15, table_3_2);
			jsonArray.put(16, table_3_3);

			jsonArray.put(17, table_4_1);
			jsonArray.put(18, table_4_2);

			jsonArray.put(19, table_5_1);
			jsonArray.put(20, table_5_2);
			jsonArray.put(21, table_5_3);
			jsonArray.put(22, table_5_4);
			jsonArray.put(23, table_5_5);
			jsonArray.put(24, table_5_6);
			jsonArray.put(25, table_5_7);
			jsonArray.put(26, table_5_8);
			jsonArray.put(27, table_5_9);
			jsonArray.put(28, table_5_10);
			jsonArray.put(29, table_5_11);
			jsonArray.put(30, table_5_12);
			jsonArray.put(31, table_5_13);
			jsonArray.put(32, table_5_14);
			jsonArray.put(33, table_5_15);
			jsonArray.put(34, table_5_16);
			jsonArray.put(35, table_5_17);
			jsonArray.put(36, table_5_18);
			jsonArray.put(37, table_5_19);
			jsonArray.put(38, table_5_20);
			jsonArray.put(39, table_5_21);
			jsonArray.put(40, table_5_22);
			jsonArray.put(41, table_5_23);


        }catch (Exception e) {
            // Any exception is only printed. Callers read jsonArray afterwards regardless, so they
            // get the last array that was fully built.
            e.printStackTrace();
        }
    }

	@Override
	public void onClick(View v) {
		// Handles the views wired in setLisetener. Passing this to setOnClickListener compiles
		// only because the class hierarchy implements View.OnClickListener. Finish validates and
		// uploads with state "1", save uploads with state "0" without checks, the checkboxes
		// update ckState, and the back icon closes the screen.
		switch (v.getId()) {
			case R.id.iv_service_bank:
				// Closes the screen without building or uploading anything, so edits not yet saved
				// are dropped.
				finish();
				break;
			case R.id.ck_jie_1:
				// The two boxes are plain CheckBoxes, so exclusivity is done by hand. The clicked
				// box is forced on even if the click just toggled it off, the other is cleared,
				// and ckState follows the choice.
				ckJie1.setChecked(true);
				ckState = "0";
				ckJie2.setChecked(false);
				break;
			case R.id.ck_jie_2:
				ckJie2.setChecked(true);
				ckState = "1";
				ckJie1.setChecked(false);
				break;
			case R.id.tv_second_finish:
			// Finish requires every field that feeds a model, number or factory to be non-empty.
			// Remark fields and the checkbox choice are not checked. The chain stops at the first
			// empty field without saying which one it was.
			if (!TextUtils.isEmpty(etGaoA.getText().toString())
					&& !TextUtils.isEmpty(etGaoB.getText().toString())
					&& !TextUtils.isEmpty(etGaoC.getText().toString())
					&& !TextUtils.isEmpty(etGaoD.getText().toString())
					&& !TextUtils.isEmpty(etZhongA.getText().toString())
					&& !TextUtils.isEmpty(etZhongB.getText().toString())
					&& !TextUtils.isEmpty(etZhongC.getText().toString())
					&& !TextUtils.isEmpty(etZhongD.getText().toString())
					&& !TextUtils.isEmpty(etDiA.getText().toString())
					&& !TextUtils.isEmpty(etDiB.getText().toString())
					&& !TextUtils.isEmpty(etDiC.getText().toString())
					&& !TextUtils.isEmpty(etPingA.getText().toString())
					&& !TextUtils.isEmpty(etPingB.getText().toString())
					&& !TextUtils.isEmpty(etGao1.getText().toString())
					&& !TextUtils.isEmpty(etGao2.getText().toString())
					&& !TextUtils.isEmpty(etGao3.getText().toString())
					&& !TextUtils.isEmpty(etGao4.getText().toString())
					&& !TextUtils.isEmpty(etGao5.getText().toString())
					&& !TextUtils.isEmpty(etGao6.getText().toString())
					&& !TextUtils.isEmpty(etZhong1.getText().toString())
					&& !TextUtils.isEmpty(etZhong2.getText().toString())
					&& !TextUtils.isEmpty(etZhong3.getText().toString())
					&& !TextUtils.isEmpty(etZhong4.getText().toString())
					&& !TextUtils.isEmpty(etZhong5.getText().toString())
					&& !TextUtils.isEmpty(etZhong6.getText().toString())
					&& !TextUtils.isEmpty(etDi2.getText().toString())
					&& !TextUtils.isEmpty(etDi4.getText().toString())
					&& !TextUtils.isEmpty(etPing1.getText().toString())
					&& !TextUtils.isEmpty(etPing2.getText().toString())
					&& !TextUtils.isEmpty(etPing3.getText().toString())
					&& !TextUtils.isEmpty(etJie3.getText().toString())
					&& !TextUtils.isEmpty(etJie4.getText().toString())
					&& !TextUtils.isEmpty(etBodyOilTank1.getText().toString())
					&& !TextUtils.isEmpty(etBodyOilTank2.getText().toString())
					&& !TextUtils.isEmpty(etBodyOilTank3.getText().toString())
					&& !TextUtils.isEmpty(etBodyOilMeter1.getText().toString())
					&& !TextUtils.isEmpty(etBodyOilMeter2.getText().toString())
					&& !TextUtils.isEmpty(etBodyOilMeter3.getText().toString())
					&& !TextUtils.isEmpty(etBodyRelay1.getText().toString())
					&& !TextUtils.isEmpty(etBodyRelay2.getText().toString())
					&& !TextUtils.isEmpty(etBodyRelay3.getText().toString())
					&& !TextUtils.isEmpty(etSwitchOilTank1.getText().toString())
					&& !TextUtils.isEmpty(etSwitchOilTank2.getText().toString())
					&& !TextUtils.isEmpty(etSwitchOilTank3.getText().toString())
					&& !TextUtils.isEmpty(etSwitchOilMeter1.getText().toString())
					&& !TextUtils.isEmpty(etSwitchOilMeter2.getText().toString())
					&& !TextUtils.isEmpty(etSwitchOilMeter3.getText().toString())
					&& !TextUtils.isEmpty(et1_1.getText().toString())
					&& !TextUtils.isEmpty(et1_2.getText().toString())
					&& !TextUtils.isEmpty(et1_3.getText().toString())
					&& !TextUtils.isEmpty(et2_1.getText().toString())
					&& !TextUtils.isEmpty(et2_2.getText().toString())
					&& !TextUtils.isEmpty(et2_3.getText().toString())
					&& !TextUtils.isEmpty(et3_1.getText().toString())
					&& !TextUtils.isEmpty(et3_2.getText().toString())
					&& !TextUtils.isEmpty(et3_3.getText().toString())
					&& !TextUtils.isEmpty(et4_1.getText().toString())
					&& !TextUtils.isEmpty(et4_2.getText().toString())
					&& !TextUtils.isEmpty(et4_3.getText().toString())
					&& !TextUtils.isEmpty(et5_1.getText().toString())
					&& !TextUtils.isEmpty(et5_2.getText().toString())
					&& !TextUtils.isEmpty(et5_3.getText().toString())
					&& !TextUtils.isEmpty(et6_1.getText().toString())
					&& !TextUtils.isEmpty(et6_2.getText().toString())
					&& !TextUtils.isEmpty(et6_3.getText().toString())
					&& !TextUtils.isEmpty(et7_1.getText().toString())
					&& !TextUtils.isEmpty(et7_2.getText().toString())
					&& !TextUtils.isEmpty(et7_3.getText().toString())
					&& !TextUtils.isEmpty(et8_1.getText().toString())
					&& !TextUtils.isEmpty(et8_2.getText().toString())
					&& !TextUtils.isEmpty(et8_3.getText().toString())
					&& !TextUtils.isEmpty(et9_1.getText().toString())
					&& !TextUtils.isEmpty(et9_2.getText().toString())
					&& !TextUtils.isEmpty(et9_3.getText().toString())
					&& !TextUtils.isEmpty(et10_1.getText().toString())
					&& !TextUtils.isEmpty(et10_2.getText().toString())
					&& !TextUtils.isEmpty(et10_3.getText().toString())
					&& !TextUtils.isEmpty(et11_1.getText().toString())
					&& !TextUtils.isEmpty(et11_2.getText().toString())
					&& !TextUtils.isEmpty(et11_3.getText().toString())
					&& !TextUtils.isEmpty(et12_1.getText().toString())
					&& !TextUtils.isEmpty(et12_2.getText().toString())
					&& !TextUtils.isEmpty(et12_3.getText().toString())
					&& !TextUtils.isEmpty(et13_1.getText().toString())
					&& !TextUtils.isEmpty(et13_2.getText().toString())
					&& !TextUtils.isEmpty(et13_3.getText().toString())
					&& !TextUtils.isEmpty(et14_1.getText().toString())
					&& !TextUtils.isEmpty(et14_2.getText().toString())
					&& !TextUtils.isEmpty(et14_3.getText().toString())
					&& !TextUtils.isEmpty(et15_1.getText().toString())
					&& !TextUtils.isEmpty(et15_2.getText().toString())
					&& !TextUtils.isEmpty(et15_3.getText().toString())
					&& !TextUtils.isEmpty(et16_1.getText().toString())
					&& !TextUtils.isEmpty(et16_2.getText().toString())
					&& !TextUtils.isEmpty(et16_3.getText().toString())
					&& !TextUtils.isEmpty(et17_1.getText().toString())
					&& !TextUtils.isEmpty(et17_2.getText().toString())
					&& !TextUtils.isEmpty(et17_3.getText().toString())
					&& !TextUtils.isEmpty(et18_1.getText().toString())
					&& !TextUtils.isEmpty(et18_2.getText().toString())
					&& !TextUtils.isEmpty(et18_3.getText().toString())
					&& !TextUtils.isEmpty(et19_1.getText().toString())
					&& !TextUtils.isEmpty(et19_2.getText().toString())
					&& !TextUtils.isEmpty(et19_3.getText().toString())
					&& !TextUtils.isEmpty(et20_1.getText().toString())
					&& !TextUtils.isEmpty(et20_2.getText().toString())
					&& !TextUtils.isEmpty(et20_3.getText().toString())
					&& !TextUtils.isEmpty(et21_1.getText().toString())
					&& !TextUtils.isEmpty(et21_2.getText().toString())
					&& !TextUtils.isEmpty(et21_3.getText().toString())
					&& !TextUtils.isEmpty(et22_1.getText().toString())
					&& !TextUtils.isEmpty(et22_2.getText().toString())
					&& !TextUtils.isEmpty(et22_3.getText().toString())
					&& !TextUtils.isEmpty(et23_1.getText().toString())
					&& !TextUtils.isEmpty(et23_2.getText().toString())
					&& !TextUtils.isEmpty(et23_3.getText().toString())) {

            	//Manual State set
            	setState();

                //Get JsonArray String
                tableInfo = jsonArray.toString();

                //上传状态设置,完成状态;
				state = "1";
				// setState must come first, because tableInfo is taken from the jsonArray it
				// builds. The upload receives the task id, the serialized table and state "1".
				RequestParams.uploadComponentInfoForm(installServiceId,tableInfo,state);
			} else {
            	// Shown when any required field is empty. Nothing is built or uploaded in that
            	// case.
            	toast("请检查所有数据是否都已填写");
			}
			break;
			// Save skips validation, so empty fields go out as empty strings. Otherwise it follows
			// the same steps as finish, with state "0".
			case R.id.tv_second_save:
				//Manual State set
				setState();
				//Get JsonArray String
				tableInfo = jsonArray.toString();
                //上传状态设置,暂存状态;
				state = "0";
				// This method neither waits for nor checks the outcome of the upload. The screen
				// stays open after either button.
				RequestParams.uploadComponentInfoForm(installServiceId,tableInfo,state);
				break;
			default:break;
		}
	}

	/**
	 * Wires the back icon, both buttons and both checkboxes to onClick. ivProcessPreview also gets
	 * the listener, although initview hides it.
	 */
	private void setLisetener() {
		ivBank.setOnClickListener(this);
		ivProcessPreview.setOnClickListener(this);
		tvSecondFinish.setOnClickListener(this);
		tvSecondSave.setOnClickListener(this);
		ckJie1.setOnClickListener(this);
		ckJie2.setOnClickListener(this);
	}

	/**
	 * Looks up every view in activity_component_info_form and labels the model cells. It must run
	 * after setContentView and before anything touches a field, since all field references are
	 * null until they are assigned here.
	 */
	private void initview() {
		//进度条
		pbPercent = findViewById(R.id.pb_percent);
		pbEndDate = findViewById(R.id.pb_end_date_second);
		//文字
		tvPercent = findViewById(R.id.tv_percent);
		tvEndDate = findViewById(R.id.tv_end_date_second);
		//返回
		ivBank = findViewById(R.id.iv_service_bank);
		//添加进度
		ivInstallLog = findViewById(R.id.iv_install_log);
		// INVISIBLE hides these three icons but keeps their space in the layout, unlike GONE.
		ivInstallLog.setVisibility(View.INVISIBLE);
		//流程图
		ivProcessPreview = findViewById(R.id.iv_process_preview);
		ivProcessPreview.setVisibility(View.INVISIBLE);
		//资源分配
		ivResourceAllocation = findViewById(R.id.iv_resource_allocation);
		ivResourceAllocation.setVisibility(View.INVISIBLE);
		//下一步提交按钮
		tvSecondFinish = findViewById(R.id.tv_second_finish);
		tvSecondSave = findViewById(R.id.tv_second_save);

		// Each model cell gets its label through setFixedText: A, B, C and 0 for rows 0 to 3, the
		// same with m for rows 4 to 7, a, b and c for rows 8 to 10, and as and ys for rows 11 and
		// 12.
		etGaoA = (FixedEditText) findViewById(R.id.et_gao_a);
		etGaoA.setFixedText("A");
		etGaoB = (FixedEditText) findViewById(R.id.et_gao_b);
		etGaoB.setFixedText("B");
		etGaoC = (FixedEditText) findViewById(R.id.et_gao_c);
		etGaoC.setFixedText("C");
		etGaoD = (FixedEditText) findViewById(R.id.et_gao_d);
		etGaoD.setFixedText("0");
		etZhongA = (FixedEditText) findViewById(R.id.et_zhong_a);
		etZhongA.setFixedText("Am");
		etZhongB = (FixedEditText) findViewById(R.id.et_zhong_b);
		etZhongB.setFixedText("Bm");
		etZhongC = (FixedEditText) findViewById(R.id.et_zhong_c);
		etZhongC.setFixedText("Cm");
		etZhongD = (FixedEditText) findViewById(R.id.et_zhong_d);
		etZhongD.setFixedText("0m");
		etDiA = (FixedEditText) findViewById(R.id.et_di_a);
		etDiA.setFixedText("a");
		etDiB = (FixedEditText) findViewById(R.id.et_di_b);
		etDiB.setFixedText("b");
		etDiC = (FixedEditText) findViewById(R.id.et_di_c);
		etDiC.setFixedText("c");
		etPingA = (FixedEditText) findViewById(R.id.et_ping_a);
		etPingA.setFixedText("as");
		etPingB = (FixedEditText) findViewById(R.id.et_ping_b);
		etPingB.setFixedText("ys");
		etGao1 = (EditText) findViewById(R.id.et_gao_1);
		etGao2 = (EditText) findViewById(R.id.et_gao_2);
		etGao3 = (EditText) findViewById(R.id.et_gao_3);
		etGao4 = (EditText) findViewById(R.id.et_gao_4);
		etGao5 = (EditText) findViewById(R.id.et_gao_5);
		etGao6 = (EditText) findViewById(R.id.et_gao_6);
		etGao7 = (EditText) findViewById(R.id.et_gao_7);
		etZhong1 = (EditText) findViewById(R.id.et_zhong_1);
		etZhong2 = (EditText) findViewById(R.id.et_zhong_2);
		etZhong3 = (EditText) findViewById(R.id.et_zhong_3);
		etZhong4 = (EditText) findViewById(R.id.et_zhong_4);
		etZhong5 = (EditText) findViewById(R.id.et_zhong_5);
		etZhong6 = (EditText) findViewById(R.id.et_zhong_6);
		etZhong7 = (EditText) findViewById(R.id.et_zhong_7);
		etDi2 = (EditText) findViewById(R.id.et_di_2);
		etDi4 = (EditText) findViewById(R.id.et_di_4);
		etDi5 = (EditText) findViewById(R.id.et_di_5);
		etPing1 = (EditText) findViewById(R.id.et_ping_1);
		etPing2 = (EditText) findViewById(R.id.et_ping_2);
		etPing3 = (EditText) findViewById(R.id.et_ping_3);
		etPing4 = (EditText) findViewById(R.id.et_ping_4);
		etJie3 = (EditText) findViewById(R.id.et_jie_3);
		etJie4 = (EditText) findViewById(R.id.et_jie_4);
		etJie5 = (EditText) findViewById(R.id.et_jie_5);

		etBodyOilTank1 = (EditText) findViewById(R.id.et_body_oil_tank_1);
		etBodyOilTank2 = (EditText) findViewById(R.id.et_body_oil_tank_2);
		etBodyOilTank3 = (EditText) findViewById(R.id.et_body_oil_tank_3);
		etBodyOilTank4 = (EditText) findViewById(R.id.et_body_oil_tank_4);

		etBodyOilMeter1 = (EditText) findViewById(R.id.et_body_oil_meter_1);
		etBodyOilMeter2 = (EditText) findViewById(R.id.et_body_oil_meter_2);
		etBodyOilMeter3 = (EditText) findViewById(R.id.et_body_oil_meter_3);
		etBodyOilMeter4 = (EditText) findViewById(R.id.et_body_oil_meter_4);

		etBodyRelay1 = (EditText) findViewById(R.id.et_body_relay_1);
		etBodyRelay2 = (EditText) findViewById(R.id.et_body_relay_2);
		etBodyRelay3 = (EditText) findViewById(R.id.et_body_relay_3);
		etBodyRelay4 = (EditText) findViewById(R.id.et_body_relay_4);

		etSwitchOilTank1 = (EditText) findViewById(R.id.et_switch_oil_tank_1);
		etSwitchOilTank2 = (EditText) findViewById(R.id.et_switch_oil_tank_2);
		etSwitchOilTank3 = (EditText) findViewById(R.id.et_switch_oil_tank_3);
		etSwitchOilTank4 = (EditText) findViewById(R.id.et_switch_oil_tank_4);

		etSwitchOilMeter1 = (EditText) findViewById(R.id.et_switch_oil_meter_1);
		etSwitchOilMeter2 = (EditText) findViewById(R.id.et_switch_oil_meter_2);
		etSwitchOilMeter3 = (EditText) findViewById(R.id.et_switch_oil_meter_3);
		etSwitchOilMeter4 = (EditText) findViewById(R.id.et_switch_oil_meter_4);

		// Row 13's two choices. Their checked state is set only by setData and onClick.
		ckJie1 = (CheckBox) findViewById(R.id.ck_jie_1);
		ckJie2 = (CheckBox) findViewById(R.id.ck_jie_2);

		// Rows 19 to 41: the four fields of each row use the ids et_component_info_N_1 to
		// et_component_info_N_4, with N running from 1 to 23.
		et1_1 = (EditText) findViewById(R.id.et_component_info_1_1);
		et1_2 = (EditText) findViewById(R.id.et_component_info_1_2);
		et1_3 = (EditText) findViewById(R.id.et_component_info_1_3);
		et1_4 = (EditText) findViewById(R.id.et_component_info_1_4);

		et2_1 = (EditText) findViewById(R.id.et_component_info_2_1);
		et2_2 = (EditText) findViewById(R.id.et_component_info_2_2);
		et2_3 = (EditText) findViewById(R.id.et_component_info_2_3);
		et2_4 = (EditText) findViewById(R.id.et_component_info_2_4);

		et3_1 = (EditText) findViewById(R.id.et_component_info_3_1);
		et3_2 = (EditText) findViewById(R.id.et_component_info_3_2);
		et3_3 = (EditText) findViewById(R.id.et_component_info_3_3);
		et3_4 = (EditText) findViewById(R.id.et_component_info_3_4);

		et4_1 = (EditText) findViewById(R.id.et_component_info_4_1);
		et4_2 = (EditText) findViewById(R.id.et_component_info_4_2);
		et4_3 = (EditText) findViewById(R.id.et_component_info_4_3);
		et4_4 = (EditText) findViewById(R.id.et_component_info_4_4);

		et5_1 = (EditText) findViewById(R.id.et_component_info_5_1);
		et5_2 = (EditText) findViewById(R.id.et_component_info_5_2);
		et5_3 = (EditText) findViewById(R.id.et_component_info_5_3);
		et5_4 = (EditText) findViewById(R.id.et_component_info_5_4);

		et6_1 = (EditText) findViewById(R.id.et_component_info_6_1);
		et6_2 = (EditText) findViewById(R.id.et_component_info_6_2);
		et6_3 = (EditText) findViewById(R.id.et_component_info_6_3);
		et6_4 = (EditText) findViewById(R.id.et_component_info_6_4);

		et7_1 = (EditText) findViewById(R.id.et_component_info_7_1);
		et7_2 = (EditText) findViewById(R.id.et_component_info_7_2);
		et7_3 = (EditText) findViewById(R.id.et_component_info_7_3);
		et7_4 = (EditText) findViewById(R.id.et_component_info_7_4);

		et8_1 = (EditText) findViewById(R.id.et_component_info_8_1);
		et8_2 = (EditText) findViewById(R.id.et_component_info_8_2);
		et8_3 = (EditText) findViewById(R.id.et_component_info_8_3);
		et8_4 = (EditText) findViewById(R.id.et_component_info_8_4);

		et9_1 = (EditText) findViewById(R.id.et_component_info_9_1);
		et9_2 = (EditText) findViewById(R.id.et_component_info_9_2);
		et9_3 = (EditText) findViewById(R.id.et_component_info_9_3);
		et9_4 = (EditText) findViewById(R.id.et_component_info_9_4);

		et10_1 = (EditText) findViewById(R.id.et_component_info_10_1);
		et10_2 = (EditText) findViewById(R.id.et_component_info_10_2);
		et10_3 = (EditText) findViewById(R.id.et_component_info_10_3);
		et10_4 = (EditText) findViewById(R.id.et_component_info_10_4);

		et11_1 = (EditText) findViewById(R.id.et_component_info_11_1);
		et11_2 = (EditText) findViewById(R.id.et_component_info_11_2);
		et11_3 = (EditText) findViewById(R.id.et_component_info_11_3);
		et11_4 = (EditText) findViewById(R.id.et_component_info_11_4);

		et12_1 = (EditText) findViewById(R.id.et_component_info_12_1);
		et12_2 = (EditText) findViewById(R.id.et_component_info_12_2);
		et12_3 = (EditText) findViewById(R.id.et_component_info_12_3);
		et12_4 = (EditText) findViewById(R.id.et_component_info_12_4);

		et13_1 = (EditText) findViewById(R.id.et_component_info_13_1);
		et13_2 = (EditText) findViewById(R.id.et_component_info_13_2);
		et13_3 = (EditText) findViewById(R.id.et_component_info_13_3);
		et13_4 = (EditText) findViewById(R.id.et_component_info_13_4);

		et14_1 = (EditText) findViewById(R.id.et_component_info_14_1);
		et14_2 = (EditText) findViewById(R.id.et_component_info_14_2);
		et14_3 = (EditText) findViewById(R.id.et_component_info_14_3);
		et14_4 = (EditText) findViewById(R.id.et_component_info_14_4);

		et15_1 = (EditText) findViewById(R.id.et_component_info_15_1);
		et15_2 = (EditText) findViewById(R.id.et_component_info_15_2);
		et15_3 = (EditText) findViewById(R.id.et_component_info_15_3);
		et15_4 = (EditText) findViewById(R.id.et_component_info_15_4);

		et16_1 = (EditText) findViewById(R.id.et_component_info_16_1);
		et16_2 = (EditText) findViewById(R.id.et_component_info_16_2);
		et16_3 = (EditText) findViewById(R.id.et_component_info_16_3);
		et16_4 = (EditText) findViewById(R.id.et_component_info_16_4);

		et17_1 = (EditText) findViewById(R.id.et_component_info_17_1);
		et17_2 = (EditText) findViewById(R.id.et_component_info_17_2);
		et17_3 = (EditText) findViewById(R.id.et_component_info_17_3);
		et17_4 = (EditText) findViewById(R.id.et_component_info_17_4);

		et18_1 = (EditText) findViewById(R.id.et_component_info_18_1);
		et18_2 = (EditText) findViewById(R.id.et_component_info_18_2);
		et18_3 = (EditText) findViewById(R.id.et_component_info_18_3);
		et18_4 = (EditText) findViewById(R.id.et_component_info_18_4);

		et19_1 = (EditText) findViewById(R.id.et_component_info_19_1);
		et19_2 = (EditText) findViewById(R.id.et_component_info_19_2);
		et19_3 = (EditText) findViewById(R.id.et_component_info_19_3);
		et19_4 = (EditText) findViewById(R.id.et_component_info_19_4);

		et20_1 = (EditText) findViewById(R.id.et_component_info_20_1);
		et20_2 = (EditText) findViewById(R.id.et_component_info_20_2);
		et20_3 = (EditText) findViewById(R.id.et_component_info_20_3);
		et20_4 = (EditText) findViewById(R.id.et_component_info_20_4);

		et21_1 = (EditText) findViewById(R.id.et_component_info_21_1);
		et21_2 = (EditText) findViewById(R.id.et_component_info_21_2);
		et21_3 = (EditText) findViewById(R.id.et_component_info_21_3);
		et21_4 = (EditText) findViewById(R.id.et_component_info_21_4);

		et22_1 = (EditText) findViewById(R.id.et_component_info_22_1);
		et22_2 = (EditText) findViewById(R.id.et_component_info_22_2);
		et22_3 = (EditText) findViewById(R.id.et_component_info_22_3);
		et22_4 = (EditText) findViewById(R.id.et_component_info_22_4);

		et23_1 = (EditText) findViewById(R.id.et_component_info_23_1);
		et23_2 = (EditText) findViewById(R.id.et_component_info_23_2);
		et23_3 = (EditText) findViewById(R.id.et_component_info_23_3);
		et23_4 = (EditText) findViewById(R.id.et_component_info_23_4);
	}
}
