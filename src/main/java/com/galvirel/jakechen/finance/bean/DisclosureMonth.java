/*
 * Holds three text figures whose names repeat repay_money, loan_money and loan_total from
 * DisclosureData with a _month suffix, as plain getter and setter pairs.
 */
package com.galvirel.jakechen.finance.bean;

public class DisclosureMonth {

    /**
     * No code links this class to DisclosureData, so the two are filled and read separately. Each
     * field here is null until it is set.
     */
    private String repay_money_month;
    private String loan_money_month;
    private String loan_total_month;

    public String getRepay_money_month() {
        return repay_money_month;
    }

    public void setRepay_money_month(String repay_money_month) {
        this.repay_money_month = repay_money_month;
    }

    public String getLoan_money_month() {
        return loan_money_month;
    }

    public void setLoan_money_month(String loan_money_month) {
        this.loan_money_month = loan_money_month;
    }

    public String getLoan_total_month() {
        return loan_total_month;
    }

    public void setLoan_total_month(String loan_total_month) {
        this.loan_total_month = loan_total_month;
    }
}
