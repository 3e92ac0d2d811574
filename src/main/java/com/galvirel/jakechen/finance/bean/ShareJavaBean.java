/*
 * Holds one invited friend as three strings: user name, mobile number and registration time. Each
 * is read and written through plain accessors, with no checks.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 邀请的好友
 */
public class ShareJavaBean {

    private String name;//用户名
    private String mobile;//手机号
    private String time;//注册时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
