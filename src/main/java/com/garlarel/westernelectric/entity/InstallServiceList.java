/*
 * One install-service task: id, type and state, current stage, total and elapsed days, completion
 * percentage, the responsible User, and the Goods being installed. Day counts and progress are
 * strings, so remaining days need parsing first; for example, totalDate "30" minus pastDays "12"
 * gives 18. The nested person and goods objects are null when absent.
 */
package com.garlarel.westernelectric.entity;

/**
 * 安装服务任务
 */
public class InstallServiceList {
    /**
     * 主鍵ID
     */
    private String id;
    /**
     * 类型
     */
    private String type;
    /**
     * 安装状态："0"未开始，"1"安装中，"2"暂停，"3"完成
     */
    private String state;
    /**
     * 当前安装阶段
     */
    private String stage;
    /**
     * 安装总时长（天）
     */
    private String totalDate;
    /**
     * 已安装时长（天）
     */
    private String pastDays;
    /**
     * 完成百分比
     */
    private String progress;
    /**
     * 负责人
     */
    private User person;
    /**
     * 安装的产品
     */
    private Goods goods;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getStage() {
        return stage;
    }

    public String getTotalDate() {
        return totalDate;
    }

    public String getPastDays() {
        return pastDays;
    }

    public String getProgress() {
        return progress;
    }

    public User getPerson() {
        return person;
    }

    public Goods getGoods() {
        return goods;
    }
}
