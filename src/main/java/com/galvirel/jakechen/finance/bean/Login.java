/*
 * Holds the login reply: two int status fields, an int pay-password flag, and strings for the
 * user's id, mobile, names, balance, identity number, gesture lock, bank card, signing state and
 * risk-test result. The class only stores these values; their meaning comes from comparisons such
 * as no equal to 1.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 登录 (user/login)
 */
public class Login {

    /**
     * no and user_login_status are separate ints. A reply with no equal to 1 but user_login_status
     * other than 1 can be represented, so each needs its own check.
     */
    private int no;//1 成功
    private String msg;//提示信息
    private int user_login_status;//1 账户正常
    private String uid;//用户id
    private String mobile;//银行预留手机号
    private String user_name;//用户名
    private String user_money;//账户余额
    /**
     * A second form of the balance beside user_money; nothing here keeps the two in step.
     */
    private String user_money_format;
    private String real_name;//真实姓名
    private String idno;//身份证号
    /**
     * Compared as text, so the string "0" and a null value are different cases.
     */
    private String gesture_lock;//手势密码, "0" 表示没有
    /**
     * An int flag that defaults to 0 when never set.
     */
    private int has_pay_pwd;//是否设置支付密码
    private String bank_name;//银行名称
    private String bankcard;//银行卡号
    /**
     * Unlike has_pay_pwd, this is a string, so checking it means comparing with the text "1", not
     * the number 1.
     */
    private String is_qianyue;//"1" 已签约
    /**
     * Kept as the raw result string; nothing here maps it to a label.
     */
    private String detection_type;//风险测评结果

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

    public int getUser_login_status() {
        return user_login_status;
    }

    public void setUser_login_status(int user_login_status) {
        this.user_login_status = user_login_status;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getUser_money_format() {
        return user_money_format;
    }

    public void setUser_money_format(String user_money_format) {
        this.user_money_format = user_money_format;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getGesture_lock() {
        return gesture_lock;
    }

    public void setGesture_lock(String gesture_lock) {
        this.gesture_lock = gesture_lock;
    }

    public int getHas_pay_pwd() {
        return has_pay_pwd;
    }

    public void setHas_pay_pwd(int has_pay_pwd) {
        this.has_pay_pwd = has_pay_pwd;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getIs_qianyue() {
        return is_qianyue;
    }

    public void setIs_qianyue(String is_qianyue) {
        this.is_qianyue = is_qianyue;
    }

    public String getDetection_type() {
        return detection_type;
    }

    public void setDetection_type(String detection_type) {
        this.detection_type = detection_type;
    }
}
