package com.garlarel.westernelectric.entity;

/**
 * GPS数据：经度、纬度、海拔、速度
 */
public class GPSData {
    /**
     * 通道1
     */
    private String pass1;
    /**
     * 通道2
     */
    private String pass2;
    /**
     * 通道3
     */
    private String pass3;
    /**
     * 通道4
     */
    private String pass4;
    /**
     * 当前位置
     */
    private String address;

    public String getPass1() {
        return pass1;
    }

    public String getPass2() {
        return pass2;
    }

    public String getPass3() {
        return pass3;
    }

    public String getPass4() {
        return pass4;
    }

    public String getAddress() {
        return address;
    }
}
