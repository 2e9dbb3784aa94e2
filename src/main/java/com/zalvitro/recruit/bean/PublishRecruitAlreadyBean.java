/*
 * Mutable holder for one published job entry, with job, pay, headcount, location and status values
 * stored as strings and exposed through getters and setters. jobId is a String here, unlike the
 * int jobId in the other job beans, so converting between them needs parsing.
 */
package com.zalvitro.recruit.bean;

public class PublishRecruitAlreadyBean {

    /**
     * A String id. Passing it where an int job id is expected requires Integer.parseInt, which
     * throws on null or non-numeric text.
     */
    private String jobId;
    private String jobName;
    private String headImg;
    private String jobTypeName;
    private String personNum;
    private String proName;
    private String payment;
    private String workAge;
    private String salary;
    private String personPrice;
    private String workPlace;
    private String status;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getJobTypeName() {
        return jobTypeName;
    }

    public void setJobTypeName(String jobTypeName) {
        this.jobTypeName = jobTypeName;
    }

    public String getPersonNum() {
        return personNum;
    }

    public void setPersonNum(String personNum) {
        this.personNum = personNum;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    /**
     * The declared return type is Object although the field and setter use String. Callers get the
     * text only through a cast or toString(), and a null value must be checked first.
     */
    public Object getWorkAge() {
        return workAge;
    }

    public void setWorkAge(String workAge) {
        this.workAge = workAge;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPersonPrice() {
        return personPrice;
    }

    public void setPersonPrice(String personPrice) {
        this.personPrice = personPrice;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    /**
     * Returns the status string exactly as set. Any meaning given to particular values is decided
     * by callers.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
