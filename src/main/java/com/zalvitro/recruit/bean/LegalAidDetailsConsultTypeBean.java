package com.zalvitro.recruit.bean;

/**
 * One legal consultation type (selectByLegalTypeList array element).
 */
public class LegalAidDetailsConsultTypeBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
