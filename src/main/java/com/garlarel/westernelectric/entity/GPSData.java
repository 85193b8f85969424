/*
 * Adds only an address string to the ten inherited channel values.
 */
package com.garlarel.westernelectric.entity;

/**
 * GPS数据：经度、纬度、海拔、速度
 */
public class GPSData extends PassData {
    /**
     * 当前位置
     */
    private String address;

    public String getAddress() {
        return address;
    }
}
