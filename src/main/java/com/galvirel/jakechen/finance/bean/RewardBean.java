/*
 * Wraps the interest-rate coupon type. The outer class has no fields of its own, and the coupon
 * list replies are read as arrays of the nested RewardBeans, one element per coupon. Every coupon
 * field is a string, including the rate, the money and term conditions, the expiry and the status.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 加息券 (deals/interestrate, deals/interestrate_use), 返回的是 RewardBeans 数组
 */
public class RewardBean {

    /**
     * 一张加息券
     */
    public static class RewardBeans {

        private String id;
        private String rate;//加息利率
        private String money_info;//金额条件
        private String time_info;//期限条件
        /**
         * Counted in seconds, so it must be multiplied by 1000 before it goes into java.util.Date,
         * as DateFormatUtils.timedate does.
         */
        private String end_time;//有效期 (秒)
        private String status;//"1" "2" "3" 三种状态

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getMoney_info() {
            return money_info;
        }

        public void setMoney_info(String money_info) {
            this.money_info = money_info;
        }

        public String getTime_info() {
            return time_info;
        }

        public void setTime_info(String time_info) {
            this.time_info = time_info;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
