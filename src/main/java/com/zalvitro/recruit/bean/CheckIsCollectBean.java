package com.zalvitro.recruit.bean;

/**
 * Reply of isExist: state 1 means the item is already collected.
 */
public class CheckIsCollectBean {

    private int state;

    public int getState() {
        return state;
    }
}
