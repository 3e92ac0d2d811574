/*
 * Holds the reply of the registration SMS-code request: a status, 1 on success, and an info
 * message for the user.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 注册短信验证码 (user/regsms)
 */
public class RegisterSMS {

    private int status;//1 成功
    private String info;//提示信息

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
