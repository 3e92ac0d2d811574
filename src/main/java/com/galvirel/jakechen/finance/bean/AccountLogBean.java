/*
 * One money-log entry, held as four strings with plain getters and setters. Nothing is parsed or
 * checked, so a value never set stays null and the amount stays text.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 资金流水 (user/moneyLog)
 */
public class AccountLogBean {

    private String id;
    private String create_time_ymd;//日期
    private String money;//金额
    private String memo;//说明

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time_ymd() {
        return create_time_ymd;
    }

    public void setCreate_time_ymd(String create_time_ymd) {
        this.create_time_ymd = create_time_ymd;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
