package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptorFactory (com.amap.api.maps.model), whose map cannot run
 * here. The stand-in map draws no icons, so the resource is not read.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
