/*
 * Wraps the home carousel list. Each BannersBean carries an image address, an optional link and a
 * name.
 */
package com.galvirel.jakechen.finance.bean;

import java.util.List;

/**
 * 首页轮播图 (index/getIndex)
 */
public class HomeBanner {

    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    /**
     * 一张轮播图
     */
    public static class BannersBean {

        private String code;//图片地址
        private String url;//点击打开的网页, 空表示不能点击
        private String name;//标题

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * May be null as well as empty when never set, so a check for a non-clickable banner has
         * to cover both cases.
         */
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
