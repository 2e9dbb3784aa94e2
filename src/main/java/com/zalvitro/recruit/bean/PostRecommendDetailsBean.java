package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * One job ad (selectByJobId). All values are text; lat/lng must be numeric strings because the
 * details screen parses them with Double.valueOf. Ids (workProvince/workCity/workArea and the
 * nested ids) are sent back unchanged when the ad is edited.
 */
public class PostRecommendDetailsBean {

    private String userId;//发布者ID
    private String jobName;//联系人/公司名称
    private String jobPhone;
    private String headImg;
    private String isVerified;
    private String salary;//0日薪 1面议
    private String personPrice;//日薪
    private String personNum;//用工人数
    private String payment;//0日结 1周结 2月结
    private String workPlace;//工作地址
    private String lat;
    private String lng;
    private String workProvince;//省ID
    private String workCity;//市ID
    private String workArea;//区县ID
    private String jobDesc;
    private String startTime;
    private String endTime;
    private String updateTime;
    private String img;//营业执照
    private ZlJobTypeBean zlJobType;//工种
    private ZlProficiencyBean zlProficiency;//熟练度
    private ZlIdentityTypeBean zlIdentityType;//招工类型
    private ZlIdentityModelBean zlIdentityModel;//身份类型
    private List<WorkLengthsBean> workLengths;//工龄

    public String getUserId() {
        return userId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobPhone() {
        return jobPhone;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsVerified() {
        return isVerified;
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

    public String getWorkPlace() {
        return workPlace;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getWorkProvince() {
        return workProvince;
    }

    public String getWorkCity() {
        return workCity;
    }

    public String getWorkArea() {
        return workArea;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getImg() {
        return img;
    }

    public ZlJobTypeBean getZlJobType() {
        return zlJobType;
    }

    public ZlProficiencyBean getZlProficiency() {
        return zlProficiency;
    }

    public ZlIdentityTypeBean getZlIdentityType() {
        return zlIdentityType;
    }

    public ZlIdentityModelBean getZlIdentityModel() {
        return zlIdentityModel;
    }

    public List<WorkLengthsBean> getWorkLengths() {
        return workLengths;
    }

    /**
     * The work type's category: its id and name, plus zlJobTypes, whose first entry is the work
     * type itself (its name is shown as the job title on the details screen).
     */
    public static class ZlJobTypeBean {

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

    public static class ZlProficiencyBean {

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

    /**
     * modelType is a label such as "个人" (which hides the business licence).
     */
    public static class ZlIdentityModelBean {

        private String modelId;
        private String modelType;

        public String getModelId() {
            return modelId;
        }

        public String getModelType() {
            return modelType;
        }
    }

    public static class WorkLengthsBean {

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
