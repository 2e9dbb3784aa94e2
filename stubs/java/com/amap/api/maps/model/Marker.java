/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker on the map, returned by
 * AMap.addMarker. It is drawn by MapView as a child view (icon + info window) and clicking that
 * view calls the map's marker / info window click listeners.
 */
package com.amap.api.maps.model;

public class Marker {

    /** Stand-in only: the map that draws the marker is told about every change. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final String id;
    private final Host host;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private boolean draggable;
    private boolean clickable = true;
    private boolean visible = true;
    private boolean infoWindowShown;
    private boolean removed;
    private Object object;

    public Marker(String id, MarkerOptions options, Host host) {
        this.id = id;
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.icon = options.getIcon();
        this.draggable = options.isDraggable();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        changed();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed();
    }

    /** Shows the info window (title and snippet); like the real map, nothing shows when both are empty. */
    public void showInfoWindow() {
        infoWindowShown = true;
        changed();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        changed();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && !removed && hasInfo();
    }

    boolean hasInfo() {
        return (title != null && title.length() > 0) || (snippet != null && snippet.length() > 0);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (host != null) {
            host.onMarkerRemoved(this);
        }
    }

    private void changed() {
        if (!removed && host != null) {
            host.onMarkerChanged(this);
        }
    }
}
