/*
 * Shows the latest readings of ten gas channels for one device (the H2, CO, CH4, CO2, C2H4, C2H2,
 * C2H6, TotHyd, Mst and TotGAS rows) and opens a history chart for any tapped channel. onCreate
 * reads the device's snCode and id from the launching Intent, binds the views, registers listeners
 * and then fires one Volley POST. The response is parsed with Gson into an OligasMonitoring, and
 * setData copies its ten pass values into the value rows. Tapping a row starts that channel's
 * chart activity with snCode and the row's label text, while the advanced-analysis row forwards
 * only id. The request queue lives as long as the activity and is stopped in onDestroy.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.http.HttpUrl;
import com.garlarel.westernelectric.chart.C2H2Activity;
import com.garlarel.westernelectric.chart.C2H4Activity;
import com.garlarel.westernelectric.chart.C2H6Activity;
import com.garlarel.westernelectric.chart.CH4Activity;
import com.garlarel.westernelectric.chart.CO2Activity;
import com.garlarel.westernelectric.chart.COActivity;
import com.garlarel.westernelectric.chart.H2Activity;
import com.garlarel.westernelectric.chart.MstActivity;
import com.garlarel.westernelectric.chart.TotGASActivity;
import com.garlarel.westernelectric.chart.TotHydActivity;
import com.garlarel.westernelectric.entity.OligasMonitoring;

import org.json.JSONException;
import org.json.JSONObject;

public class OilgasOnlineMonitoringActivity extends BaseActivity {
    /**
     * Volley queue built on the application context rather than the activity; it is stopped in
     * onDestroy.
     */
    private RequestQueue queue;
    private Gson gson;
    /**
     * Device serial from the "snCode" extra; it is sent as the sn query parameter and forwarded to
     * every chart screen.
     */
    private String snCode;
    /**
     * Taken from the "id" extra and used only when opening the advanced-analysis screen.
     */
    private String id;
    /**
     * Null until the first successful response; setData is only called right after this field is
     * assigned.
     */
    private OligasMonitoring oligasMonitoring;


    private ImageView ivBack;

    /**
     * Clickable row containers; each is wired to this activity in initListener and routed by its
     * view id in onClick.
     */
    private LinearLayout rlH2;
    private LinearLayout rlCO;
    private LinearLayout rlCH4;
    private LinearLayout rlCO2;
    private LinearLayout rlC2H4;
    private LinearLayout rlC2H2;
    private LinearLayout rlC2H6;
    private LinearLayout rlTotHyd;
    private LinearLayout rlMst;
    private LinearLayout rlTotGAS;
    private RelativeLayout rlAdvancedAnalysis;

    /**
     * Label views; onClick reads their current text and passes it as the title of the chart
     * screen.
     */
    private TextView tvH2;
    private TextView tvCO;
    private TextView tvCH4;
    private TextView tvCO2;
    private TextView tvC2H4;
    private TextView tvC2H2;
    private TextView tvC2H6;
    private TextView tvTotHyd;
    private TextView tvMst;
    private TextView tvTotGAS;

    /**
     * Value views that setData fills from the parsed response.
     */
    private TextView tvH2Value;
    private TextView tvCOValue;
    private TextView tvCH4Value;
    private TextView tvCO2Value;
    private TextView tvC2H4Value;
    private TextView tvC2H2Value;
    private TextView tvC2H6Value;
    private TextView tvTotHydValue;
    private TextView tvMstValue;
    private TextView tvTotGASValue;
    /**
     * Highlight colour passed with every value to setHtmlText.
     */
    private String COLOR="#ff7038";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oilgas_online_monitoring);

        // A missing extra leaves snCode or id null, and string concatenation then puts "null" into
        // the request URL.
        Intent newIntent = getIntent();
        snCode = newIntent.getStringExtra("snCode");
        id=newIntent.getStringExtra("id");

        queue = Volley.newRequestQueue(this.getApplicationContext());
        gson=new Gson();

        // Order matters: initview must bind the views before initListener attaches listeners to
        // them, and the response handled by getData writes into those same value views.
        initview();
        initListener();

        getData();
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }

    private void getData(){
        // The serial travels in the query string of this POST, so the request needs no body.
        String url = HttpUrl.HOST1 + "/xd/api/powerStation/getAdvancedContinuousData?sn=" + snCode;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jObject = new JSONObject(s);
                    // Only reqCode 1 updates the screen. Any other code leaves the previous values
                    // untouched. A missing "data" object or malformed JSON throws JSONException,
                    // which is only printed.
                    int reqCode = jObject.getInt("reqCode");
                    if (reqCode==1) {
                        // The "data" object is turned back into a string so Gson can map its
                        // fields onto OligasMonitoring.
                        String string = jObject.getJSONObject("data").toString();
                        oligasMonitoring = gson.fromJson(string, OligasMonitoring.class);
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors are dropped, so the value rows keep whatever the layout
            // shows.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        queue.add(stringRequest);
    }

    /**
     * Channel order is fixed by position: pass1 to pass10 feed H2, CO, CH4, CO2, C2H4, C2H2, C2H6,
     * TotHyd, Mst and TotGAS in that order, so any change in the server's numbering must be
     * mirrored here. Each value becomes a string by concatenation with "" and is shown after the
     * label in COLOR.
     */
    private void setData() {
        setHtmlText(tvH2Value,"当前值","" + oligasMonitoring.getPass1(),COLOR);
        setHtmlText(tvCOValue,"当前值","" + oligasMonitoring.getPass2(),COLOR);
        setHtmlText(tvCH4Value,"当前值","" + oligasMonitoring.getPass3(),COLOR);
        setHtmlText(tvCO2Value,"当前值","" + oligasMonitoring.getPass4(),COLOR);
        setHtmlText(tvC2H4Value,"当前值","" + oligasMonitoring.getPass5(),COLOR);
        setHtmlText(tvC2H2Value,"当前值","" + oligasMonitoring.getPass6(),COLOR);
        setHtmlText(tvC2H6Value,"当前值","" + oligasMonitoring.getPass7(),COLOR);
        setHtmlText(tvTotHydValue,"当前值","" + oligasMonitoring.getPass8(),COLOR);
        setHtmlText(tvMstValue,"当前值","" + oligasMonitoring.getPass9(),COLOR);
        setHtmlText(tvTotGASValue,"当前值","" + oligasMonitoring.getPass10(),COLOR);
    }

    private void initListener() {
        // The back arrow only finishes the activity, returning to the screen that launched it.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity itself is the listener, so these clicks land in onClick below, which
        // dispatches on view id.
        rlH2.setOnClickListener(this);
        rlCO.setOnClickListener(this);
        rlCH4.setOnClickListener(this);
        rlCO2.setOnClickListener(this);
        rlC2H4.setOnClickListener(this);
        rlC2H2.setOnClickListener(this);
        rlC2H6.setOnClickListener(this);
        rlTotHyd.setOnClickListener(this);
        rlMst.setOnClickListener(this);
        rlTotGAS.setOnClickListener(this);
        rlAdvancedAnalysis.setOnClickListener(this);
    }

    private void initview() {
        // Title and back arrow come from the shared header layout; iv_life is reused as the back
        // button with the return icon.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("油中气体在线监测");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        tvH2Value= (TextView) findViewById(R.id.tv_h2_value);
        tvCOValue= (TextView) findViewById(R.id.tv_co_value);
        tvCH4Value= (TextView) findViewById(R.id.tv_ch4_value);
        tvCO2Value= (TextView) findViewById(R.id.tv_co2_value);
        tvC2H4Value= (TextView) findViewById(R.id.tv_c2h4_value);
        tvC2H2Value= (TextView) findViewById(R.id.tv_c2h2_value);
        tvC2H6Value= (TextView) findViewById(R.id.tv_c2h6_value);
        tvTotHydValue= (TextView) findViewById(R.id.tv_tothyd_value);
        tvMstValue= (TextView) findViewById(R.id.tv_mst_value);
        tvTotGASValue= (TextView) findViewById(R.id.tv_totgas_value);

        tvH2= (TextView) findViewById(R.id.tv_h2);
        tvCO= (TextView) findViewById(R.id.tv_co);
        tvCH4= (TextView) findViewById(R.id.tv_ch4);
        tvCO2= (TextView) findViewById(R.id.tv_co2);
        tvC2H4= (TextView) findViewById(R.id.tv_c2h4);
        tvC2H2= (TextView) findViewById(R.id.tv_c2h2);
        tvC2H6= (TextView) findViewById(R.id.tv_c2h6);
        tvTotHyd= (TextView) findViewById(R.id.tv_tothyd);
        tvMst= (TextView) findViewById(R.id.tv_mst);
        tvTotGAS= (TextView) findViewById(R.id.tv_totgas);

        // These casts must match the view types declared in the layout, or they fail with
        // ClassCastException at runtime.
        rlH2= (LinearLayout) findViewById(R.id.rl_h2_value);
        rlCO= (LinearLayout) findViewById(R.id.rl_co_value);
        rlCH4= (LinearLayout) findViewById(R.id.rl_ch4_value);
        rlCO2= (LinearLayout) findViewById(R.id.rl_co2_value);
        rlC2H4= (LinearLayout) findViewById(R.id.rl_c2h4_value);
        rlC2H2= (LinearLayout) findViewById(R.id.rl_c2h2_value);
        rlC2H6= (LinearLayout) findViewById(R.id.rl_c2h6_value);
        rlTotHyd= (LinearLayout) findViewById(R.id.rl_tothyd_value);
        rlMst= (LinearLayout) findViewById(R.id.rl_mst_value);
        rlTotGAS= (LinearLayout) findViewById(R.id.rl_totgas_value);

        rlAdvancedAnalysis= (RelativeLayout) findViewById(R.id.rl_advanced_analysis);


    }

    @Override
    public void onClick(View view){
        // Each history case builds an explicit Intent to its chart activity carrying snCode and,
        // under "title", whatever the row's label currently shows, so renaming a label in the
        // layout renames the chart too.
        switch (view.getId()){
            //高级分析
            case R.id.rl_advanced_analysis:
                // jumpTo is inherited; here it opens AdvancedAnalysisActivity with id under the
                // "id" key.
                jumpTo(AdvancedAnalysisActivity.class, false, "id", id);

                break;
            //历史数据分析
            case R.id.rl_c2h2_value:
                Intent intent = new Intent(this, C2H2Activity.class);
                intent.putExtra("snCode", snCode);
                intent.putExtra("title", tvC2H2.getText().toString());
                startActivity(intent);
                break;
            case R.id.rl_c2h4_value:
                Intent intentc2h4 = new Intent(this, C2H4Activity.class);
                intentc2h4.putExtra("snCode", snCode);
                intentc2h4.putExtra("title", tvC2H4.getText().toString());
                startActivity(intentc2h4);
                break;
            case R.id.rl_c2h6_value:
                Intent intentc2h6 = new Intent(this, C2H6Activity.class);
                intentc2h6.putExtra("snCode", snCode);
                intentc2h6.putExtra("title", tvC2H6.getText().toString());
                startActivity(intentc2h6);
                break;
            case R.id.rl_ch4_value:
                Intent intentch4 = new Intent(this, CH4Activity.class);
                intentch4.putExtra("snCode", snCode);
                intentch4.putExtra("title", tvCH4.getText().toString());
                startActivity(intentch4);
                break;
            case R.id.rl_co2_value:
                Intent intentco2 = new Intent(this, CO2Activity.class);
                intentco2.putExtra("snCode", snCode);
                intentco2.putExtra("title", tvCO2.getText().toString());
                startActivity(intentco2);
                break;
            case R.id.rl_co_value:
                Intent intentco = new Intent(this, COActivity.class);
                intentco.putExtra("snCode", snCode);
                intentco.putExtra("title", tvCO.getText().toString());
                startActivity(intentco);
                break;
            case R.id.rl_h2_value:
                Intent intenth2 = new Intent(this, H2Activity.class);
                intenth2.putExtra("snCode", snCode);
                intenth2.putExtra("title", tvH2.getText().toString());
                startActivity(intenth2);
                break;
            case R.id.rl_mst_value:
                Intent intentMst = new Intent(this, MstActivity.class);
                intentMst.putExtra("snCode", snCode);
                intentMst.putExtra("title", tvMst.getText().toString());
                startActivity(intentMst);
                break;
            case R.id.rl_totgas_value:
                Intent intentTotGas = new Intent(this, TotGASActivity.class);
                intentTotGas.putExtra("snCode", snCode);
                intentTotGas.putExtra("title", tvTotGAS.getText().toString());
                startActivity(intentTotGas);
                break;
            case R.id.rl_tothyd_value:
                Intent intentTovatHyd = new Intent(this, TotHydActivity.class);
                intentTovatHyd.putExtra("snCode", snCode);
                intentTovatHyd.putExtra("title", tvTotHyd.getText().toString());
                startActivity(intentTovatHyd);
                break;

        }

        // super.onClick runs for every click, including the ids handled above, so the base class
        // still sees clicks on these rows.
        super.onClick(view);
    }
}
