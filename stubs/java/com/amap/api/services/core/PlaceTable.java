/*
 * Stand-in data for the AMap search SDK (com.amap.api.services) and the stand-in map's place
 * labels: a fixed list of real places (GCJ-02 coordinates) in central Beijing (Dongcheng 110101,
 * Xicheng 110102) and Shanghai Huangpu (310101). PoiSearch answers from this list; MapView draws
 * these names as the base map's POI labels. Not part of the real SDK.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceTable {

    /** One place of the table. */
    public static final class Place {
        public final String id;
        public final String title;
        public final String type;      // category, as AMap names them
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;
        public final String adCode;
        public final String snippet;   // street address inside the district

        Place(String id, String title, String type, double latitude, double longitude,
              String province, String city, String district, String adCode, String snippet) {
            this.id = id;
            this.title = title;
            this.type = type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adCode = adCode;
            this.snippet = snippet;
        }
    }

    /**
     * Every search answered by this stub sees only these 22 fixed places, 16 in Beijing and 6 in
     * Shanghai, while the real AMap place search asks the online AMap service.
     */
    private static final List<Place> PLACES;

    static {
        List<Place> p = new ArrayList<>();
        // 北京市东城区 / 西城区
        p.add(bj("B000A60DA1", "天安门广场", "风景名胜", 39.903182, 116.397755, "东城区", "110101", "东长安街"));
        p.add(bj("B000A8UIN8", "故宫博物院", "风景名胜", 39.917839, 116.397029, "东城区", "110101", "景山前街4号"));
        p.add(bj("B000A7BD6C", "王府井百货大楼", "购物服务", 39.914254, 116.411078, "东城区", "110101", "王府井大街255号"));
        p.add(bj("B000A83M61", "北京饭店", "住宿服务", 39.909470, 116.410520, "东城区", "110101", "东长安街33号"));
        p.add(bj("B000A9VD3B", "中国国家博物馆", "科教文化服务", 39.905106, 116.401529, "东城区", "110101", "东长安街16号"));
        p.add(bj("B000A81CB2", "劳动人民文化宫", "风景名胜", 39.910383, 116.400658, "东城区", "110101", "天安门东侧"));
        p.add(bj("B000A83NNR", "中山公园", "风景名胜", 39.909943, 116.393093, "东城区", "110101", "中华路4号"));
        p.add(bj("B000A7I1O0", "前门大街", "购物服务", 39.895432, 116.397997, "东城区", "110101", "前门大街"));
        p.add(bj("B000A83C36", "北京站", "交通设施服务", 39.902779, 116.427287, "东城区", "110101", "毛家湾胡同甲13号"));
        p.add(bj("B000A7HFWE", "东单体育中心", "体育休闲服务", 39.908400, 116.419160, "东城区", "110101", "大华路甲2号"));
        p.add(bj("B000A80ZU6", "南锣鼓巷", "风景名胜", 39.937050, 116.403029, "东城区", "110101", "南锣鼓巷"));
        p.add(bj("B000A7O1CU", "人民大会堂", "政府机构及社会团体", 39.903452, 116.392812, "西城区", "110102", "西长安街"));
        p.add(bj("B000A84GDN", "国家大剧院", "科教文化服务", 39.903740, 116.389453, "西城区", "110102", "西长安街2号"));
        p.add(bj("B000A82ZBS", "西单大悦城", "购物服务", 39.910891, 116.373398, "西城区", "110102", "西单北大街131号"));
        p.add(bj("B000A7QF24", "北海公园", "风景名胜", 39.925203, 116.389563, "西城区", "110102", "文津街1号"));
        p.add(bj("B000A7A9K3", "景山公园", "风景名胜", 39.925730, 116.396975, "西城区", "110102", "景山西街44号"));
        // 上海市黄浦区
        p.add(sh("B00155L3DE", "外滩", "风景名胜", 31.240018, 121.490546, "中山东一路"));
        p.add(sh("B00155GIJ2", "南京路步行街", "购物服务", 31.237500, 121.478650, "南京东路"));
        p.add(sh("B00155JKL7", "人民广场", "风景名胜", 31.231020, 121.475310, "人民大道"));
        p.add(sh("B00155MNO1", "上海博物馆", "科教文化服务", 31.228468, 121.475587, "人民大道201号"));
        p.add(sh("B00155PQR5", "豫园", "风景名胜", 31.227193, 121.492447, "安仁街218号"));
        p.add(sh("B00155STU9", "新天地", "购物服务", 31.219955, 121.475530, "太仓路181弄"));
        PLACES = Collections.unmodifiableList(p);
    }

    private PlaceTable() {
    }

    private static Place bj(String id, String title, String type, double lat, double lng,
                            String district, String adCode, String snippet) {
        return new Place(id, title, type, lat, lng, "北京市", "北京市", district, adCode, snippet);
    }

    private static Place sh(String id, String title, String type, double lat, double lng, String snippet) {
        return new Place(id, title, type, lat, lng, "上海市", "上海市", "黄浦区", "310101", snippet);
    }

    public static List<Place> all() {
        return PLACES;
    }

    /** Great-circle distance in metres. */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
