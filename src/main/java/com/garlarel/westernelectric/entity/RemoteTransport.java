/*
 * One remote transport task: the Goods carried, its job number, transport mode and company, the
 * customer, start and end places, the escorting User, the start time and the report address. Apart
 * from the start time, every field is a reference and stays null when absent.
 */
package com.garlarel.westernelectric.entity;

/**
 * 远程运输任务
 */
public class RemoteTransport {
    /**
     * 运输的产品
     */
    private Goods goods;
    /**
     * 产品工号
     */
    private String goodsNo;
    /**
     * 运输方式
     */
    private String type;
    /**
     * 运输公司
     */
    private String company;
    /**
     * 用户公司
     */
    private String userNames;
    /**
     * 出发地点
     */
    private String startAddress;
    /**
     * 目的地点
     */
    private String endAddress;
    /**
     * 押运人员
     */
    private User user;
    /**
     * 出发时间（毫秒）
     */
    private long startTime;
    /**
     * 运输报告地址，没有时为"暂无"
     */
    private String report;

    public Goods getGoods() {
        return goods;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getType() {
        return type;
    }

    public String getCompany() {
        return company;
    }

    public String getUserNames() {
        return userNames;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public User getUser() {
        return user;
    }

    /**
     * Primitive long in milliseconds, so a missing value reads as 0, which as epoch time is the
     * epoch start rather than "unknown".
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Compare against "暂无" before treating the value as an address to open.
     */
    public String getReport() {
        return report;
    }
}
