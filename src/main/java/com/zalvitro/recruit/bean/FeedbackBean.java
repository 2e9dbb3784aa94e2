package com.zalvitro.recruit.bean;

/**
 * One feedback question type (selectAllQuestionTypes array element).
 */
public class FeedbackBean {

    private String questionTypeId;
    private String questionTypeName;

    public String getQuestionTypeId() {
        return questionTypeId;
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }
}
