/*
 * Wraps the announcement list in one field. Each item is a static nested Announcement that holds
 * only strings.
 */
package com.galvirel.jakechen.finance.bean;

import java.util.List;

/**
 * 平台公告 (index/getNotice)
 */
public class AnnouncementBean {

    /**
     * Stays null until setList is called; nothing here creates an empty list.
     */
    private List<Announcement> list;

    public List<Announcement> getList() {
        return list;
    }

    public void setList(List<Announcement> list) {
        this.list = list;
    }

    /**
     * 一条公告
     */
    public static class Announcement {

        private String title;//标题
        private String content;//内容 (html)
        private String create_time;//发布时间 (秒)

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

        /**
         * Returned as text in seconds. java.util.Date and similar APIs take milliseconds, so the
         * value must be scaled by 1000 first.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
