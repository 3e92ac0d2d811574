/*
 * Holds one set of disclosure figures, a day count as an int plus five text fields, behind plain
 * getter and setter pairs.
 */
package com.galvirel.jakechen.finance.bean;

public class DisclosureData {

    /**
     * As an int, this reads 0 when never set, which cannot be told apart from a real count of
     * zero. The text fields read null instead.
     */
    private int days;
    /**
     * Money values are kept as strings exactly as set, so the caller must parse them before
     * summing or comparing.
     */
    private String repay_money;
    private String loan_money;
    private String loan_total;
    private String update_time;
    private String daishou;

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
