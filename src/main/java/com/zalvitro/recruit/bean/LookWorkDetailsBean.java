/*
 * Holds one job seeker's record as flat text fields plus three nested objects for proficiency,
 * work type and work age. Each nested object is reached through its own getter chain. All fields
 * are read-only and stay null when their key is absent, so a caller needs a null check at every
 * level. For example, it checks getZlJobType(), then getZlJobTypes(), then that list's first
 * element, before calling getJobName().
 */
package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * One job seeker's record (selectAllById with lookId), as shown on the details screen.
 */
public class LookWorkDetailsBean {

    private String lookName;
    private String lookPhone;
    private String headImg;
    private String isVerified;
    private String sex;//"男" / "女"
    /**
     * Age is text, so it must be parsed before any comparison or arithmetic.
     */
    private String age;
    private String homeProvince;
    private String homeCity;
    private String homeArea;
    private String personalIntroduce;
    private ProficiencyBean proficiency;//熟练度
    private ZlJobTypeBean zlJobType;//工种
    private ZlWorkLengthBean zlWorkLength;//工龄

    public String getLookName() {
        return lookName;
    }

    public String getLookPhone() {
        return lookPhone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeArea() {
        return homeArea;
    }

    public String getPersonalIntroduce() {
        return personalIntroduce;
    }

    public ProficiencyBean getProficiency() {
        return proficiency;
    }

    public ZlJobTypeBean getZlJobType() {
        return zlJobType;
    }

    public ZlWorkLengthBean getZlWorkLength() {
        return zlWorkLength;
    }

    public static class ProficiencyBean {

        private String proName;

        public String getProName() {
            return proName;
        }
    }

    /**
     * The work-type category; the chosen work type is the first entry of zlJobTypes.
     */
    public static class ZlJobTypeBean {

        /**
         * This list may be null or empty. Reading entry 0 from an empty list throws
         * IndexOutOfBoundsException.
         */
        private List<ZlJobTypesBean> zlJobTypes;

        public List<ZlJobTypesBean> getZlJobTypes() {
            return zlJobTypes;
        }

        public static class ZlJobTypesBean {

            private String jobName;

            public String getJobName() {
                return jobName;
            }
        }
    }

    public static class ZlWorkLengthBean {

        private String workAge;

        public String getWorkAge() {
            return workAge;
        }
    }
}
