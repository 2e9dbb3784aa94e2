package com.zalvitro.recruit.utils;

/**
 * 坐标转换常量 (GCJ-02 -> BD-09).
 */
public class GPSUtil {

    /**
     * Factor of the GCJ-02 to BD-09 transform: z += 0.00002 * sin(lat * x_pi),
     * theta += 0.000003 * cos(lng * x_pi).
     */
    public static final double x_pi = Math.PI * 3000.0 / 180.0;
}
