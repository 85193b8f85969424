/*
 * One inspection row: judgement code, time and inspector. All are strings left as received, and
 * each is null when absent.
 */
package com.garlarel.westernelectric.entity;

/**
 * 工作检查记录的一行
 */
public class WorkInspectionInfoList {
    /**
     * 检查结果，"1"为合格
     */
    private String judge;
    /**
     * 时间
     */
    private String time;
    /**
     * 检查人
     */
    private String person;

    public String getJudge() {
        return judge;
    }

    public String getTime() {
        return time;
    }

    public String getPerson() {
        return person;
    }
}
