package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's RegeocodeResult (com.amap.api.services.geocoder), whose geocoder is a
 * remote server that cannot be had.
 */
public class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
