/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): builds camera moves.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centre on latLng at the given zoom level (3..20). */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        if (latLng == null) {
            throw new IllegalArgumentException("latLng is null");
        }
        return new CameraUpdate(latLng, zoom);
    }
}
