/*
 * Stand-in for the AMap location SDK (com.amap.api.location): receives each location result
 * (success or failure: check AMapLocation.getErrorCode() == 0), on the main thread.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
