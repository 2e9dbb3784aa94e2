package com.zalvitro.recruit.bean;

/**
 * One skill-degree filter option; an empty proId means "不限" (no filter).
 */
public class FilterBean {

    private String proId;//熟练度ID
    private String proName;//熟练度名称

    public FilterBean() {
    }

    public FilterBean(String proId, String proName) {
        this.proId = proId;
        this.proName = proName;
    }

    public String getProId() {
        return proId;
    }

    public String getProName() {
        return proName;
    }
}
