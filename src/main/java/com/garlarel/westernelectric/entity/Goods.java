/*
 * Describes one product as shared by transport and install tasks: name, type and model, status,
 * device id, production date and maker, job number, cooling, capacity, phase count and voltage
 * level. All twelve fields are private strings with getters only. Only reflection can fill them,
 * and each is null when absent.
 */
package com.garlarel.westernelectric.entity;

/**
 * 产品（运输任务、安装任务共用）
 */
public class Goods {
    /**
     * 名称
     */
    private String name;
    /**
     * 产品类型
     */
    private String type;
    /**
     * 产品型号
     */
    private String modelNumber;
    /**
     * 状态
     */
    private String status;
    /**
     * 设备ID
     */
    private String sn;
    /**
     * 生产日期
     */
    private String createTime;
    /**
     * 生产厂家
     */
    private String user;
    /**
     * 工号
     */
    private String code;
    /**
     * 冷却方式
     */
    private String cooling;
    /**
     * 额定容量
     */
    private String capacity;
    /**
     * 相数
     */
    private String phaseNumber;
    /**
     * 电压等级，"1"~"5"
     */
    private String voltageLevel;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getSn() {
        return sn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUser() {
        return user;
    }

    public String getCode() {
        return code;
    }

    public String getCooling() {
        return cooling;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getPhaseNumber() {
        return phaseNumber;
    }

    /**
     * Returns the raw level code string, not a voltage; turning it into a label is left to
     * callers.
     */
    public String getVoltageLevel() {
        return voltageLevel;
    }
}
