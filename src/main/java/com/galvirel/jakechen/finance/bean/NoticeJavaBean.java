/*
 * One message-centre entry: id, title, content, read flag and time, all strings with plain
 * accessors.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 消息中心的一条消息 (index/msg)
 */
public class NoticeJavaBean {

    private String id;
    private String title;//标题
    private String content;//内容
    /**
     * A string, not a boolean, so checking it means comparing text; a null value is neither read
     * nor unread here.
     */
    private String is_read;//是否已读
    private String time;//时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
