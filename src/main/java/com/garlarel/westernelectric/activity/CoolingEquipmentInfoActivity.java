/*
 * Lists the running state and run time of the cooling equipment for the device in the snCode
 * extra. It uses the DataListActivity flow: the layout is set first so initList can find the list
 * view, then a POST with key sn fills the rows.
 */
package com.garlarel.westernelectric.activity;

import android.os.Bundle;

import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.adapter.CoolingEquipmentAdapter;
import com.garlarel.westernelectric.entity.CoolingEquipment;
import com.garlarel.westernelectric.http.HttpUrl;

/**
 * 冷却设备信息：各冷却设备的运行状态和运行时长
 */
public class CoolingEquipmentInfoActivity extends DataListActivity<CoolingEquipment> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list);

        initList("冷却设备信息", new CoolingEquipmentAdapter(this, lists));
        getData(HttpUrl.getCoolingData, "sn", getIntent().getStringExtra("snCode"), CoolingEquipment.class);
    }
}
