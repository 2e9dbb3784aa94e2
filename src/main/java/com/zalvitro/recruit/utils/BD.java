package com.zalvitro.recruit.utils;

import java.math.BigDecimal;

/**
 * BigDecimal 数值格式化.
 */
public class BD {

    /**
     * Rounds a decimal string half-up to scale places, as plain text ("3.14159", 2 -> "3.14").
     * Empty input counts as 0; other text that is not a number throws NumberFormatException.
     */
    public static String getStrDecimals(String num, int scale) {
        BigDecimal value = (num == null || num.trim().isEmpty()) ? BigDecimal.ZERO : new BigDecimal(num.trim());
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
