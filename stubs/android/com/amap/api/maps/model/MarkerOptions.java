package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MarkerOptions (com.amap.api.maps.model), whose map cannot run here. The
 * stand-in map draws no icons, so anchor and icon change nothing.
 */
public final class MarkerOptions {

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
