/*
 * Holds five string values about one piece of equipment. They are set all at once through the
 * constructor or one at a time through setters. Nothing is parsed or validated, so callers decide
 * any numeric or status meaning.
 */
package com.garlarel.westernelectric.entity;

public class CoolingEquipment {

    private String pass;
    private String runningTimeTotal;
    private String status;
    private String runningTime;
    private String fault;

    public CoolingEquipment() {
    }

    /**
     * Arguments are assigned in the order pass, runningTimeTotal, status, runningTime, fault. All
     * five are strings, so callers must keep this order; the compiler cannot catch a swapped pair.
     */
    public CoolingEquipment(String pass, String runningTimeTotal, String status, String runningTime, String fault) {
        this.pass = pass;
        this.runningTimeTotal = runningTimeTotal;
        this.status = status;
        this.runningTime = runningTime;
        this.fault = fault;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getRunningTimeTotal() {
        return runningTimeTotal;
    }

    public void setRunningTimeTotal(String runningTimeTotal) {
        this.runningTimeTotal = runningTimeTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(String runningTime) {
        this.runningTime = runningTime;
    }

    public String getFault() {
        return fault;
    }

    public void setFault(String fault) {
        this.fault = fault;
    }
}
