/*
 * A mutable holder for an id, a state and a list of ToolPreparationInfoList entries. It can be
 * built empty and filled through setters, or filled at once through the three-argument
 * constructor. toString prints the id, the state and at most the first ten list entries.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

/**
 * 辅料准备提交信息
 */
public class AuxiliaryMaterials {
    private String id;
    private String state;

    private List<ToolPreparationInfoList> toolPreparationInfoList;

    public AuxiliaryMaterials(){
    }
    public AuxiliaryMaterials(String id, String state, List<ToolPreparationInfoList> toolPreparationInfoList) {
        this.id = id;
        this.state = state;
        this.toolPreparationInfoList = toolPreparationInfoList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ToolPreparationInfoList> getToolPreparationInfoList() {
        return toolPreparationInfoList;
    }

    public void setToolPreparationInfoList(List<ToolPreparationInfoList> toolPreparationInfoList) {
        this.toolPreparationInfoList = toolPreparationInfoList;
    }

    /**
     * subList cuts the list to min(size, 10) entries, so a 25-entry list prints its first 10, an
     * empty list prints "[]" and a null list prints "null".
     */
    @Override
    public String toString() {
        return "AuxiliaryMaterials [id=" + id + ", state=" + state + ", toolPreparationInfoList="
                + (toolPreparationInfoList != null
                ? toolPreparationInfoList.subList(0, Math.min(toolPreparationInfoList.size(), 10))
                : null) + "]";
    }
}
