/*
 * Carries one record as five String fields, each with a plain getter and setter and no logic.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 充值记录
 */
public class RechargeLog {

    private String id;
    private String pay_date;
    /**
     * money_format and is_paid_format hold display text; no numeric amount or boolean paid flag is
     * kept, so any arithmetic or status check must parse these strings.
     */
    private String money_format;
    private String notice_sn;
    private String is_paid_format;

    public String getPay_date() {
        return pay_date;
    }

    public void setPay_date(String pay_date) {
        this.pay_date = pay_date;
    }

    public String getIs_paid_format() {
        return is_paid_format;
    }

    public void setIs_paid_format(String is_paid_format) {
        this.is_paid_format = is_paid_format;
    }

    public String getMoney_format() {
        return money_format;
    }

    public void setMoney_format(String money_format) {
        this.money_format = money_format;
    }

    public String getNotice_sn() {
        return notice_sn;
    }

    public void setNotice_sn(String notice_sn) {
        this.notice_sn = notice_sn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
