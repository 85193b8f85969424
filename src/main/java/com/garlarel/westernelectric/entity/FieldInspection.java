/*
 * Holds four strings describing one inspected item, filled through the constructor or through
 * setters with no validation or parsing.
 */
package com.garlarel.westernelectric.entity;

/**
 * 现场点检
 */
public class FieldInspection {
    private String toolName;
    private String number;
    private String holdName;
    private String timeConfirm;

    public FieldInspection() {
    }

    /**
     * The four arguments are all strings and are assigned in declaration order, so callers must
     * keep toolName, number, holdName, timeConfirm in that order.
     */
    public FieldInspection(String toolName, String number, String holdName, String timeConfirm) {
        this.toolName = toolName;
        this.number = number;
        this.holdName = holdName;
        this.timeConfirm = timeConfirm;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getHoldName() {
        return holdName;
    }

    public void setHoldName(String holdName) {
        this.holdName = holdName;
    }

    public String getTimeConfirm() {
        return timeConfirm;
    }

    public void setTimeConfirm(String timeConfirm) {
        this.timeConfirm = timeConfirm;
    }
}
