package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap), whose renderer cannot run here. It
 * keeps the markers and the camera position and lets its MapView show them as text. Nothing is
 * drawn that could be tapped, so a marker click listener is never called.
 */
public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target;
    private float zoom;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * The options are not read, unlike AMap, which takes the marker's icon, anchor and position
     * from them.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(new Runnable() {
            @Override
            public void run() {
                changed();
            }
        });
        markers.add(marker);
        changed();
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        changed();
    }

    private void changed() {
        mapView.show(target, zoom, markers);
    }
}
