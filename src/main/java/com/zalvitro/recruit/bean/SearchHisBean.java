package com.zalvitro.recruit.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One local search-history entry (xUtils DB table). The auto-generated id grows with each save,
 * so rows read back oldest first.
 */
@Table(name = "search_history")
public class SearchHisBean {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "content")
    private String content;//搜索关键字

    public SearchHisBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
