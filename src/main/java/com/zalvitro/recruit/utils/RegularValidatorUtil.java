/*
 * Checks mainland mobile numbers with one precompiled pattern, and rejects null before matching.
 */
package com.zalvitro.recruit.utils;

import java.util.regex.Pattern;

/**
 * 正则校验.
 */
public class RegularValidatorUtil {

    /**
     * 手机号: 11 digits, starting 13x-19x.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
