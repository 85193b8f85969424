package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model), whose map cannot run here: a
 * marker icon, which the stand-in map does not draw.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
