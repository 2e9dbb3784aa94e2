package com.zalvitro.recruit.bean;

/**
 * One recruit/identity type (selectIdentityType array element). An empty identityId means
 * "不限" (no filter) in the filter screen.
 */
public class PublishIdentityTypeBean {

    private String identityId;
    private String identityType;
    private String createTime;
    private String updateTime;

    public PublishIdentityTypeBean() {
    }

    public PublishIdentityTypeBean(String identityId, String identityType, String createTime, String updateTime) {
        this.identityId = identityId;
        this.identityType = identityType;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIdentityType() {
        return identityType;
    }
}
