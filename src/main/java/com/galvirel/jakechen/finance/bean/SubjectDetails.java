/*
 * Holds the detail view of one subject as mutable fields with a getter and setter each, plus two
 * static nested holders: a list of ViewInfoBean entries and a single DealProgressBean. Most values
 * are Strings, but no, article_id, act_id and progress_point are ints and read 0 when never set,
 * while object and list fields stay null. No method computes or checks anything. Whoever fills the
 * object keeps related fields consistent, such as the raw and formatted rate or amount.
 */
package com.galvirel.jakechen.finance.bean;

import java.util.List;

public class SubjectDetails {

    /**
     * earnings, settlement, risk_control and the other long text fields are plain Strings with no
     * length or content limits imposed here.
     */
    private String earnings;
    private String settlement;
    private String risk_control;
    private String deal_password;
    private String description;
    /**
     * An int here, unlike the String of the same name in ProductSubject; an unset value reads as
     * 0, which cannot be told apart from a real zero.
     */
    private int progress_point;
    private String loantypename;

    /**
     * no and article_id are ints, so a missing value reads back as 0 rather than null.
     */
    private int no;
    /**
     * The wildcard type means getLoad_list yields elements only as Object and setLoad_list accepts
     * a list of any element type, so readers must cast each element.
     */
    private List<?> load_list;
    private String introduce;
    private String need;
    private String real_warrant;
    private int article_id;

    private String name;
    private String cate_id;
    private String status;
    private String rate;
    private String rate_extra;
    private String rate_extra_format;
    private String rate_display_format;
    /**
     * rate_format_w is another preformatted rate text, independent of rate and the other formatted
     * rates; no setter updates it from them.
     */
    private String rate_format_w;
    private String borrow_amount;
    /**
     * borrow_amount and borrow_amount_format are set separately, so changing one leaves the other
     * stale unless both are set.
     */
    private String borrow_amount_format;
    private String min_loan_money;
    private String is_recommend;
    private String is_short_deal;
    private String repay_time;
    /**
     * is_coupon, is_recommend and is_short_deal are flags held as text, not booleans.
     */
    private String is_coupon;
    private String deal_use;
    private String administer;
    /**
     * act_id is an int here but a String in ProductSubject, so copying it across needs parsing;
     * unset, it reads as 0.
     */
    private int act_id;
    private String act_title;
    /**
     * repay_time and repay_time_type are separate Strings; this class never combines them.
     */
    private String repay_time_type;

    /**
     * view_info stays null until set, so callers iterating it must check for null first.
     */
    private List<ViewInfoBean> view_info;
    private String investment;
    private String inspection;
    private String audit_risk;
    private String approval;
    private String monitoring;


    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public String getInvestment() {
        return investment;
    }

    public void setInvestment(String investment) {
        this.investment = investment;
    }

    public String getEarnings() {
        return earnings;
    }

