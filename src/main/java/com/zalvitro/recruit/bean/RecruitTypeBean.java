package com.zalvitro.recruit.bean;

/**
 * 类型bean
 */
public class RecruitTypeBean {

}
