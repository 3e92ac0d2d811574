/*
 * Holds one push message: an int id plus title and body strings. They are set and read through
 * plain accessors, with no checks or conversions.
 */
package com.galvirel.jakechen.finance.global;

/**
 * 推送消息
 */
public class TuiSongClass {

    private int ts_id;
    private String ts_title;
    private String ts_msg;

    public int getTs_id() {
        return ts_id;
    }

    public void setTs_id(int ts_id) {
        this.ts_id = ts_id;
    }

    public String getTs_title() {
        return ts_title;
    }

    public void setTs_title(String ts_title) {
        this.ts_title = ts_title;
    }

    public String getTs_msg() {
        return ts_msg;
    }

    public void setTs_msg(String ts_msg) {
        this.ts_msg = ts_msg;
    }
}
