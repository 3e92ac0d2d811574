/*
 * One lending record from a loan's detail: lender name, amount and time. All three are strings
 * with plain accessors, and nothing is parsed or checked.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 出借记录 (标的详情的 load_list)
 */
public class InvestmentRecordJavaBean {

    private String name;//出借人
    private String money;//金额
    private String time;//时间

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
