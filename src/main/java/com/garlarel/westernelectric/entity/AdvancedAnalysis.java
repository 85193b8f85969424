/*
 * Holds one advanced-analysis alarm event: its id, event number, start and end times, and alarm
 * type, all as strings. Nothing in the class assigns these private fields, so only reflection
 * fills them, and any absent field stays null.
 */
package com.garlarel.westernelectric.entity;

/**
 * 高级分析事件
 */
public class AdvancedAnalysis {
    /**
     * 主鍵ID
     */
    private String id;
    /**
     * 事件编号
     */
    private String eventNumber;
    /**
     * 开始时间
     */
    private String startTime;
    /**
     * 结束时间，未结束时为空
     */
    private String endTime;
    /**
     * 报警类型
     */
    private String analysisAlarmType;

    public String getId() {
        return id;
    }

    public String getEventNumber() {
        return eventNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getAnalysisAlarmType() {
        return analysisAlarmType;
    }
}
