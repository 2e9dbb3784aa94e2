package com.zalvitro.recruit.bean;

/**
 * One work-age option: its id and its label.
 */
public class PublishWorkAgeBean {

    private String workId;
    private String workAge;

    public String getWorkId() {
        return workId;
    }

    public String getWorkAge() {
        return workAge;
    }
}
