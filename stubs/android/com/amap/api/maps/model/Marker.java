package com.amap.api.maps.model;

/**
 * Stand-in for AMap's Marker (com.amap.api.maps.model), whose map cannot run here. It keeps its
 * position and tells its map when that changes. It has no info window to show.
 */
public final class Marker {

    private final Runnable onChange;
    private LatLng position;

    /**
     * onChange: 位置改变时由地图刷新显示
     */
    public Marker(Runnable onChange) {
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    /**
     * Does nothing, where AMap's marker would open its info window.
     */
    public void showInfoWindow() {
    }
}
