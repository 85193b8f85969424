package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap search's RegeocodeAddress (com.amap.api.services.geocoder), whose geocoder is
 * a remote server that cannot be had: the address found for a point.
 */
public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
