package com.zalvitro.recruit.push;

/**
 * Helpers of the push message receivers.
 */
public class ExampleUtil {

    /**
     * true for null, empty or blank text
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
