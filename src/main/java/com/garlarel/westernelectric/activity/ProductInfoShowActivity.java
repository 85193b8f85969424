/*
 * Shows one product's details, looked up by the serial number passed in the "sn" extra. onCreate
 * binds the views and attaches the listeners, then sends a single Volley POST. When the response
 * has reqCode 1, its "data" object is parsed with Gson into productInfo and setData fills the
 * labels. productInfo is the state every click handler reads, and it stays null until that
 * response arrives. Clicks open the test report, instructions, repair history or map screens,
 * passing fields of productInfo as intent extras.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.garlarel.westernelectric.entity.ProductInfo;
import com.garlarel.westernelectric.util.PhoneCallUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoShowActivity extends BaseActivity {
    /**
     * Serial number from the launching intent. getData appends it as-is to the query string.
     */
    private String sn;
    /**
     * Null until a response with reqCode 1 is parsed. Each successful parse replaces it entirely.
     */
    private ProductInfo productInfo;
    private Gson gson;
    private RequestQueue queue;
    private ImageView ivBack;
    private RelativeLayout rlGetWarrantyRecords,rlShowPosition;
    private TextView tvPosition,tvProductRunState, tvProductName, tvProductModel, tvProductType, tvTechnicalDirector, tvTechnicalDirectorNum, tvBusinessDirector, tvBusinessDirectorNum, tvUserName, tvProductConfigurationInfo, tvProductDate,
            tvHardwareVersionInfo,//硬件版本信息
            tvSoftwareVersionInfo;//软件版本信息
    private RadioButton raInstructions, raTestReport;

    private ImageView ivTechnicalDirectorNum, ivBusinessDirectorNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_show);
        // One queue per activity, built on the application context and stopped in onDestroy.
        queue = Volley.newRequestQueue(getApplicationContext());
        gson = new Gson();
        sn = getIntent().getStringExtra("sn");
        // The order matters: views must be found before initListener attaches handlers to them,
        // and the handlers are in place before the request goes out.
        initview();
        initListener();
        getData();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads that newRequestQueue started for this screen.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Sends a POST whose only input is the sn in the URL; the request has no body. With reqCode 1
     * the product is parsed and shown. Any other code, malformed JSON or a network error leaves
     * the screen unchanged and productInfo null.
     */
    private void getData() {
        String url = HttpUrl.HOST1 + "/xd/api/goods/getBySn?sn=" + sn;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("reqCode") == 1) {
                        // Re-serialises the "data" object to a string so Gson can map it onto
                        // ProductInfo.
                        productInfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), ProductInfo.class);
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }

    private void setData() {
        // Only the exact status "1" selects the pre-operation label. Every other value, including
        // unknown codes, falls through to the running label.
        if (productInfo.getStatus().equals("1")) {
            setText(tvProductRunState, "产品运行状态：投运前");
        } else {
            setText(tvProductRunState, "产品运行状态：运行中");
        }

        // Same two-way split for the type: "1" gives type 1, and anything else gives type 2.
        if (productInfo.getType().equals("1")) {
            setText(tvProductType, "产品类型：类型1");
        } else {
            setText(tvProductType, "产品类型：类型2");
        }
        setText(tvProductName, "产品名称：" + productInfo.getName());
        setText(tvProductModel, "产品型号：" + productInfo.getModelNumber());
        // Names and phones come from two nested person objects, the technology person and the
        // commerce person, each with its own dial icon below.
        setText(tvTechnicalDirector, productInfo.getTechnologyPerson().getName());
        setText(tvTechnicalDirectorNum, "手机：" + productInfo.getTechnologyPerson().getPhone());
        setText(tvBusinessDirector, productInfo.getCommercePerson().getName());
        setText(tvBusinessDirectorNum, "手机：" + productInfo.getCommercePerson().getPhone());
        // String concatenation renders an absent field as the text "null" after its label.
        setText(tvUserName, "用户名称：" +  productInfo.getUser());
        setText(tvProductDate, "产品生产日期：" + productInfo.getCreateTime());
        setText(tvProductConfigurationInfo, "产品配置信息：" + productInfo.getConfigure());

        setText(tvHardwareVersionInfo, "产品硬件版本信息：" + productInfo.getHardwareVersion());
        setText(tvSoftwareVersionInfo, "产品软件版本信息：" + productInfo.getSoftwareVersion());
        // The address is shown bare, without the label prefix the other fields get.
        setText(tvPosition, productInfo.getAddress());

    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //技术主理运维电话点击事件
        ivTechnicalDirectorNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon can be tapped before the response arrives. Returning here makes the tap
                // a no-op until productInfo is set.
                if (productInfo == null) {
                    return;
                }
                // Dials the same number that setData shows in tvTechnicalDirectorNum.
                PhoneCallUtils.call(productInfo.getTechnologyPerson().getPhone());
            }
        });

        //商务主理运维电话点击事件
        ivBusinessDirectorNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productInfo == null) {
                    return;
                }
                // Dials the number shown in tvBusinessDirectorNum.
                PhoneCallUtils.call(productInfo.getCommercePerson().getPhone());
            }
        });

        raTestReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the report screen only for a non-null, non-empty value, passed as the
                // "testReport" extra. Otherwise a no-report toast is shown.
                if (productInfo.getTestReport() != null && !productInfo.getTestReport().isEmpty()) {
                    Intent intent = new Intent(ProductInfoShowActivity.this, TestReportActivity.class);
                    intent.putExtra("testReport", productInfo.getTestReport());
                    startActivity(intent);
                    // The loading toast is shown after startActivity returns, while the next
                    // screen opens.
                    toast("正在加载，请等待...");
                } else {
                    toast("暂无测试报告");
                }

            }
        });

        raInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check as the test report handler, applied to the instructions field, which
                // is passed as the "instructions" extra.
                if (productInfo.getInstructions() != null && !productInfo.getInstructions().isEmpty()) {
                Intent intent = new Intent(ProductInfoShowActivity.this, InstructionsActivity.class);
                intent.putExtra("instructions", productInfo.getInstructions());
                startActivity(intent);
                toast("正在加载，请等待...");
                } else {
                    toast("暂无使用说明书");
                }
            }
        });

        //历史维修记录
        rlGetWarrantyRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(ProductInfoShowActivity.this,ProductRepairsRecordsActivity.class);
                // The history screen is keyed by the product id, not by the serial number.
                intent.putExtra("goodsId",productInfo.getId());
                startActivity(intent);
            }
        });

        //位置信息展示
        rlShowPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductInfoShowActivity.this, PatrolMapActivity.class);
                // Coordinates travel as the "mlat" and "mlng" extras for PatrolMapActivity.
                intent.putExtra("mlat",productInfo.getLat());
                intent.putExtra("mlng",productInfo.getLon());
                startActivity(intent);
            }
        });
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("产品信息展示");
        // iv_life is the title bar's left icon, which becomes the back button here.
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        rlGetWarrantyRecords=findViewById(R.id.rl_get_warranty_records);
        rlShowPosition = findViewById(R.id.rl_show_position);
        tvPosition = findViewById(R.id.tv_position);
        // Some ids carry names such as tv_repairs_person, tv_repairs_time and
        // tv_emergency_management_work_num, but here they hold the run state, name and type.
        tvProductRunState = (TextView) findViewById(R.id.tv_repairs_person);
        tvProductName = (TextView) findViewById(R.id.tv_repairs_time);
        tvProductModel = (TextView) findViewById(R.id.tv_product_model);
        tvProductType = (TextView) findViewById(R.id.tv_emergency_management_work_num);
        tvTechnicalDirector = (TextView) findViewById(R.id.tv_technical_director);
        tvTechnicalDirectorNum = (TextView) findViewById(R.id.tv_technical_director_num);
        tvBusinessDirector = (TextView) findViewById(R.id.tv_business_director);
        tvBusinessDirectorNum = (TextView) findViewById(R.id.tv_business_director_num);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvProductConfigurationInfo = (TextView) findViewById(R.id.tv_product_configuration_info);
        tvProductDate = (TextView) findViewById(R.id.tv_product_date);
        tvHardwareVersionInfo = (TextView) findViewById(R.id.tv_hardware_version_info);
        tvSoftwareVersionInfo = (TextView) findViewById(R.id.tv_software_version_info);

        raInstructions = (RadioButton) findViewById(R.id.ra_instructions);
        raTestReport = (RadioButton) findViewById(R.id.ra_test_report);
        ivTechnicalDirectorNum = (ImageView) findViewById(R.id.iv_technical_director_num);
        ivBusinessDirectorNum = (ImageView) findViewById(R.id.iv_business_director_num);
    }
}
