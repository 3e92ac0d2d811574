/*
 * Holds one entry of a product list as plain mutable fields, with a getter and setter per field
 * and no logic between them. Every money, rate, flag and progress value is kept as a String, so
 * callers do any parsing or comparison. An int type field takes one of four kind constants and
 * defaults to the subject kind. This lets one list tag entries as TYPE_TITLE, TYPE_HISTORY or
 * TYPE_VIEW alongside ordinary subjects.
 */
package com.galvirel.jakechen.finance.bean;

public class ProductSubject {

    private String id;
    private String name;
    private String sub_name;
    private String user_id;
    private String icon;
    /**
     * Amounts such as borrow_amount and min_loan_money are text, not numbers; nothing here checks
     * that they parse, so an empty or malformed value reaches whoever reads it.
     */
    private String borrow_amount;
    private String shengyu;
    /**
     * The raw rate, the extra rate and the two formatted rate strings are independent fields;
     * setting one never updates another, so whoever fills the object must keep them consistent.
     */
    private String rate;
    private String rate_extra;
    private String rate_extra_format;
    private String rate_display_format;
    private String act_id;
    private String act_title;
    private String tags;
    private String repay_time;
    private String point;
    /**
     * progress_point is a String here, while SubjectDetails stores a field of the same name as an
     * int, so moving a value between them needs a conversion.
     */
    private String progress_point;
    private String loantypename;
    /**
     * is_short_deal and is_recommend are flags stored as raw text with no boolean form, so callers
     * test them by comparing strings.
     */
    private String is_short_deal;
    private String is_recommend;
    private String min_loan_money;
    private String status;

    private String cat_name;

    /**
     * The four kind codes are distinct ints from 12 to 15; in this class only the type field below
     * uses them.
     */
    public static final int TYPE_TITLE = 12;
    public static final int TYPE_SUBJECT = 13;
    public static final int TYPE_HISTORY = 14;
    public static final int TYPE_VIEW = 15;
    /**
     * A new instance starts as TYPE_SUBJECT, so only entries of the other three kinds need a
     * setType call.
     */
    private int type = TYPE_SUBJECT;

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

    public String getShengyu() {
        return shengyu;
    }

    public void setShengyu(String shengyu) {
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

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public String getAct_title() {
        return act_title;
    }

    public void setAct_title(String act_title) {
        this.act_title = act_title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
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

    public String getProgress_point() {
        return progress_point;
    }

    public void setProgress_point(String progress_point) {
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

    public String getMin_loan_money() {
        return min_loan_money;
    }

    public void setMin_loan_money(String min_loan_money) {
        this.min_loan_money = min_loan_money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int without checking it against the four kind constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
