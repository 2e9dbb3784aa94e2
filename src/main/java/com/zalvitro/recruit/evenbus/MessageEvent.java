/*
 * Event carrying a single message string, set once by the constructor and read from the public
 * field.
 */
package com.zalvitro.recruit.evenbus;

public class MessageEvent {
    public final String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
