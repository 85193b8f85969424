/*
 * Holds one position record parsed from JSON and turns its first two numeric strings into an AMap
 * LatLng. fromJsonArray parses a JSON array into GPSInfo objects with Gson. transformToLatLngList
 * then maps every record whose pass1 and pass2 are both non-zero through getLatLng, which applies
 * a fixed offset and a small polar correction before building the point.
 */
package com.garlarel.westernelectric.entity;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GPSInfo {
    private String sn;
    private String rtc;
    private String pass1;
    private String pass2;
    private String pass3;
    private String pass4;
    private String pass5;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getRtc() {
        return rtc;
    }

    public void setRtc(String rtc) {
        this.rtc = rtc;
    }

    public String getPass1() {
        return pass1;
    }

    public void setPass1(String pass1) {
        this.pass1 = pass1;
    }

    public String getPass2() {
        return pass2;
    }

    public void setPass2(String pass2) {
        this.pass2 = pass2;
    }

    public String getPass3() {
        return pass3;
    }

    public void setPass3(String pass3) {
        this.pass3 = pass3;
    }

    public String getPass4() {
        return pass4;
    }

    public void setPass4(String pass4) {
        this.pass4 = pass4;
    }

    public String getPass5() {
        return pass5;
    }

    public void setPass5(String pass5) {
        this.pass5 = pass5;
    }
    /**
     * Treats pass1 as the x (longitude) input and pass2 as the y (latitude) input. It subtracts
     * 0.0065 and 0.006, converts to polar form, shrinks the radius by 0.00002·sin(y·x_pi), shifts
     * the angle by 0.000003·cos(x·x_pi), then converts back. For pass1 "0.0065" and pass2 "0.006"
     * both offsets cancel and z is 0, so the result is (0, 0). Returns null when either string is
     * null; a non-numeric string throws NumberFormatException.
     */
    public LatLng getLatLng() {
        if (pass1 == null || pass2 == null) {
            return null;
        }
        double x = Double.parseDouble(pass1) - 0.0065;
        double y = Double.parseDouble(pass2) - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double bdLng = z * Math.cos(theta);
        double bdLat = z * Math.sin(theta);
        return new LatLng(bdLat,bdLng);
    }

    /**
     * Scale factor applied inside the sine and cosine of the correction terms in getLatLng.
     */
    private static final double x_pi = 52.35987755982988;
    /**
     * The TypeToken subclass captures List<GPSInfo>, so Gson builds GPSInfo elements matched to
     * the fields by name rather than generic maps.
     */
    public static List<GPSInfo> fromJsonArray(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<GPSInfo>>() {
        }.getType());
    }

    /**
     * Keeps the input order and drops any record where either coordinate parses to exactly 0. Both
     * strings must be non-null numbers, because parseDouble runs here before getLatLng's null
     * check. A null list throws when the loop starts.
     */
    public static List<LatLng> transformToLatLngList(List<GPSInfo> gpsInfoList) {
        List<LatLng> latLngList = new ArrayList<>();
        for (GPSInfo gpsInfo : gpsInfoList) {
            if (Double.parseDouble(gpsInfo.getPass1()) != 0 && Double.parseDouble(gpsInfo.getPass2()) != 0){
                latLngList.add(gpsInfo.getLatLng());
            }

        }
        return latLngList;
    }

}
