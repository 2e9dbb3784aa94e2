package com.zalvitro.recruit.bean;

/**
 * One notice (selectByNotice array element). The server spells the body key "centent".
 * isSelect is client-only: 1 = checked for deletion, 0 = not (Gson leaves it 0).
 */
public class MessageNotificationBean {

    private String id;
    private String title;
    private String centent;//内容
    private String createTime;
    private int isSelect;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCentent() {
        return centent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
