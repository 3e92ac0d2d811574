/*
 * Sends messages to Log.e only while DEBUG is true; a null message logs as "null".
 */
package com.galvirel.jakechen.finance.utils;

import android.util.Log;

/**
 * 日志工具, 发布时把DEBUG改为false即可关闭
 */
public class LogUtils {

    private static final boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
