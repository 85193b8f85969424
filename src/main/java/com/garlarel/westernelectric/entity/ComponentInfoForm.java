/*
 * Holds an id, a state and a list of ComponentInfoInfoList entries, set through the constructor or
 * through setters with no validation. toString keeps its output short by showing at most ten list
 * entries.
 */
package com.garlarel.westernelectric.entity;

import java.util.List;

public class ComponentInfoForm {
    private String id;
    private String state;
    private List<ComponentInfoInfoList> componentInfoInfoList;

    public ComponentInfoForm() {
    }

    public ComponentInfoForm(String id, String state, List<ComponentInfoInfoList> componentInfoInfoList) {
        this.id = id;
        this.state = state;
        this.componentInfoInfoList = componentInfoInfoList;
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

    public List<ComponentInfoInfoList> getComponentInfoInfoList() {
        return componentInfoInfoList;
    }

    public void setComponentInfoInfoList(List<ComponentInfoInfoList> componentInfoInfoList) {
        this.componentInfoInfoList = componentInfoInfoList;
    }

    /**
     * min(size, 10) bounds subList for short lists: a 3-entry list prints all 3, a 12-entry list
     * prints 10, and a null list prints "null" without calling subList.
     */
    @Override
    public String toString() {
        return "ComponentInfoForm [id=" + id + ", state=" + state + ", componentInfoInfoList="
                + (componentInfoInfoList != null
                ? componentInfoInfoList.subList(0, Math.min(componentInfoInfoList.size(), 10))
                : null) + "]";
    }
}
