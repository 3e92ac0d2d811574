/*
 * One list field of RecommendBean, each describing a single loan: id, name, status code, rates,
 * term, minimum amount, remaining amount, repayment type and progress. Every field except status
 * is a string, so numbers must be parsed by whatever displays or compares them.
 */
package com.galvirel.jakechen.finance.bean;

import java.util.List;

/**
 * 首页推荐标的 (index/getList); deals/listsPast 的每一项也是 RecommendBean
 */
public class HomeSubjectList {

    /**
     * Null until set. An empty list and a null one are different states.
     */
    private List<RecommendBean> recommend;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * 一个标的
     */
    public static class RecommendBean {

        private String id;//标的id
        private String name;//标的名称
        /**
         * An int defaults to 0 when never set, and 0 is none of the listed values 1, 5 and 8.
         */
        private int status;//1 立即出借, 5 已售罄, 8 已过期
        /**
         * The rate and the extra rate stay separate strings. A combined figure, such as 8 plus 1
         * giving 9 percent, must be added after parsing.
         */
        private String rate;//年利率
        private String rate_extra;//加息
        private String repay_time;//期限
        private String min_loan_money;//起投金额
        /**
         * The remaining amount is text, so it can be compared with min_loan_money only after both
         * are parsed.
         */
        private String shengyu;//剩余可投
        private String loantypename;//还款方式
        /**
         * point and progress_point give the same progress in two forms: a point of 0.35 matches 35
         * percent.
         */
        private String point;//进度 0~1
        private String progress_point;//进度百分比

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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getRepay_time() {
            return repay_time;
        }

        public void setRepay_time(String repay_time) {
            this.repay_time = repay_time;
        }

        public String getMin_loan_money() {
            return min_loan_money;
        }

        public void setMin_loan_money(String min_loan_money) {
            this.min_loan_money = min_loan_money;
        }

        public String getShengyu() {
            return shengyu;
        }

        public void setShengyu(String shengyu) {
            this.shengyu = shengyu;
        }

        public String getLoantypename() {
            return loantypename;
        }

        public void setLoantypename(String loantypename) {
            this.loantypename = loantypename;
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
    }
}
