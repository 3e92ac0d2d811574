/*
 * Holds the splash-image reply: a list of image address strings, which stays null until it is set.
 */
package com.galvirel.jakechen.finance.bean;

import java.util.List;

/**
 * 启动页图片 (index/startImg)
 */
public class SplashBg {

    private List<String> start;//图片地址

    public List<String> getStart() {
        return start;
    }

    public void setStart(List<String> start) {
        this.start = start;
    }
}
