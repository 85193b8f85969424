/*
 * Wraps one stage group's list of Children nodes, which are the roots of its stage tree.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 某一阶段组的完成状态
 */
public class InstallProcess {
    /**
     * 子阶段
     */
    private List<Children> childrens;

    public List<Children> getChildrens() {
        return childrens;
    }
}
