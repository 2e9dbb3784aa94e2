/*
 * Carries one lawyer's full profile as read-only text fields, and a key the reply lacks leaves its
 * field null.
 */
package com.zalvitro.recruit.bean;

/**
 * One lawyer's details. sex "0" selects the blue head icon.
 */
public class LegalAidDetailsBean {

    private String headImg;
    private String name;
    /**
     * Kept as text, so the "0" test must use string equality. A null sex fails that test and gets
     * the other icon.
     */
    private String sex;
    private String goodat;
    private String mobile;
    private String company;//执业机构
    private String address;//联系地址
    private String info;

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompany() {
        return company;
    }

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }
}
