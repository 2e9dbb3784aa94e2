/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): makes marker icons. As in the real SDK,
 * a null or empty bitmap gives null (the marker then shows the default pin).
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // the caller may recycle or reuse its bitmap (e.g. a view's drawing cache), so keep a copy
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        return new BitmapDescriptor(copy != null ? copy : bitmap);
    }
}
