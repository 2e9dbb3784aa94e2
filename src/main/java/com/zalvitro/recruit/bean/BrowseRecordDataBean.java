/*
 * Mutable holder for one browse record, pairing a job reference with location, identity and
 * timestamp values behind plain getters and setters. No method validates, converts or derives
 * anything. Most fields are String, id and jobId are int, and four fields are typed Object, so
 * their real type is known only at runtime.
 */
package com.zalvitro.recruit.bean;

public class BrowseRecordDataBean {

    /**
     * Primitive int, so it reads 0 when never set and that cannot be told apart from an id of 0.
     */
    private int id;
    /**
     * Typed Object, like lookName, jobName and isVerified, so callers must check the runtime type
     * or use toString() before treating it as text or a number. Any of these may be null.
     */
    private Object lookId;
    /**
     * Also a primitive int that defaults to 0 when unset.
     */
    private int jobId;
    private Object lookName;
    private Object jobName;
    private String jobTypeName;
    private String workAge;
    private String proName;
    private String homeProvince;
    private String homeCity;
    private String homeArea;
    private String identityType;
    private String userIdRele;
    private String userIdLook;
    /**
     * Holds whatever object was set; no boolean or string form is enforced here.
     */
    private Object isVerified;
    /**
     * Kept separate from createTimeStr. Nothing in this class derives one timestamp field from the
     * other, so each must be set on its own.
     */
    private String createTime;
    private String createTimeStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored Object unchanged. A caller that needs an int must cast or parse it and
     * handle null.
     */
    public Object getLookId() {
        return lookId;
    }

    public void setLookId(Object lookId) {
        this.lookId = lookId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public Object getLookName() {
        return lookName;
    }

    public void setLookName(Object lookName) {
        this.lookName = lookName;
    }

    public Object getJobName() {
        return jobName;
    }

    public void setJobName(Object jobName) {
        this.jobName = jobName;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public String getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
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

    public String getUserIdRele() {
        return userIdRele;
    }

    public void setUserIdRele(String userIdRele) {
        this.userIdRele = userIdRele;
    }

    public String getUserIdLook() {
        return userIdLook;
    }

    public void setUserIdLook(String userIdLook) {
        this.userIdLook = userIdLook;
    }

    public Object getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(Object isVerified) {
        this.isVerified = isVerified;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns only what setCreateTimeStr stored, and null if it was never set.
     */
    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }
}
