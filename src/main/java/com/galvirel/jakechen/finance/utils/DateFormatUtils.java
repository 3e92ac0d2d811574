package com.galvirel.jakechen.finance.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateFormatUtils {

    /**
     * 秒级时间戳 -> yyyy-MM-dd; a value that is not a number gives ""
     */
    public static String timedate(String time) {
        try {
            long seconds = Long.parseLong(time.trim());
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000L));
        } catch (Exception e) {
            return "";
        }
    }
}
