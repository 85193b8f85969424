/*
 * One standard value for an oil test item at a given voltage level. All three fields are strings
 * and are null when absent.
 */
package com.garlarel.westernelectric.entity;

/**
 * 交接油试验标准值
 */
public class OliTest {
    /**
     * 电压等级
     */
    private String voltageLevel;
    /**
     * 试验项目
     */
    private String name;
    /**
     * 标准值
     */
    private String value;

    public String getVoltageLevel() {
        return voltageLevel;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
