/*
 * Holds one page of collected entries, each a flat set of text fields plus an int check flag. The
 * fields have no setters and no constructor, so they stay null unless filled by reflection, as a
 * JSON mapper does. The only value code can change afterwards is isSelect, which lets a list
 * screen keep each row's check state on the entry itself.
 */
package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * Reply of collectList: one page of collected jobs (jobId) or job seekers (lookId).
 */
public class CollectBean {

    /**
     * No default is assigned, so the list is null until filled; check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One collected item. isSelect is client-only: 1 = checked for removal, 0 = not (Gson leaves
     * it 0).
     */
    public static class ListBean {

        private String lookId;
        private String jobId;
        private String lookName;
        private String jobName;
        private String isVerified;
        private String identityType;
        private String jobTypeName;
        private String workAge;
        private String proName;
        private String homeProvince;
        private String homeCity;
        private String homeArea;
        private String headImg;
        private String salary;//"0" 日薪，其它面议
        private String personPrice;
        private String personNum;
        private String payment;//0日结 1周结 2月结
        /**
         * As a primitive it cannot be null, so code reading the check state needs no null test,
         * and an entry that was never touched reads as unchecked.
         */
        private int isSelect;

        public String getLookId() {
            return lookId;
        }

        public String getJobId() {
            return jobId;
        }

        public String getLookName() {
            return lookName;
        }

        public String getJobName() {
            return jobName;
        }

        public String getIsVerified() {
            return isVerified;
        }

        public String getIdentityType() {
            return identityType;
        }

        public String getJobTypeName() {
            return jobTypeName;
        }

        public String getWorkAge() {
            return workAge;
        }

        public String getProName() {
            return proName;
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

        public String getHeadImg() {
            return headImg;
        }

        public String getSalary() {
            return salary;
        }

        public String getPersonPrice() {
            return personPrice;
        }

        public String getPersonNum() {
            return personNum;
        }

        public String getPayment() {
            return payment;
        }

        public int getIsSelect() {
            return isSelect;
        }

        /**
         * This is the only mutator in the class. Toggling a row writes 1 or 0 here, and other
         * values are not rejected.
         */
        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }
    }
}
