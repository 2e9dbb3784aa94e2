package com.zalvitro.recruit.bean;

/**
 * Reply of validationByMobile: status "1" verified, "0" failed.
 */
public class NodeMessageSafetyAuthBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
