/*
 * Pairs a time string with a work description string, settable through the constructor or setters,
 * and prints both by field name in toString.
 */
package com.garlarel.westernelectric.entity;

/**
 * 施工安装日志提交实体类
 */
public class InstallLogInfoList {
    private String time;
    private String workInfo;

    public InstallLogInfoList() {
    }

    /**
     * Both arguments are strings and are assigned in order time, then workInfo.
     */
    public InstallLogInfoList(String time, String workInfo) {
        this.time = time;
        this.workInfo = workInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(String workInfo) {
        this.workInfo = workInfo;
    }

    @Override
    public String toString() {
        return "InstallLogInfoList [time=" + time + ", workInfo=" + workInfo + "]";
    }
}
