/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps): the map view. A plain renderer: a land
 * coloured FrameLayout (Web Mercator projection, 256dp tiles) that shows
 *  - the centre coordinates and zoom as text (bottom left),
 *  - each marker as a child view at its position (its icon, or a red pin when it has none); the
 *    view's tag is the Marker and clicking it calls AMap.OnMarkerClickListener,
 *  - a marker's info window (title / snippet) above it when shown; clicking it calls
 *    AMap.OnInfoWindowClickListener,
 *  - from zoom 12 up, the place labels of com.amap.api.services.core.PlaceTable; tapping one calls
 *    AMap.OnPOIClickListener.
 * Dragging the view pans the camera (onCameraChange per step, onCameraChangeFinish on release);
 * every touch goes to AMap.OnMapTouchListener. The camera is kept in onSaveInstanceState.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The real SDK view renders map tiles with OpenGL and draws markers inside that surface. This stub
 * draws only a flat land colour, a centre readout and place labels, and it adds one ordinary child
 * view per marker, tagged with its Marker, so tests can find and click markers as views.
 */
public class MapView extends FrameLayout {
    private static final String KEY_LAT = "amap.mapview.lat";
    private static final String KEY_LNG = "amap.mapview.lng";
    private static final String KEY_ZOOM = "amap.mapview.zoom";
    private static final float POI_LABEL_MIN_ZOOM = 12f;
    private static final double MAX_LAT = 85.05112878;

    private AMap map;
    private TextView centreText;
    private final Map<Marker, LinearLayout> markerViews = new LinkedHashMap<>();
    private final Paint poiDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint poiTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setWillNotDraw(false);
        poiDotPaint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
        poiTextPaint.setColor(Color.rgb(0x55, 0x55, 0x55));
        poiTextPaint.setTextSize(11 * density);

