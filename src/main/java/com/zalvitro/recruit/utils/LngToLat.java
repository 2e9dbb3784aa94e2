/*
 * Holds one longitude/latitude pair, set once by the constructor and read through the getters or
 * as comma-joined text through toString.
 */
package com.zalvitro.recruit.utils;

/**
 * A longitude/latitude pair.
 */
public class LngToLat {

    private double lng;
    private double lat;

    public LngToLat(double lng, double lat) {
        this.lng = lng;
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    /**
     * "lng,lat" in constructor order, e.g. "116.410371,39.922363".
     */
    @Override
    public String toString() {
        return lng + "," + lat;
    }
}
