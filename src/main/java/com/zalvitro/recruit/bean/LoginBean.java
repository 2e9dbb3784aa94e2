package com.zalvitro.recruit.bean;

/**
 * Result of a phone or WeChat login. userModel: "0" not chosen yet, "1" 招工, "2" 找活; an empty
 * mobile means a WeChat user that still has to bind a phone.
 */
public class LoginBean {

    private String userId;
    private String token;
    private String userModel;
    private String mobile;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserModel() {
        return userModel;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }
}
