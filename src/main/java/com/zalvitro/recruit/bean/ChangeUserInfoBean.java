package com.zalvitro.recruit.bean;

/**
 * The user record returned by editUserInfo after a change. sex is the raw code ("0" 男).
 */
public class ChangeUserInfoBean {

    private String mobile;
    private String sex;
    private String homeProvince;
    private String homeCity;
    private String homeArea;

    public String getMobile() {
        return mobile;
    }

    public String getSex() {
        return sex;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeArea() {
        return homeArea;
    }
}
