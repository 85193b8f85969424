package com.garlarel.westernelectric.entity;

/**
 * 常规连续数据的参考值
 */
public class RegularContinuousStandard {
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

    public String getPass7() {
        return pass7;
    }
}
