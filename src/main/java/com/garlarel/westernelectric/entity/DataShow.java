/*
 * Groups three data objects of different types into one holder, set together through the
 * constructor or separately through setters. Any of the three may be left null, since nothing here
 * checks them.
 */
package com.garlarel.westernelectric.entity;

public class DataShow {
    //常规连续数据
    private RegularContinuousData regularContinuousData;
    //非电气量数据
    private NotElectricData notElectricData;
    //特殊连续数据
    private SpecialContinuousData specialContinuousData;

    public DataShow() {

    }

    /**
     * The three parameters have different types, so the compiler rejects a call that passes them
     * in the wrong order.
     */
    public DataShow(RegularContinuousData regularContinuousData, NotElectricData notElectricData, SpecialContinuousData specialContinuousData) {
        this.regularContinuousData = regularContinuousData;
        this.notElectricData = notElectricData;
        this.specialContinuousData = specialContinuousData;
    }

    public RegularContinuousData getRegularContinuousData() {
        return regularContinuousData;
    }

    public void setRegularContinuousData(RegularContinuousData regularContinuousData) {
        this.regularContinuousData = regularContinuousData;
    }

    public NotElectricData getNotElectricData() {
        return notElectricData;
    }

    public void setNotElectricData(NotElectricData notElectricData) {
        this.notElectricData = notElectricData;
    }

    public SpecialContinuousData getSpecialContinuousData() {
        return specialContinuousData;
    }

    public void setSpecialContinuousData(SpecialContinuousData specialContinuousData) {
        this.specialContinuousData = specialContinuousData;
    }
}
