/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map's on-screen controls settings.
 * The stand-in map draws no controls; the settings are kept so callers can read them back.
 */
package com.amap.api.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
