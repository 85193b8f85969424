/*
 * A person record shared by several roles: id, name and phone as strings. The subclasses
 * RepairUser and FindFaultUser add no fields of their own.
 */
package com.garlarel.westernelectric.entity;

/**
 * 人员（报修人、维修人、负责人、押运人等共用）
 */
public class User {
    /**
     * 主鍵ID
     */
    private String id;
    /**
     * 姓名
     */
    private String name;
    /**
     * 手机号
     */
    private String phone;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
