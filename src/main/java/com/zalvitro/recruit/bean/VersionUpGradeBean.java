package com.zalvitro.recruit.bean;

/**
 * The latest app version and its download URL.
 */
public class VersionUpGradeBean {

    private String version;
    private String downUrl;

    public String getVersion() {
        return version;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
