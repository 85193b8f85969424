package com.garlarel.westernelectric.entity;

/**
 * 常规连续数据：油温、绕组温度、油位、湿度等
 */
public class RegularContinuousData {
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
     * 通道5
     */
    private String pass5;
    /**
     * 通道6
     */
    private String pass6;
    /**
     * 通道7
     */
    private String pass7;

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

    public String getPass5() {
        return pass5;
    }

    public String getPass6() {
        return pass6;
    }

    public String getPass7() {
        return pass7;
    }
}
