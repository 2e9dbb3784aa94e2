/*
 * Mutable holder for the signed-in user's profile and account values, including identifiers,
 * contact numbers, home location, status flags, timestamps, a token and three counters. Each
 * getter returns the stored value and each setter overwrites it, with no validation, copying or
 * formatting. Every field is a String except browseTotal, collectTotal and noticesTotal, which are
 * ints. The getter and setter pairs follow their own order rather than field order, which has no
 * effect on behaviour.
 */
package com.zalvitro.recruit.bean;

public class UserInfoBean {

    private String userId;
    private String userState;
    private String sex;
    private String custMobile;
    private String homeArea;
    private String homeProvince;
    private String updateTime;
    /**
     * A String, so verification checks compare text and must handle null.
     */
    private String isVerified;
    private String mobile;
    private String aboutUrl;
    private String bingOpenId;
    /**
     * userBStatus, userCStatus and userState are three separate String fields. No method in this
     * class relates or updates them together.
     */
    private String userBStatus;
    private String userModel;
    private String headImg;
    private String userWay;
    private String createTime;
    /**
     * browseTotal, collectTotal and noticesTotal are primitive ints that read 0 when unset. A zero
     * therefore cannot be told apart from a count that was never filled in.
     */
    private int browseTotal;
    private String homeCity;
    private String appId;
    private int collectTotal;
    private int noticesTotal;
    private String nickname;
    /**
     * Stored as a plain String that stays in the object until setToken replaces it. The getter
     * returns it unchanged.
     */
    private String token;
    private String openId;
    private String shareLink;
    private String idNumber;
    private String userCStatus;
    private String userName;

    public String getCustMobile() {
        return custMobile;
    }

    public void setCustMobile(String custMobile) {
        this.custMobile = custMobile;
    }

    /**
     * Returns the raw text. Null means it was never set.
     */
    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns userCStatus only. userBStatus has its own getter further down and is not combined
     * with it.
     */
    public String getUserCStatus() {
        return userCStatus;
    }

    public void setUserCStatus(String userCStatus) {
        this.userCStatus = userCStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserWay() {
        return userWay;
    }

    public void setUserWay(String userWay) {
        this.userWay = userWay;
    }

    public String getBingOpenId() {
        return bingOpenId;
    }

    public void setBingOpenId(String bingOpenId) {
        this.bingOpenId = bingOpenId;
    }

    public String getUserModel() {
        return userModel;
    }

    public void setUserModel(String userModel) {
        this.userModel = userModel;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Returns 0 both for a real zero and for a value that was never set.
     */
    public int getCollectTotal() {
        return collectTotal;
    }

    public void setCollectTotal(int collectTotal) {
        this.collectTotal = collectTotal;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Like the other counters, a primitive int that is never null, so callers need no null check.
     */
    public int getBrowseTotal() {
        return browseTotal;
    }

    public void setBrowseTotal(int browseTotal) {
        this.browseTotal = browseTotal;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null until setToken is called. Callers that attach it to requests must handle that
     * case.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomeArea() {
        return homeArea;
    }

    public void setHomeArea(String homeArea) {
        this.homeArea = homeArea;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }

    /**
     * The last of the three int counters, and also 0 by default.
     */
    public int getNoticesTotal() {
        return noticesTotal;
    }

    public void setNoticesTotal(int noticesTotal) {
        this.noticesTotal = noticesTotal;
    }

    public String getUserBStatus() {
        return userBStatus;
    }

    /**
     * Overwrites userBStatus only. userCStatus and userState keep their current values.
     */
    public void setUserBStatus(String userBStatus) {
        this.userBStatus = userBStatus;
    }
}