    public void setEarnings(String earnings) {
        this.earnings = earnings;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public String getRisk_control() {
        return risk_control;
    }

    public void setRisk_control(String risk_control) {
        this.risk_control = risk_control;
    }

    /**
     * basic_situation is declared further down; Java resolves fields regardless of declaration
     * order, so this getter compiles and reads it normally.
     */
    public String getBasic_situation() {
        return basic_situation;
    }

    public void setBasic_situation(String basic_situation) {
        this.basic_situation = basic_situation;
    }

    public String getDeal_use() {
        return deal_use;
    }

    public void setDeal_use(String deal_use) {
        this.deal_use = deal_use;
    }

    public String getRepay_source() {
        return repay_source;
    }

    public void setRepay_source(String repay_source) {
        this.repay_source = repay_source;
    }

    public String getInspection() {
        return inspection;
    }

    public void setInspection(String inspection) {
        this.inspection = inspection;
    }

    public String getAudit_risk() {
        return audit_risk;
    }

    public void setAudit_risk(String audit_risk) {
        this.audit_risk = audit_risk;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getMonitoring() {
        return monitoring;
    }

    public void setMonitoring(String monitoring) {
        this.monitoring = monitoring;
    }

    public String getAdminister() {
        return administer;
    }

    public void setAdminister(String administer) {
        this.administer = administer;
    }

    /**
     * Declared after the methods that use them; both default to null like the other String fields.
     */
    private String basic_situation;
    private String repay_source;

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeal_password() {
        return deal_password;
    }

    public void setDeal_password(String deal_password) {
        this.deal_password = deal_password;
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

    public String getRate_format_w() {
        return rate_format_w;
    }

    public void setRate_format_w(String rate_format_w) {
        this.rate_format_w = rate_format_w;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getBorrow_amount_format() {
        return borrow_amount_format;
    }

    public void setBorrow_amount_format(String borrow_amount_format) {
        this.borrow_amount_format = borrow_amount_format;
    }

    public String getMin_loan_money() {
        return min_loan_money;
    }

    public void setMin_loan_money(String min_loan_money) {
        this.min_loan_money = min_loan_money;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getIs_short_deal() {
        return is_short_deal;
    }

    public void setIs_short_deal(String is_short_deal) {
        this.is_short_deal = is_short_deal;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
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

    public String getRepay_time_type() {
        return repay_time_type;
    }

    public void setRepay_time_type(String repay_time_type) {
        this.repay_time_type = repay_time_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLoantypename() {
        return loantypename;
    }

    public void setLoantypename(String loantypename) {
        this.loantypename = loantypename;
    }

    public int getProgress_point() {
        return progress_point;
    }

    public void setProgress_point(int progress_point) {
        this.progress_point = progress_point;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getReal_warrant() {
        return real_warrant;
    }

    public void setReal_warrant(String real_warrant) {
        this.real_warrant = real_warrant;
    }

    /**
     * deal_progress is a nested object that is null until set, so reading its times needs a null
     * check on it first.
     */
    private DealProgressBean deal_progress;

    public DealProgressBean getDeal_progress() {
        return deal_progress;
    }

    public void setDeal_progress(DealProgressBean deal_progress) {
        this.deal_progress = deal_progress;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<ViewInfoBean> getView_info() {
        return view_info;
    }

    /**
     * Stores the given list reference without copying, so later changes by the caller also change
     * this object's view_info.
     */
    public void setView_info(List<ViewInfoBean> view_info) {
        this.view_info = view_info;
    }

    public List<?> getLoad_list() {
        return load_list;
    }

    public void setLoad_list(List<?> load_list) {
        this.load_list = load_list;
    }

    /**
     * Static, so an entry can be built without an enclosing SubjectDetails instance; each holds
     * three Strings.
     */
    public static class ViewInfoBean {

        private String img;
        /**
         * is_user is a flag kept as text, compared as a string by whoever reads it.
         */
        private String is_user;
        private String name;

        public String getIs_user() {
            return is_user;
        }

        public void setIs_user(String is_user) {
            this.is_user = is_user;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * Groups four time values, each a String; nothing orders or validates them, so for example a
     * repay end earlier than its start is stored unchanged.
     */
    public static class DealProgressBean {

        /**
         * Times are not parsed into date types, so sorting or comparing them works on text unless
         * the caller converts them.
         */
        private String start_time;
        private String success_time;
        private String repay_start_time;
        private String repay_end_time;

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSuccess_time() {
            return success_time;
        }

        public void setSuccess_time(String success_time) {
            this.success_time = success_time;
        }

        public String getRepay_start_time() {
            return repay_start_time;
        }

        public void setRepay_start_time(String repay_start_time) {
            this.repay_start_time = repay_start_time;
        }

        public String getRepay_end_time() {
            return repay_end_time;
        }

        public void setRepay_end_time(String repay_end_time) {
            this.repay_end_time = repay_end_time;
        }
    }
}
