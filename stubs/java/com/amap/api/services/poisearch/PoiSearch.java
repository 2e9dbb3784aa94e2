/*
 * Stand-in for the AMap search SDK (com.amap.api.services): place (POI) search, answered from the
 * fixed place list com.amap.api.services.core.PlaceTable (central Beijing and Shanghai Huangpu).
 * A bound search gives the places within the radius of the centre, nearest first, with their
 * distance; keywords (query, '|' separated) match the name or address, categories (ctgr, '|'
 * separated) match the type; without a bound, city (name or adcode) limits the places. Pages are
 * numbered from 1. searchPOIAsyn answers on the main thread with code 1000 on success.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to look for: keywords, categories, city; and the page. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String ctgr) {
            this(query, ctgr, "");
        }

        public Query(String query, String ctgr, String city) {
            this.query = query == null ? "" : query;
            this.category = ctgr == null ? "" : ctgr;
            this.city = city == null ? "" : city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        /** 1..50 places a page. */
        public void setPageSize(int size) {
            pageSize = Math.max(1, Math.min(50, size));
        }

        public int getPageSize() {
            return pageSize;
        }

        /** Page number, from 1. */
        public void setPageNum(int num) {
            pageNum = Math.max(1, num);
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /** A circle: centre and radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int range;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.range = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches now and returns the page. */
    public PoiResult searchPOI() throws AMapException {
        final Query q = query;
        final SearchBound b = bound;
        if (q == null) {
            throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_INVALID_PARAMS);
        }
        if (b == null && q.getQueryString().trim().isEmpty() && q.getCategory().trim().isEmpty()) {
            throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_INVALID_PARAMS);
        }
        if (b != null && (b.getCenter() == null || b.getRange() <= 0)) {
            throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_INVALID_PARAMS);
        }

        List<PoiItem> found = new ArrayList<>();
        for (PlaceTable.Place place : PlaceTable.all()) {
            if (!matchesAny(q.getQueryString(), place.title, place.snippet)) continue;
            if (!matchesAny(q.getCategory(), place.type)) continue;
            int distance = -1;
            if (b != null) {
                double d = PlaceTable.distanceMeters(b.getCenter().getLatitude(), b.getCenter().getLongitude(),
                        place.latitude, place.longitude);
                if (d > b.getRange()) continue;
                distance = (int) Math.round(d);
            } else if (!q.getCity().isEmpty() && !inCity(place, q.getCity())) {
                continue;
            }
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude), place.title, place.snippet);
            item.setTypeDes(place.type);
            item.setProvinceName(place.province);
            item.setCityName(place.city);
            item.setAdName(place.district);
            item.setAdCode(place.adCode);
            item.setDistance(distance);
            found.add(item);
        }
        if (b != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem c) {
                    return Integer.compare(a.getDistance(), c.getDistance());
                }
            });
        }
        int size = q.getPageSize();
        int from = (q.getPageNum() - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = from; i < found.size() && i < from + size; i++) {
            page.add(found.get(i));
        }
        int pageCount = (found.size() + size - 1) / size;
        return new PoiResult(q, b, page, pageCount);
    }

    /** Searches and gives the page to the listener on the main thread. */
    public void searchPOIAsyn() {
        PoiResult result = null;
        int code;
        try {
            result = searchPOI();
            code = AMapException.CODE_AMAP_SUCCESS;
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        final PoiResult r = result;
        final int c = code;
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPoiSearched(r, c);
            }
        });
    }

    /** Empty keywords match everything; otherwise any '|' separated word in any field. */
    private static boolean matchesAny(String words, String... fields) {
        if (words == null || words.trim().isEmpty()) {
            return true;
        }
        for (String w : words.split("\\|")) {
            String word = w.trim();
            if (word.isEmpty()) continue;
            for (String f : fields) {
                if (f != null && f.contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** City name (with or without 市), district name, or an adcode of the district or its city. */
    private static boolean inCity(PlaceTable.Place place, String city) {
        String c = city.trim();
        if (c.equals(place.city) || c.equals(place.city.replace("市", ""))
                || c.equals(place.district) || c.equals(place.adCode)) {
            return true;
        }
        return c.matches("\\d{4}00") && place.adCode.startsWith(c.substring(0, 4));
    }
}
