/*
 * Holds one bushing monitoring channel: an int channel number and two doubles, j and d. All three
 * read as 0 when unset.
 */
package com.garlarel.westernelectric.entity;

/**
 * 套管在线监测通道
 */
public class CasingOnline {
    /**
     * 通道
     */
    private int pass;
    /**
     * 介质损耗
     */
    private double j;
    /**
     * 电容量
     */
    private double d;

    public int getPass() {
        return pass;
    }

    public double getJ() {
        return j;
    }

    public double getD() {
        return d;
    }
}
