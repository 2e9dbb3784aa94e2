/*
 * Holds the current user's own job-seeker record. It has display text, the ids of the expected
 * area, coordinates, and four nested objects that each pair an id with its label. Unlike the
 * label-only nested types of the details bean, these keep the ids as well as the names. Every
 * field is read-only and stays null when its key is absent from the reply.
 */
package com.zalvitro.recruit.bean;

/**
 * The current user's job-seeker record (selectAllById). lookState: "0" published, "1" stopped.
 * The server answers "{}" when there is no record; callers check that before parsing.
 */
public class PublishAlreadyLiveBean {

    private String lookId;
    /**
     * State is compared as text, so a null or any value other than "0" and "1" matches neither
     * state.
     */
    private String lookState;
    private String lookName;
    private String headImg;
    private String sex;
    private String age;
    /**
     * Work age is held twice: here as flat text and again in zlWorkLength. The two are separate
     * fields, and nothing in this class keeps them in agreement.
     */
    private String workAge;
    private String homeProvince;
    private String homeCity;
    private String homeArea;
    private String personalIntroduce;
    private String pid, cid, aid;//期望地区的省、市、区县ID
    /**
     * Coordinates are text, so a caller must parse them. Double.valueOf throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    private String lat, lng;
    private String updateTime;//发布/停止时间
    private ProficiencyBean proficiency;//熟练度
    private ZlIdentityTypeBean zlIdentityType;//身份类型
    private ZlJobTypeBean zlJobType;//工种
    private ZlWorkLengthBean zlWorkLength;//工龄

    public String getLookId() {
        return lookId;
    }

    public String getLookState() {
        return lookState;
    }

    public String getLookName() {
        return lookName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getWorkAge() {
        return workAge;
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

    public String getPid() {
        return pid;
    }

    public String getCid() {
        return cid;
    }

    public String getAid() {
        return aid;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public ProficiencyBean getProficiency() {
        return proficiency;
    }

    public ZlIdentityTypeBean getZlIdentityType() {
        return zlIdentityType;
    }

    public ZlJobTypeBean getZlJobType() {
        return zlJobType;
    }

    public ZlWorkLengthBean getZlWorkLength() {
        return zlWorkLength;
    }

    /**
     * This and the three nested types below each pair an id with its label. Either value may be
     * null independently, so check the one you read.
     */
    public static class ProficiencyBean {

        private String proId;
        private String proName;

        public String getProId() {
            return proId;
        }

        public String getProName() {
            return proName;
        }
    }

    public static class ZlIdentityTypeBean {

        private String identityId;
        private String identityType;

        public String getIdentityId() {
            return identityId;
        }

        public String getIdentityType() {
            return identityType;
        }
    }

    public static class ZlJobTypeBean {

        private String jobId;
        private String jobName;

        public String getJobId() {
            return jobId;
        }

        public String getJobName() {
            return jobName;
        }
    }

    public static class ZlWorkLengthBean {

        private String workId;
        private String workAge;

        public String getWorkId() {
            return workId;
        }

        public String getWorkAge() {
            return workAge;
        }
    }
}
