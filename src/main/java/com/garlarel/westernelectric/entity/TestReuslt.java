/*
 * Holds only a test result's time, as an unparsed string.
 */
package com.garlarel.westernelectric.entity;

/**
 * 试验结果
 */
public class TestReuslt {
    /**
     * 时间
     */
    private String time;

    public String getTime() {
        return time;
    }
}
