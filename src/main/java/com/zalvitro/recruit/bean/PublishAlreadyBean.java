package com.zalvitro.recruit.bean;

/**
 * 已发布职位的bean
 */
public class PublishAlreadyBean {

}
