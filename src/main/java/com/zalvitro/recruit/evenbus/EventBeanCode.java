/*
 * Same shape as EventBean: one message string set in the constructor, exposed as mMsg and getMsg.
 */
package com.zalvitro.recruit.evenbus;

public class EventBeanCode {

    public final String mMsg;

    public EventBeanCode(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

}
