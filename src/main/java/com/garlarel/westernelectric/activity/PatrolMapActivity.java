/*
 * Shows a single location on an AMap map, marks it and toasts its reverse-geocoded address.
 * onCreate binds the views, forwards its saved state to the MapView and reads the "mlat"/"mlng"
 * extras, which have fixed defaults. It then applies a fixed coordinate transform and starts an
 * asynchronous reverse-geocode query. init sets up the map, marker and geocoder before that query,
 * so the result callback can move the camera and the marker. The activity forwards its own
 * lifecycle calls to the MapView.
 */
package com.garlarel.westernelectric.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.garlarel.westernelectric.R;
import com.garlarel.westernelectric.util.AMapUtil;
import com.garlarel.westernelectric.util.ToastUtil;

import java.util.concurrent.ExecutorService;

/**
 * 用户巡检
 */
public class PatrolMapActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMarkerClickListener{
    private MapView mapView;
    private AMap aMap;
    private ExecutorService mExecutorService;
    private ImageView ivBack;
    /**
     * Fixed factor used inside the sin and cos correction terms of the transform in onCreate.
     */
    public static double x_pi = 52.35987755982988;

    private Double mlat;
    private Double mlng;
    private LatLonPoint latLonPoint;
    private String addressName;

    private Marker regeoMarker;
    private MarkerOptions markerOptions = new MarkerOptions();

    private GeocodeSearch geocoderSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_map_info);

        initview();
        // The MapView must receive onCreate before init calls getMap, and initview must have bound
        // it first.
        mapView.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // getDoubleExtra returns the given default when the extra is absent, so a caller that
        // sends no coordinates gets this fixed point.
        mlat = intent.getDoubleExtra("mlat",39.9082878082);
        mlng = intent.getDoubleExtra("mlng",116.3978290505);
        log("-------------------"+mlat+"/"+mlng);
        init();
        if (!mlat.equals("") && !mlng.equals("")) {
            // The input is shifted by fixed offsets, turned into a radius z and an angle theta
            // with small sin/cos corrections, and converted back to longitude and latitude. With
            // the default extras, x starts at 116.3978290505 − 0.0065 = 116.3913290505 and y at
            // 39.9082878082 − 0.006 = 39.9022878082.
            double x = Double.valueOf(mlng) - 0.0065;
            double y = Double.valueOf(mlat) - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
            double gg_lng = z * Math.cos(theta);//经度
            double gg_lat = z * Math.sin(theta);//纬度
            // LatLonPoint takes latitude first, then longitude.
            latLonPoint= new LatLonPoint(gg_lat,gg_lng);
        }else{
            latLonPoint= new LatLonPoint(39.9082878082,116.3978290505);
        }
        // Only the geocode request starts here; the camera and the marker move in
        // onRegeocodeSearched when the request returns.
        getAddress(latLonPoint);
    ivBack.setOnClickListener(this);
    }

    private void init() {
        // The aMap null check keeps the marker and its click listener from being added twice,
        // while the geocoder is recreated on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            // A centred anchor puts the middle of the icon on the point.
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.btn_location));
            regeoMarker = aMap.addMarker(markerOptions);
            aMap.setOnMarkerClickListener(this);

        }
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mExecutorService != null) {
            mExecutorService.shutdownNow();
        }
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The info window opened is always that of regeoMarker, the only marker added, whichever
        // marker was passed in. Returning false leaves the click unconsumed.
        regeoMarker.showInfoWindow();
        return false;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only rCode 1000 moves the map; any other code goes to ToastUtil.showerror. A successful
        // result without a formatted address does nothing.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // Camera and marker use the transformed latLonPoint field, not coordinates from
                // the result, at zoom level 16.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        AMapUtil.convertToLatLng(latLonPoint), 16));
                regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
                ToastUtil.show(this, addressName);
            }
        } else {
            ToastUtil.showerror(this, rCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is routed here, and this override does not call super.onClick.
        switch (v.getId()){
            case R.id.iv_life:
                finish();
                break;
        }
    }

    private void initview() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("地理位置");
        ivBack = (ImageView) findViewById(R.id.iv_life);
        ivBack.setImageResource(R.drawable.btn_return);

        mapView= (MapView) findViewById(R.id.map);
    }


}
