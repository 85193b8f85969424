/*
 * A mutable holder for one warning record: six strings plus a nested WarningType, filled through
 * the seven-argument constructor or through setters. No field is parsed or checked, so times and
 * states stay in whatever string form the source supplied.
 */
package com.garlarel.westernelectric.entity;

public class MessageCenter {
    /*
       主键id
     */
    private String id;
    /*
      sn编码
     */
    private String sn;
    /*
     告警时间
     */
    private String warningTime;
    /*
    告警参数
     */
    private String warningValue;
    /*
    厂站名称
     */
    private String powerStation;
    /*
    处理状态
     */
    private String state;

    /*
    告警类型：告警信息详细描述
     */
    private WarningType warningType;

    public MessageCenter() {
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order. The six strings cannot be
     * told apart by type, so a swapped pair such as warningTime and warningValue compiles without
     * error and stores the wrong data.
     */
    public MessageCenter(String id, String sn, String warningTime, String warningValue, String powerStation, String state, WarningType warningType) {
        this.id = id;
        this.sn = sn;
        this.warningTime = warningTime;
        this.warningValue = warningValue;
        this.powerStation = powerStation;
        this.state = state;
        this.warningType = warningType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getWarningTime() {
        return warningTime;
    }

    public void setWarningTime(String warningTime) {
        this.warningTime = warningTime;
    }

    public String getWarningValue() {
        return warningValue;
    }

    public void setWarningValue(String warningValue) {
        this.warningValue = warningValue;
    }

    public String getPowerStation() {
        return powerStation;
    }

    public void setPowerStation(String powerStation) {
        this.powerStation = powerStation;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public WarningType getWarningType() {
        return warningType;
    }

    public void setWarningType(WarningType warningType) {
        this.warningType = warningType;
    }
}
