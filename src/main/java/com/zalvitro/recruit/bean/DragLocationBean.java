package com.zalvitro.recruit.bean;

/**
 * One place found around the dragged map centre (built from a map POI / geocode result, not from
 * JSON). All values are text because the picker returns them as String extras: "title",
 * "address", "areaCity", "areaCode", "latitude", "longitude".
 */
public class DragLocationBean {

    private String title;//地点名称
    private String address;//详细地址
    private String areaCity;//城市名
    private String areaCode;//区县编码 adcode
    private String latitude;
    private String longitude;

    public DragLocationBean() {
    }

    public DragLocationBean(String title, String address, String areaCity, String areaCode,
                            String latitude, String longitude) {
        this.title = title;
        this.address = address;
        this.areaCity = areaCity;
        this.areaCode = areaCode;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCity() {
        return areaCity;
    }

    public void setAreaCity(String areaCity) {
        this.areaCity = areaCity;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
