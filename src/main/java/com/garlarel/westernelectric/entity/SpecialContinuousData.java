/*
 * Adds a switch change-count string on top of the ten inherited channel slots.
 */
package com.garlarel.westernelectric.entity;

/**
 * 特殊连续数据：瓦斯继电器、呼吸器、压力释放阀、接地电流、档位等
 */
public class SpecialContinuousData extends PassData {
    /**
     * 开关切换次数
     */
    private String changeNumber;

    public String getChangeNumber() {
        return changeNumber;
    }
}
