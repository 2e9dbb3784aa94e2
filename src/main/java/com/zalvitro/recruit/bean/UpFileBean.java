package com.zalvitro.recruit.bean;

import java.util.List;

/**
 * The whole upload reply {code, message, result}; result holds the URLs of the stored files.
 */
public class UpFileBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
