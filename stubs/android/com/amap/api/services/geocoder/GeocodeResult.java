package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's GeocodeResult (com.amap.api.services.geocoder), whose geocoder is a
 * remote server that cannot be had. The stand-in only answers reverse queries, so it never makes
 * one.
 */
public class GeocodeResult {

    private GeocodeResult() {
    }
}
