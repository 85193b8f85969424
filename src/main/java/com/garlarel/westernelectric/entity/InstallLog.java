/*
 * Holds a start time string, a name and a list of InstallLogInfoList entries, filled through the
 * constructor or through setters. toString lists the two strings and at most the first ten
 * entries, so long logs do not flood the output.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 施工安装日志提交实体类
 */
public class InstallLog {
    private String startTime;
    private String name;
    private List<InstallLogInfoList> installLogInfoList;

    public InstallLog() {
    }

    public InstallLog(String startTime, String name, List<InstallLogInfoList> installLogInfoList) {
        this.startTime = startTime;
        this.name = name;
        this.installLogInfoList = installLogInfoList;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<InstallLogInfoList> getInstallLogInfoList() {
        return installLogInfoList;
    }

    public void setInstallLogInfoList(List<InstallLogInfoList> installLogInfoList) {
        this.installLogInfoList = installLogInfoList;
    }

    /**
     * The entries are printed through each InstallLogInfoList's own toString. min(size, 10) keeps
     * subList in range for shorter lists, and a null list prints "null".
     */
    @Override
    public String toString() {
        return "InstallLog [startTime=" + startTime + ", name=" + name + ", installLogInfoList="
                + (installLogInfoList != null
                ? installLogInfoList.subList(0, Math.min(installLogInfoList.size(), 10))
                : null) + "]";
    }
}
