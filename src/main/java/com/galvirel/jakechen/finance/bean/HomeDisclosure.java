/*
 * Holds the same six fields as DisclosureData plus four more: user_count, load_count,
 * total_repay_money and operate_time, all as plain getter and setter pairs. It does not extend
 * DisclosureData, so the two types are not interchangeable and values move between them only by
 * copying field by field.
 */
package com.galvirel.jakechen.finance.bean;

public class HomeDisclosure {

    /**
     * days is an int and reads 0 when unset. The other nine fields are strings and read null when
     * unset.
     */
    private int days;
    private String repay_money;
    private String loan_money;
    private String loan_total;
    private String update_time;
    private String daishou;
    private String operate_time;
    private String user_count;
    private String total_repay_money;
    private String load_count;

    /**
     * Accessors for the four extra fields come first. The six shared fields follow in the same
     * order as in DisclosureData.
     */
    public String getLoad_count() {
        return load_count;
    }

    public void setLoad_count(String load_count) {
        this.load_count = load_count;
    }

    public String getTotal_repay_money() {
        return total_repay_money;
    }

    public void setTotal_repay_money(String total_repay_money) {
        this.total_repay_money = total_repay_money;
    }

    public String getUser_count() {
        return user_count;
    }

    public void setUser_count(String user_count) {
        this.user_count = user_count;
    }

    public String getOperate_time() {
        return operate_time;
    }

    public void setOperate_time(String operate_time) {
        this.operate_time = operate_time;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getRepay_money() {
        return repay_money;
    }

    public void setRepay_money(String repay_money) {
        this.repay_money = repay_money;
    }

    public String getLoan_money() {
        return loan_money;
    }

    public void setLoan_money(String loan_money) {
        this.loan_money = loan_money;
    }

    public String getLoan_total() {
        return loan_total;
    }

    public void setLoan_total(String loan_total) {
        this.loan_total = loan_total;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getDaishou() {
        return daishou;
    }

    public void setDaishou(String daishou) {
        this.daishou = daishou;
    }
}
