package com.zalvitro.recruit.bean;

/**
 * One hot search keyword.
 */
public class SearchHistoryHotKeywordBean {

    private String wordName;

    public String getWordName() {
        return wordName;
    }
}
