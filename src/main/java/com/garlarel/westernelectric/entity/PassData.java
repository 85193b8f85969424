/*
 * Holds up to ten channel values as strings, pass1 to pass10. Each subclass gives the slots its
 * own meaning and adds any extra fields it needs. Slots that a record does not fill stay null, so
 * readers must handle null per channel. No conversion, range check or count of used slots happens
 * here; the getters return exactly what reflection wrote into the private fields.
 */
package com.garlarel.westernelectric.entity;

/**
 * 通道数据：各通道的值按pass1~pass10返回，子类只加自己多出的字段
 */
public class PassData {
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
    /**
     * 通道8
     */
    private String pass8;
    /**
     * 通道9
     */
    private String pass9;
    /**
     * 通道10
     */
    private String pass10;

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

    public String getPass8() {
        return pass8;
    }

    public String getPass9() {
        return pass9;
    }

    public String getPass10() {
        return pass10;
    }
}
