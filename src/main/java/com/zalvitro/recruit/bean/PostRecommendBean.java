/*
 * Mutable, Serializable holder for one recommended job entry, with display text, location, pay and
 * status values exposed through plain getters and setters. Every field is a String except jobId,
 * which is an int, so the object can be serialized as a whole. Numeric-looking values such as
 * distance, coordinates, salary and headcount are kept as text and must be parsed by callers. page
 * and pageSize sit beside the item data, and nothing here links them to it.
 */
package com.zalvitro.recruit.bean;

import java.io.Serializable;

/**
 * Serializable lets an instance travel in an Intent extra or a Bundle. Every field type here is
 * serializable, so no extra handling is needed.
 */
public class PostRecommendBean implements Serializable {

    private String jobName;//	职位名称
    private String note;//	描述
    /**
     * Kept as text. Sorting or comparing distances needs a parse first, and that parse fails on
     * null or non-numeric input.
     */
    private String km;//	距离
    private String headImg;//	公司/个人头像
    /**
     * Paired with lat, and both are strings. Building a map position requires parsing each one,
     * and either may be null.
     */
    private String lng;//	公司/个人经度
    /**
     * Stored as a String, so any check must compare text, not a boolean.
     */
    private String isVerified;//	是否认证
    private String jobTypeName;//	岗位类型名称
    /**
     * Paging values kept as strings on the item itself. No method here reads or updates them
     * together with the item fields.
     */
    private String pageSize;
    private String personNum;//	用工人数
    private String salary;//	薪资
    /**
     * Primitive int that defaults to 0 when never set.
     */
    private int jobId;//	岗位ID
    private String personPrice;//	单价
    private String payment;//	薪资模式
    private String proName;//	详细位置
    private String page;
    private String workPlace;//公司地址
    private String lat;//	公司/个人纬度
    private String status;//招工状态

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    /**
     * Returns 0 for an instance that never had setJobId called.
     */
    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getPersonPrice() {
        return personPrice;
    }

    public void setPersonPrice(String personPrice) {
        this.personPrice = personPrice;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    /**
     * Returns the raw string. Callers convert it and handle null themselves.
     */
    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
