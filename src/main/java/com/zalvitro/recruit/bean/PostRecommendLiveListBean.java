package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * Reply of hisHomePage: the publisher's head image and nickname, and one page of their job ads.
 */
public class PostRecommendLiveListBean {

    private String headImg;
    private String nickname;
    private List<DataBean> data;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One job ad of the publisher.
     */
    public static class DataBean {

        private String jobId;
        private String jobTypeName;
        private String salary;//"0" 日薪，其它面议
        private String personPrice;
        private String personNum;
        private String proName;
        private String payment;//0日结 1周结 2月结

        public String getJobId() {
            return jobId;
        }

        public String getJobTypeName() {
            return jobTypeName;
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

        public String getProName() {
            return proName;
        }

        public String getPayment() {
            return payment;
        }
    }
}
