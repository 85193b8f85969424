package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.Locale;

/**
 * Stand-in for AMap's MapView (com.amap.api.maps), whose native renderer cannot run here. It draws
 * no map: a plain background with the camera centre and the marker positions as text. The
 * lifecycle calls have no renderer to start or stop.
 */
public class MapView extends TextView {

    private AMap map;

    /**
     * Only the layout constructor is given, so this view can come only from XML, while AMap's
     * MapView can also be built from a Context alone.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD0));
        setGravity(Gravity.CENTER);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    /**
     * 显示地图中心和标记的位置
     */
    void show(LatLng target, float zoom, Iterable<Marker> markers) {
        StringBuilder text = new StringBuilder("地图");
        if (target != null) {
            text.append("\n中心：").append(format(target)).append("  缩放：").append(zoom);
        }
        for (Marker marker : markers) {
            if (marker.getPosition() != null) {
                text.append("\n标记：").append(format(marker.getPosition()));
            }
        }
        setText(text);
    }

    private static String format(LatLng latLng) {
        return String.format(Locale.US, "%.6f, %.6f", latLng.latitude, latLng.longitude);
    }
}