        centreText = new TextView(context);
        centreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        centreText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        centreText.setBackgroundColor(Color.argb(0xB0, 0xFF, 0xFF, 0xFF));
        int pad = (int) (4 * density);
        centreText.setPadding(pad, pad / 2, pad, pad / 2);
        addView(centreText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));

        map = new AMap(this);
        onMapChanged();
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera kept by onSaveInstanceState, if any. */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LAT)) {
            LatLng target = new LatLng(savedInstanceState.getDouble(KEY_LAT), savedInstanceState.getDouble(KEY_LNG));
            map.setCamera(CameraPosition.fromLatLngZoom(target, savedInstanceState.getFloat(KEY_ZOOM)), true);
        }
    }

    /**
     * The real MapView resumes map rendering here, while this stub only sets the flag that
     * isResumed reads.
     */
    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        CameraPosition camera = map.getCameraPosition();
        outState.putDouble(KEY_LAT, camera.target.latitude);
        outState.putDouble(KEY_LNG, camera.target.longitude);
        outState.putFloat(KEY_ZOOM, camera.zoom);
    }

    /** Drops the markers and listeners; the view stays empty. */
    public void onDestroy() {
        // The real SDK releases the map and its rendering resources here. This stub only clears
        // markers and listeners, and the AMap from getMap still accepts calls afterwards.
        destroyed = true;
        resumed = false;
        map.destroy();
        onMapChanged();
    }

    // ---- drawing ----

    /** Called by AMap and Marker on every change of camera or markers. */
    void onMapChanged() {
        CameraPosition camera = map.getCameraPosition();
        centreText.setText(String.format(Locale.US, "%.6f, %.6f  z%.1f",
                camera.target.latitude, camera.target.longitude, camera.zoom));
        syncMarkerViews();
        placeMarkerViews();
        invalidate();
    }

    private void syncMarkerViews() {
        List<Marker> markers = destroyed ? new ArrayList<Marker>() : map.markers();
        Iterator<Map.Entry<Marker, LinearLayout>> it = markerViews.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Marker, LinearLayout> e = it.next();
            if (!markers.contains(e.getKey())) {
                removeView(e.getValue());
                it.remove();
            }
        }
        for (Marker marker : markers) {
            LinearLayout box = markerViews.get(marker);
            if (box == null) {
                box = newMarkerView(marker);
                markerViews.put(marker, box);
                addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                        Gravity.TOP | Gravity.START));
            }
            bindMarkerView(marker, box);
        }
    }

    private LinearLayout newMarkerView(final Marker marker) {
        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setTag(marker);

        TextView info = new TextView(context);
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        info.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        info.setBackgroundColor(Color.WHITE);
        int pad = (int) (6 * density);
        info.setPadding(pad, pad / 2, pad, pad / 2);
        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.dispatchInfoWindowClick(marker);
            }
        });
        box.addView(info);

        ImageView icon = new ImageView(context);
        icon.setContentDescription(marker.getId());
        box.addView(icon);

        TextView pin = new TextView(context);
        pin.setText("▼");
        pin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        pin.setTextColor(Color.rgb(0xE5, 0x39, 0x35));
        pin.setContentDescription(marker.getId());
        box.addView(pin);

        OnClickListener markerClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.dispatchMarkerClick(marker);
            }
        };
        icon.setOnClickListener(markerClick);
        pin.setOnClickListener(markerClick);
        return box;
    }

    private void bindMarkerView(Marker marker, LinearLayout box) {
        TextView info = (TextView) box.getChildAt(0);
        ImageView icon = (ImageView) box.getChildAt(1);
        TextView pin = (TextView) box.getChildAt(2);
        box.setVisibility(marker.isVisible() ? VISIBLE : GONE);
        if (marker.isInfoWindowShown()) {
            StringBuilder sb = new StringBuilder();
            if (marker.getTitle() != null) sb.append(marker.getTitle());
            if (marker.getSnippet() != null && marker.getSnippet().length() > 0) {
                if (sb.length() > 0) sb.append('\n');
                sb.append(marker.getSnippet());
            }
            info.setText(sb);
            info.setVisibility(VISIBLE);
        } else {
            info.setVisibility(GONE);
        }
        if (marker.getIcon() != null) {
            icon.setImageBitmap(marker.getIcon().getBitmap());
            icon.setVisibility(VISIBLE);
            pin.setVisibility(GONE);
        } else {
            icon.setImageDrawable(null);
            icon.setVisibility(GONE);
            pin.setVisibility(VISIBLE);
        }
        icon.setClickable(marker.isClickable());
        pin.setClickable(marker.isClickable());
    }

    /** Puts each marker view so that its bottom centre is on the marker's position. */
    private void placeMarkerViews() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (Map.Entry<Marker, LinearLayout> e : markerViews.entrySet()) {
            LinearLayout box = e.getValue();
            float[] p = toScreen(e.getKey().getPosition());
            box.setTranslationX(p[0] - box.getWidth() / 2f);
            box.setTranslationY(p[1] - box.getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkerViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed || map.getCameraPosition().zoom < POI_LABEL_MIN_ZOOM) {
            return;
        }
        float r = 3 * density;
        for (PlaceTable.Place place : PlaceTable.all()) {
            float[] p = toScreen(new LatLng(place.latitude, place.longitude));
            if (p[0] < -100 * density || p[0] > getWidth() || p[1] < 0 || p[1] > getHeight()) {
                continue;
            }
            canvas.drawCircle(p[0], p[1], r, poiDotPaint);
            canvas.drawText(place.title, p[0] + 2 * r, p[1] + r, poiTextPaint);
        }
    }

    // ---- projection ----

    private double worldSize(float zoom) {
        return 256.0 * density * Math.pow(2.0, zoom);
    }

    private static double mercatorX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercatorY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    /** Screen pixel (x, y) of a point for the current camera and view size. */
    float[] toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double ws = worldSize(camera.zoom);
        double dx = (mercatorX(point.longitude) - mercatorX(camera.target.longitude)) * ws;
        double dy = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * ws;
        return new float[]{(float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy)};
    }

    /** The point at a screen pixel for the current camera and view size. */
    LatLng fromScreen(float x, float y) {
        CameraPosition camera = map.getCameraPosition();
        double ws = worldSize(camera.zoom);
        double mx = mercatorX(camera.target.longitude) + (x - getWidth() / 2.0) / ws;
        double my = mercatorY(camera.target.latitude) + (y - getHeight() / 2.0) / ws;
        double lng = mx * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    // ---- gestures ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!destroyed) {
            map.dispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // a drag that starts on a marker still pans the map
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (destroyed) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        // Only single-pointer drags and taps are handled, and pointer-down and pointer-up fall to
        // the default branch. Unlike the real map there is no pinch zoom, rotation or tilt
        // gesture.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    panBy(x - lastX, y - lastY, false);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    panBy(x - lastX, y - lastY, true);
                } else {
                    tapAt(x, y);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    panBy(0, 0, true);
                }
                return true;
            default:
                return true;
        }
    }

    /** The content follows the finger: the new centre is the point now under the old centre minus the move. */
    private void panBy(float dx, float dy, boolean finished) {
        LatLng target = fromScreen(getWidth() / 2f - dx, getHeight() / 2f - dy);
        // Each drag step resets tilt and bearing to 0 and keeps the zoom, unlike the real map,
        // which keeps the camera's tilt and rotation while panning.
        map.setCamera(new CameraPosition(target, map.getCameraPosition().zoom, 0f, 0f), finished);
    }

    /** A tap on a place label (within 24dp of its dot) is a POI click. */
    private void tapAt(float x, float y) {
        // Taps count as POI clicks only from zoom 12 up and only for the places that PlaceTable
        // lists, while the real map reports taps on the POIs it renders itself.
        if (map.getCameraPosition().zoom < POI_LABEL_MIN_ZOOM) {
            return;
        }
        PlaceTable.Place best = null;
        double bestD = 24 * density;
        for (PlaceTable.Place place : PlaceTable.all()) {
            float[] p = toScreen(new LatLng(place.latitude, place.longitude));
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= bestD) {
                bestD = d;
                best = place;
            }
        }
        if (best != null) {
            map.dispatchPoiClick(new Poi(best.title, new LatLng(best.latitude, best.longitude), best.id));
        }
    }

    /** Stand-in only: whether the host passed onResume and not yet onPause. */
    public boolean isResumed() {
        return resumed;
    }
}
