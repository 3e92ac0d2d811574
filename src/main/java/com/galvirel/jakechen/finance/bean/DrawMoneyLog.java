/*
 * One withdrawal record, held as five strings with plain accessors. The status is a single
 * ready-made string, so no mapping from code to label happens here.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 提现记录 (user/carryLog)
 */
public class DrawMoneyLog {

    private String id;
    private String create_date;//日期
    /**
     * Kept as text, so sorting or summing amounts requires parsing first.
     */
    private String money;//金额
    private String pingzheng;//凭证号
    private String status_format;//状态

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPingzheng() {
        return pingzheng;
    }

    public void setPingzheng(String pingzheng) {
        this.pingzheng = pingzheng;
    }

    public String getStatus_format() {
        return status_format;
    }

    public void setStatus_format(String status_format) {
        this.status_format = status_format;
    }
}
