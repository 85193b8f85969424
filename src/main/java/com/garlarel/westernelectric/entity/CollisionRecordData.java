package com.garlarel.westernelectric.entity;

/**
 * 碰撞数据：X、Y、Z轴加速度
 */
public class CollisionRecordData {
    /**
     * 通道1
     */
    private String pass1;
    /**
     * 通道2
     */
    private String pass2;
    /**
     * 通道3
     */
    private String pass3;

    public String getPass1() {
        return pass1;
    }

    public String getPass2() {
        return pass2;
    }

    public String getPass3() {
        return pass3;
    }
}
