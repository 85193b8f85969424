/*
 * Baseline monitoring readings: temperature, humidity, vehicle speed, altitude and body pressure.
 * Each is an unparsed string with no unit stored, so units and any comparison are left to the
 * caller.
 */
package com.garlarel.westernelectric.entity;

/**
 * 监测信息基准数据
 */
public class MonitorInfo {
    /**
     * 温度
     */
    private String temperature;
    /**
     * 湿度
     */
    private String humidity;
    /**
     * 车速
     */
    private String speed;
    /**
     * 海拔高度
     */
    private String altitude;
    /**
     * 变压器本体压力
     */
    private String pressure;

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getSpeed() {
        return speed;
    }

    public String getAltitude() {
        return altitude;
    }

    public String getPressure() {
        return pressure;
    }
}
