/*
 * Mutable holder for one recommended person entry, carrying name, experience, home location,
 * identity and coordinate values through plain getters and setters with no checks or conversions.
 * All fields are strings except lookId, which is an int. Unlike PostRecommendBean this class is
 * not Serializable, so it cannot be put into an Intent or Bundle as a Serializable extra.
 */
package com.zalvitro.recruit.bean;

public class PostRecommendRecruitBean {

    private String jobName;
    private String note;
    private String km;
    private String lng;
    private String headImg;
    /**
     * Kept as a String, so a verified check is a text comparison.
     */
    private String isVerified;
    private String workAge;
    private String lookName;
    private String lat;
    /**
     * Primitive int, so an unset id reads as 0.
     */
    private int lookId;
    private String homeArea;
    private String proName;
    private String homeProvince;
    private String identityType;
    private String homeCity;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * The getter and setter for lookId come straight after jobName rather than in field order.
     * Their position has no effect on behaviour.
     */
    public int getLookId() {
        return lookId;
    }

    public void setLookId(int lookId) {
        this.lookId = lookId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Returns the stored string as set, with no URL handling here.
     */
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getLookName() {
        return lookName;
    }

    public void setLookName(String lookName) {
        this.lookName = lookName;
    }

    public String getHomeArea() {
        return homeArea;
    }

    public void setHomeArea(String homeArea) {
        this.homeArea = homeArea;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    /**
     * Returns the raw latitude string, which callers parse together with getLng before using it as
     * a coordinate.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
