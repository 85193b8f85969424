/*
 * A tree node of install stages. Each node holds a state string and its own child list, and that
 * list is null when absent.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 安装子阶段及其完成状态
 */
public class Children {
    /**
     * 状态："0"未开始，"1"进行中，"2"暂停，"3"完成
     */
    private String state;
    /**
     * 下一级子阶段
     */
    private List<Children> children;

    public String getState() {
        return state;
    }

    public List<Children> getChildren() {
        return children;
    }
}
