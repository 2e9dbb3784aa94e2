/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map controller a MapView gives out
 * (MapView.getMap()). It keeps the camera, the markers, the settings and the listeners, and calls
 * the listeners: camera change on moveCamera / animateCamera and on drags of the view, marker and
 * info window clicks when their views are clicked, POI clicks when a place label is tapped, and
 * touch events. Moves are applied at once (no animation); the listeners run on the calling thread.
 */
package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;
    /** Where a new map looks, like the real SDK: central Beijing at zoom 10. */
    static final CameraPosition DEFAULT_CAMERA =
            CameraPosition.fromLatLngZoom(new LatLng(39.90923, 116.397428), 10f);

    public interface OnMarkerClickListener {
        /** true: the click is handled; false: the map also shows the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnCameraChangeListener {
        /** While the camera moves (each step of a drag, or once for a move). */
        void onCameraChange(CameraPosition position);

        /** When the move has ended. */
        void onCameraChangeFinish(CameraPosition position);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = DEFAULT_CAMERA;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private int markerSeq;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnPOIClickListener poiClickListener;
    private OnMapTouchListener mapTouchListener;
    private OnCameraChangeListener cameraChangeListener;

    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void onMarkerChanged(Marker marker) {
            view.onMapChanged();
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            markers.remove(marker);
            view.onMapChanged();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    public void setMapType(int type) {
        if (type < MAP_TYPE_NORMAL || type > MAP_TYPE_BUS) {
            return;
        }
        mapType = type;
        view.onMapChanged();
    }

    public int getMapType() {
        return mapType;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.applyTo(camera);
        setCamera(next, false);
        setCamera(next, true);
    }

    /** Same as moveCamera in the stand-in: the camera jumps, then the listener hears change and finish. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null || options.getPosition() == null) {
            return null;
        }
        Marker marker = new Marker("Marker" + (++markerSeq), options, markerHost);
        markers.add(marker);
        view.onMapChanged();
        return marker;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes all markers. */
    public void clear() {
        for (Marker marker : new ArrayList<>(markers)) {
            marker.remove();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        poiClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    // ---- called by MapView ----

    /** Sets the camera (a move, a drag step or a restore) and tells the listener. */
    void setCamera(CameraPosition position, boolean finished) {
        camera = new CameraPosition(position.target, clampZoom(position.zoom), position.tilt, position.bearing);
        view.onMapChanged();
        if (cameraChangeListener != null) {
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(camera);
            } else {
                cameraChangeListener.onCameraChange(camera);
            }
        }
    }

    List<Marker> markers() {
        return markers;
    }

    void dispatchMarkerClick(Marker marker) {
        if (marker.isRemoved() || !marker.isClickable()) {
            return;
        }
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled && !marker.isRemoved()) {
            marker.showInfoWindow();
        }
    }

    void dispatchInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null && !marker.isRemoved()) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void dispatchPoiClick(Poi poi) {
        if (poiClickListener != null) {
            poiClickListener.onPOIClick(poi);
        }
    }

    void dispatchTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
    }

    void destroy() {
        markers.clear();
        markerClickListener = null;
        infoWindowClickListener = null;
        poiClickListener = null;
        mapTouchListener = null;
        cameraChangeListener = null;
    }
}
