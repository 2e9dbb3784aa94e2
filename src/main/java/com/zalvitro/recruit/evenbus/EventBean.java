/*
 * Event holding one message string, fixed at construction and readable through mMsg or getMsg.
 */
package com.zalvitro.recruit.evenbus;

public class EventBean {

    public final String mMsg;

    public EventBean(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
