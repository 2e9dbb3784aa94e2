package com.zalvitro.recruit.bean;

/**
 * One skill-degree (proficiency) option: its id and its label.
 */
public class PublistSkillDegreeBean {

    private String proId;
    private String proName;

    public String getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }
}
