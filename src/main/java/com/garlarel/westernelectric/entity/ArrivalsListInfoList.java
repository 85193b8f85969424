/*
 * Holds two confirmation checkbox states, for the user and the service person, as strings.
 */
package com.garlarel.westernelectric.entity;

/**
 * 到货验收清单的一行，"1"为已勾选
 */
public class ArrivalsListInfoList {
    /**
     * 用户确认
     */
    private String user;
    /**
     * 服务人员确认
     */
    private String person;

    public String getUser() {
        return user;
    }

    public String getPerson() {
        return person;
    }
}
