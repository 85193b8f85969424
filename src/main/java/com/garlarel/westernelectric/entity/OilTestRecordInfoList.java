/*
 * Holds one oil test record as thirteen strings: a signature, a vehicle, voltage and loss
 * readings, three chromatographic values, vacuum before and after oil injection, sampling
 * conditions and a time. Every measurement is kept as text with no unit, parsing or range check,
 * so whoever reads the values must convert them. An instance can be built empty and filled through
 * setters, or filled at once through the thirteen-argument constructor.
 */
package com.garlarel.westernelectric.entity;

public class OilTestRecordInfoList {
    /*
    人员签字
     */
    private String personSign;
    /*
     车牌号
     */
    private String carNumber;
    /*
      击穿耐压
     */
    private String withstandVoltage;
    /*
       介损
     */
    private String dielectricLoss;
    /*
        氢气
     */
    private String chromatographic1;
    /*
         乙炔
     */
    private String chromatographic2;
    /*
         总烃
     */
    private String chromatographic3;
    /*
         注油前真空
     */
    private String beforeOilInjection;
    /*
         注油后真空
     */
    private String afterOilInjection;
    /*
         取样时天气
     */
    private String samplingWeather;
    /*
         取样时湿度
     */
    private String samplingHumidity;
    /*
         取样时温度
     */
    private String samplingTemperature;
    /*
        时间
     */
    private String time;

    public OilTestRecordInfoList() {
    }

    /**
     * Assigns the thirteen arguments to the fields in declaration order. All of them are strings,
     * so a swapped pair such as beforeOilInjection and afterOilInjection compiles and silently
     * stores the wrong readings.
     */
    public OilTestRecordInfoList(String personSign, String carNumber, String withstandVoltage, String dielectricLoss, String chromatographic1, String chromatographic2, String chromatographic3, String beforeOilInjection, String afterOilInjection, String samplingWeather, String samplingHumidity, String samplingTemperature, String time) {
        this.personSign = personSign;
        this.carNumber = carNumber;
        this.withstandVoltage = withstandVoltage;
        this.dielectricLoss = dielectricLoss;
        this.chromatographic1 = chromatographic1;
        this.chromatographic2 = chromatographic2;
        this.chromatographic3 = chromatographic3;
        this.beforeOilInjection = beforeOilInjection;
        this.afterOilInjection = afterOilInjection;
        this.samplingWeather = samplingWeather;
        this.samplingHumidity = samplingHumidity;
        this.samplingTemperature = samplingTemperature;
        this.time = time;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getWithstandVoltage() {
        return withstandVoltage;
    }

    public void setWithstandVoltage(String withstandVoltage) {
        this.withstandVoltage = withstandVoltage;
    }

    public String getDielectricLoss() {
        return dielectricLoss;
    }

    public void setDielectricLoss(String dielectricLoss) {
        this.dielectricLoss = dielectricLoss;
    }

    /**
     * chromatographic1, 2 and 3 differ only by their numeric suffix; the field comments above tie
     * each suffix to the value it holds.
     */
    public String getChromatographic1() {
        return chromatographic1;
    }

    public void setChromatographic1(String chromatographic1) {
        this.chromatographic1 = chromatographic1;
    }

    public String getChromatographic2() {
        return chromatographic2;
    }

    public void setChromatographic2(String chromatographic2) {
        this.chromatographic2 = chromatographic2;
    }

    public String getChromatographic3() {
        return chromatographic3;
    }

    public void setChromatographic3(String chromatographic3) {
        this.chromatographic3 = chromatographic3;
    }

    public String getBeforeOilInjection() {
        return beforeOilInjection;
    }

    public void setBeforeOilInjection(String beforeOilInjection) {
        this.beforeOilInjection = beforeOilInjection;
    }

    public String getAfterOilInjection() {
        return afterOilInjection;
    }

    public void setAfterOilInjection(String afterOilInjection) {
        this.afterOilInjection = afterOilInjection;
    }

    public String getSamplingWeather() {
        return samplingWeather;
    }

    public void setSamplingWeather(String samplingWeather) {
        this.samplingWeather = samplingWeather;
    }

    public String getSamplingHumidity() {
        return samplingHumidity;
    }

    public void setSamplingHumidity(String samplingHumidity) {
        this.samplingHumidity = samplingHumidity;
    }

    public String getSamplingTemperature() {
        return samplingTemperature;
    }

    public void setSamplingTemperature(String samplingTemperature) {
        this.samplingTemperature = samplingTemperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
