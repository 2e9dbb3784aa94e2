package com.zalvitro.recruit.bean;

/**
 * One identity model (selectByIdentityModelList array element), e.g. modelType "个人".
 */
public class PublishRecruitIdentityTypeBean {

    private String modelId;
    private String modelType;

    public String getModelId() {
        return modelId;
    }

    public String getModelType() {
        return modelType;
    }
}
