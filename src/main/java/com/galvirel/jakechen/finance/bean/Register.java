/*
 * Holds the reply of the register request: a numeric result code where 1 means success, a message,
 * and the new user's id, name and pay-password flag as strings.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 注册 (user/register)
 */
public class Register {

    /**
     * An int, so a reply that never sets it leaves the default 0, which is not the success value.
     */
    private int no;//1 成功
    private String msg;//提示信息
    private String uid;//用户id
    private String user_name;//用户名
    private String has_pay_pwd;//是否设置支付密码

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHas_pay_pwd() {
        return has_pay_pwd;
    }

    public void setHas_pay_pwd(String has_pay_pwd) {
        this.has_pay_pwd = has_pay_pwd;
    }
}
