/*
 * Carries nine counts and totals, all as strings, through paired getters and setters with no
 * checks and no derived values.
 */
package com.galvirel.jakechen.finance.bean;

public class DisclosureDealsNumbers {

    /**
     * Every field starts null, so a getter called before its setter returns null, not an empty
     * string.
     */
    private String day_total;
    /**
     * The four month_total fields, with suffixes 3, 6, 9 and 12, are separate values. None is
     * computed from another or from day_total, so each one must be set on its own.
     */
    private String month_total_3;
    private String month_total_6;
    private String month_total_9;
    private String month_total_12;
    /**
     * member_total, load_num, deals_done and overdue_num are independent of each other. A caller
     * building a ratio such as overdue_num over deals_done must parse both and guard against null,
     * non-numeric text or a zero divisor.
     */
    private String member_total;
    private String load_num;
    private String deals_done;
    private String overdue_num;

    public String getDay_total() {
        return day_total;
    }

    public void setDay_total(String day_total) {
        this.day_total = day_total;
    }

    public String getMonth_total_3() {
        return month_total_3;
    }

    public void setMonth_total_3(String month_total_3) {
        this.month_total_3 = month_total_3;
    }

    public String getMonth_total_6() {
        return month_total_6;
    }

    public void setMonth_total_6(String month_total_6) {
        this.month_total_6 = month_total_6;
    }

    public String getMonth_total_9() {
        return month_total_9;
    }

    public void setMonth_total_9(String month_total_9) {
        this.month_total_9 = month_total_9;
    }

    public String getMonth_total_12() {
        return month_total_12;
    }

    public void setMonth_total_12(String month_total_12) {
        this.month_total_12 = month_total_12;
    }

    public String getMember_total() {
        return member_total;
    }

    public void setMember_total(String member_total) {
        this.member_total = member_total;
    }

    public String getLoad_num() {
        return load_num;
    }

    public void setLoad_num(String load_num) {
        this.load_num = load_num;
    }

    public String getDeals_done() {
        return deals_done;
    }

    public void setDeals_done(String deals_done) {
        this.deals_done = deals_done;
    }

    public String getOverdue_num() {
        return overdue_num;
    }

    public void setOverdue_num(String overdue_num) {
        this.overdue_num = overdue_num;
    }
}
