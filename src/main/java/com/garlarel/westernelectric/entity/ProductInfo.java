/*
 * Product details returned for a scanned code: identity, type and model, technical and commercial
 * contacts as nested User objects, customer name, production date, configuration, hardware and
 * software versions, address, test report and manual references, and coordinates. All fields are
 * private with getters only, so reflection alone fills them, and any absent field stays null.
 */
package com.garlarel.westernelectric.entity;

/**
 * 扫码得到的产品信息
 */
public class ProductInfo {
    /**
     * 主鍵ID
     */
    private String id;
    /**
     * 状态，"1"预调试
     */
    private String status;
    /**
     * 产品类型
     */
    private String type;
    /**
     * 产品名称
     */
    private String name;
    /**
     * 产品型号
     */
    private String modelNumber;
    /**
     * 技术负责人
     */
    private User technologyPerson;
    /**
     * 商务负责人
     */
    private User commercePerson;
    /**
     * 用户名称
     */
    private String user;
    /**
     * 生产日期
     */
    private String createTime;
    /**
     * 配置信息
     */
    private String configure;
    /**
     * 硬件版本
     */
    private String hardwareVersion;
    /**
     * 软件版本
     */
    private String softwareVersion;
    /**
     * 产品地址
     */
    private String address;
    /**
     * 试验报告
     */
    private String testReport;
    /**
     * 使用说明书
     */
    private String instructions;
    /**
     * 产品纬度
     */
    private Double lat;
    /**
     * 产品经度
     */
    private Double lon;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    /**
     * Nested User that may be missing entirely, so check it for null before reading a name or
     * phone. The same applies to the commercial contact.
     */
    public User getTechnologyPerson() {
        return technologyPerson;
    }

    public User getCommercePerson() {
        return commercePerson;
    }

    public String getUser() {
        return user;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getConfigure() {
        return configure;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getAddress() {
        return address;
    }

    public String getTestReport() {
        return testReport;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * Boxed Double, so this is null when the product has no coordinates. Unboxing it to double
     * without a check throws NullPointerException, and the same holds for getLon.
     */
    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }
}
