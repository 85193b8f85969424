package com.garlarel.westernelectric.entity;

/**
 * 监测数据：压力
 */
public class MonitorData {
    /**
     * 通道1
     */
    private String pass1;

    public String getPass1() {
        return pass1;
    }
}
