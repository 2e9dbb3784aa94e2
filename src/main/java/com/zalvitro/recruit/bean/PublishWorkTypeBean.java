package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * One work-type category and its work types. jobId is a String because it is passed on as the
 * String extra "typeId".
 */
public class PublishWorkTypeBean {

    private String jobId;
    private String jobName;
    private List<ZlJobTypesBean> zlJobTypes;

    public String getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public List<ZlJobTypesBean> getZlJobTypes() {
        return zlJobTypes;
    }

    public static class ZlJobTypesBean {

        private String jobId;
        private String jobName;

        public String getJobId() {
            return jobId;
        }

        public String getJobName() {
            return jobName;
        }
    }
}
