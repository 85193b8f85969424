/*
 * One material-preparation row with a single checkbox string.
 */
package com.garlarel.westernelectric.entity;

/**
 * 辅料准备的一行，"1"为已勾选
 */
public class ToolPreparationInfoList {
    /**
     * 是否准备
     */
    private String info;

    public String getInfo() {
        return info;
    }
}
