/*
 * One activity entry. Its title, brief, icon and rel_url are strings with plain accessors and no
 * checks, so any value never set stays null.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 活动 (article/getList)
 */
public class FindAction {

    private String id;
    private String title;//标题
    private String brief;//简介
    private String icon;//图片地址
    /**
     * Held exactly as given; nothing here joins it to a host.
     */
    private String rel_url;//活动页面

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRel_url() {
        return rel_url;
    }

    public void setRel_url(String rel_url) {
        this.rel_url = rel_url;
    }
}
