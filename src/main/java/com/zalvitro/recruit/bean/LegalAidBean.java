/*
 * Carries one lawyer's list-row data as read-only text fields. With no setters or constructor,
 * values arrive only through reflection, and a missing key leaves its field null.
 */
package com.zalvitro.recruit.bean;

/**
 * One lawyer in the legal-aid list.
 */
public class LegalAidBean {

    private String id;
    private String headImg;
    private String name;
    private String aidNum;//月帮助人数
    private String goodat;//擅长处理
    private String info;//简介

    public String getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getAidNum() {
        return aidNum;
    }

    public String getGoodat() {
        return goodat;
    }

    public String getInfo() {
        return info;
    }
}
