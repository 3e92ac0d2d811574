package com.galvirel.jakechen.finance.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 数字格式化
 */
public class NumberUtils {

    /**
     * 金额加千分位, 保留两位小数, 如 1234567.5 -> 1,234,567.50
     * An empty value or "null" gives "0.00"; commas already present are ignored; text that is not
     * a number comes back unchanged.
     */
    public static String fmtMicrometer(String text) {
        if (TextUtils.isEmpty(text) || "null".equals(text.trim())) {
            return "0.00";
        }
        try {
            BigDecimal number = new BigDecimal(text.replace(",", "").trim());
            DecimalFormat df = new DecimalFormat("#,##0.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(number);
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
