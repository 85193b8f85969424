/*
 * One row of the component table: model, quantity, manufacturer and remarks. The quantity is kept
 * as a string, so callers must parse it before doing any arithmetic.
 */
package com.garlarel.westernelectric.entity;

/**
 * 零部件配套情况的一行
 */
public class ComponentInfoInfoList {
    /**
     * 型号
     */
    private String model;
    /**
     * 数量
     */
    private String number;
    /**
     * 生产厂家
     */
    private String manufacturer;
    /**
     * 备注
     */
    private String remarks;

    public String getModel() {
        return model;
    }

    public String getNumber() {
        return number;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getRemarks() {
        return remarks;
    }
}
