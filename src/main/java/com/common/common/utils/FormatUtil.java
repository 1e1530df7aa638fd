package com.common.common.utils;

import java.text.DecimalFormat;

public class FormatUtil {

    /**
     * Formats value with a DecimalFormat pattern: 21 with "0" gives "21".
     */
    public static String format(int value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatId(int id) {
        return format(id, "0");
    }

    /**
     * fallback when value is null or not a whole number.
     */
    public static int parseInt(String value, int fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String parseString(String value, String fallback) {
        return value == null ? fallback : value;
    }
}
