package com.amap.api.maps.model;

/**
 * Stand-in for AMap's LatLng (com.amap.api.maps.model), whose map cannot run here: a map
 * coordinate, latitude first.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
