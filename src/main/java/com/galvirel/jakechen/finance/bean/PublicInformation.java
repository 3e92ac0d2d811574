/*
 * Holds one public-information entry as two strings, an article id and a target id, set and read
 * through plain accessors.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 公开资料: 文章id 和 标的id
 */
public class PublicInformation {

    private String id;//文章id
    private String tex;//标的id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTex() {
        return tex;
    }

    public void setTex(String tex) {
        this.tex = tex;
    }
}
