/*
 * Holds one item's identifiers, names, icon, amounts, rates, tags, timing and flags as a flat set
 * of getter and setter pairs with no logic. Most fields are strings kept exactly as set. Four are
 * ints that default to 0, so a never-set int cannot be told apart from a real zero.
 */
package com.galvirel.jakechen.finance.bean;

public class HistorySubject {

    private String id;
    private String name;
    private String sub_name;
    private String user_id;
    private String icon;
    private String borrow_amount;
    /**
     * shengyu is an int while borrow_amount is a string, so any arithmetic between them needs the
     * string parsed first.
     */
    private int shengyu;
    /**
     * rate, rate_extra and their two _format fields are stored separately. Setting rate does not
     * update rate_display_format, and setting that does not update rate, so a caller changing one
     * must set the matching one to keep them in step.
     */
    private String rate;
    private String rate_extra;
    private String rate_extra_format;
    private String rate_display_format;
    /**
     * tags is a single string, and splitting it into several tags is left to whoever reads it.
     */
    private String tags;
    /**
     * act_id reads 0 when unset while act_title reads null, so the two signal "unset" differently.
     */
    private int act_id;
    private String act_title;
    private String repay_time;
    private String point;
    /**
     * point is text and progress_point is an int. Neither is derived from the other, and no range
     * is enforced on progress_point here.
     */
    private int progress_point;
    private String loantypename;
    /**
     * is_short_deal, is_recommend and status are strings, so flag tests are string comparisons. A
     * null value has to be handled before equals is called on it.
     */
    private String is_short_deal;
    private String is_recommend;
    /**
     * Stored as an int with no lower bound, so 0 and negative values are accepted as set.
     */
    private int min_loan_money;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public int getShengyu() {
        return shengyu;
    }

    public void setShengyu(int shengyu) {
        this.shengyu = shengyu;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate_extra() {
        return rate_extra;
    }

    public void setRate_extra(String rate_extra) {
        this.rate_extra = rate_extra;
    }

    public String getRate_extra_format() {
        return rate_extra_format;
    }

    public void setRate_extra_format(String rate_extra_format) {
        this.rate_extra_format = rate_extra_format;
    }

    public String getRate_display_format() {
        return rate_display_format;
    }

    public void setRate_display_format(String rate_display_format) {
        this.rate_display_format = rate_display_format;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getAct_id() {
        return act_id;
    }

    public void setAct_id(int act_id) {
        this.act_id = act_id;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getProgress_point() {
        return progress_point;
    }

    public void setProgress_point(int progress_point) {
        this.progress_point = progress_point;
    }

    public String getLoantypename() {
        return loantypename;
    }

    public void setLoantypename(String loantypename) {
        this.loantypename = loantypename;
    }

    public String getIs_short_deal() {
        return is_short_deal;
    }

    public void setIs_short_deal(String is_short_deal) {
        this.is_short_deal = is_short_deal;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public int getMin_loan_money() {
        return min_loan_money;
    }

    public void setMin_loan_money(int min_loan_money) {
        this.min_loan_money = min_loan_money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
