/*
 * Lists the repair records for one product and routes taps by record status. getData posts
 * goodsId, pageNo and pageSize as a multipart form through OkHttp. With reqCode "1", the "data"
 * array is parsed on the UI thread into productRepairsRecords and a new adapter is set. The add
 * icon opens the repair form, and a status-"1" record opens the dispose screen. Both use request
 * code 1, so a RESULT_OK return triggers a reload. productRepairsRecords is shared by loading, the
 * adapter and the item click handler.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.ProductRepairsRecordAdapter;
import com.garlarel.westernelectric.entity.ProductRepairsRecord;
import com.garlarel.westernelectric.http.HttpUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRepairsRecordsActivity extends BaseActivity {

    private ListView lvRepairsRecords;
    private ImageView ivBack;
    private ImageView ivRepairs;

    /**
     * Backing list handed to the adapter. Each load clears it and refills it.
     */
    private List<ProductRepairsRecord> productRepairsRecords = new ArrayList<>();
    /**
     * Nothing in this class changes pageNo or pageSize, so every load asks for page 1 of 50
     * records.
     */
    private int pageNo = 1;
    private int pageSize = 50;
    private String userId;
    private String goodsId;
    private Gson gson;
    private ProductRepairsRecord productRepairsRecord;
    private ProductRepairsRecordAdapter productRepairsRecordAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_repairs_record);
        SharedPreferences sharedPreferences = getSharedPreferences("login", 0);
        // Compared with each record's repair person id to decide who may handle a repair.
        userId = sharedPreferences.getString("userId", null);
        goodsId = getIntent().getStringExtra("goodsId");
        gson = new Gson();
        initview();
        initListener();
        // First load, made after the list view exists so setAdapter has a target.
        getData(goodsId, pageNo, pageSize);
    }

    /**
     * 获取数据
     *
     * @param goodsId
     * @param pageNo
     * @param pageSize
     */
    private void getData(String goodsId, int pageNo, int pageSize) {
        // Cleared before the request is sent, so the backing list is empty while the call is in
        // flight.
        productRepairsRecords.clear();
        // A new client is created for each load.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder=new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("goodsId", goodsId);
        builder.addFormDataPart("pageNo",""+ pageNo);
        builder.addFormDataPart("pageSize",""+ pageSize);
        RequestBody requestBody=builder.build();
        Request request = new Request.Builder().url(HttpUrl.getGoodsRepair).post(requestBody).build();
        // enqueue runs the callbacks on an OkHttp worker thread, not on the UI thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole response body into one string before parsing it.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("reqCode").equals("1")) {
                        final JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray == null && jsonArray.length() <= 0) {
                            toast("暂无数据");
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is the shown adapter's, so it is filled on the UI thread.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each element is re-serialised and mapped by Gson onto
                                        // ProductRepairsRecord.
                                        productRepairsRecord = gson.fromJson(jsonArray.optJSONObject(i).toString(), ProductRepairsRecord.class);
                                        productRepairsRecords.add(productRepairsRecord);
                                    }
                                    // A new adapter is built on every load instead of notifying
                                    // the previous one.
                                    setAdapter();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setAdapter() {
        productRepairsRecordAdapter = new ProductRepairsRecordAdapter(this, productRepairsRecords);
        lvRepairsRecords.setAdapter(productRepairsRecordAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches use request code 1, so a submitted repair and a handled repair both lead
        // to a reload.
        if (resultCode == RESULT_OK && requestCode == 1) {
            getData(goodsId, pageNo, pageSize);
            // getData only queues the request, so this notify sees the list just cleared. The
            // reloaded rows arrive later through setAdapter.
            if (productRepairsRecordAdapter != null) {
                productRepairsRecordAdapter.notifyDataSetChanged();
            }
        }

    }

    private void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ivRepairs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductRepairsRecordsActivity.this, ProductRepairsActivity.class);
                intent.putExtra("goodsId", goodsId);
                // Request code 1 lets onActivityResult reload the list when the form returns
                // RESULT_OK.
                startActivityForResult(intent, 1);
            }
        });


        //listview item点击事件
        lvRepairsRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Status "0" means the repair is not approved, "1" means it is open for handling,
                // and "2" means it is already handled. Other values do nothing.
                switch (productRepairsRecords.get(position).getStatus()) {
                    case "0":
                        toast("该报修未审批");
                        break;
                    case "1":
                        // Only the assigned repair person, matched by id against the stored
                        // userId, may open the dispose screen. Others get a no-permission toast.
                        if (userId.equals(productRepairsRecords.get(position).getRepairPerson().getId())) {
                            Intent intent = new Intent(ProductRepairsRecordsActivity.this, RepairsDisposeActivity.class);
                            intent.putExtra("repairId", productRepairsRecords.get(position).getId());
                            startActivityForResult(intent, 1);
                        } else {
                            toast("暂无权限处理该条维修");
                        }
                        break;
                    case "2":
                        toast("该报修已处理");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("产品保修记录");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);
        lvRepairsRecords = (ListView) findViewById(R.id.lv_repairs_records);

        // The title bar's right icon becomes the add button that opens the repair form.
        ivRepairs = (ImageView) findViewById(R.id.iv_right);
        ivRepairs.setImageResource(R.drawable.btn_add);
    }
}
