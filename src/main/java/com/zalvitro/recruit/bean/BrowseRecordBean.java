package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * One group of browse records (positionByHistory returns an array of these): the group's time
 * label and its rows.
 */
public class BrowseRecordBean {

    private String time;//分组时间
    private List<DataListBean> dataList;

    public String getTime() {
        return time;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * One browsed job (jobId) or job seeker (lookId): a collect row's fields plus the record's id
     * (submitted on delete) and its browse time and day.
     */
    public static class DataListBean extends CollectBean.ListBean {

        private String id;//浏览记录ID，删除时提交
        private String createTime;//浏览时间
        private String createTimeStr;//浏览日期（分组标题）

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }
}
