/*
 * One gas-filling record: start and end time, start and end pressure, and duration. Every value is
 * a string, so nothing here checks that the end follows the start or that the numbers parse.
 */
package com.garlarel.westernelectric.entity;

/**
 * 充气记录
 */
public class FillGasInfo {
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;
    /**
     * 开始压力
     */
    private String startPressure;
    /**
     * 结束压力
     */
    private String endPressure;
    /**
     * 时长（分钟）
     */
    private String time;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartPressure() {
        return startPressure;
    }

    public String getEndPressure() {
        return endPressure;
    }

    public String getTime() {
        return time;
    }
}
