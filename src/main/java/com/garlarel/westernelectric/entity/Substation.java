/*
 * A substation's name, status code and nested Transformer list. The list is null, not empty, when
 * the field is absent, so check before iterating.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 变电站，含其下的变压器
 */
public class Substation {
    /**
     * 名称
     */
    private String name;
    /**
     * 设备状态，"0"正常
     */
    private String status;
    /**
     * 变压器列表
     */
    private List<Transformer> list;

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public List<Transformer> getList() {
        return list;
    }
}
