package com.zalvitro.recruit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化.
 */
public class TimeUtils {

    /**
     * Date as "yyyy-MM-dd" (shown and sent as startTime/endTime); "" for null.
     */
    public static String getTime(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
