/*
 * Converts a search-service LatLonPoint into the map SDK's LatLng by copying latitude and
 * longitude.
 */
package com.garlarel.westernelectric.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

    /**
     * 把LatLonPoint转为地图使用的LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
