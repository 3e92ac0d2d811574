/*
 * Holds two groups of bank entries, one reached through recharge and one through withdraw. Each
 * group splits its entries into a first list and a second list, and every entry carries the same
 * seven text fields. Each level only keeps references to the level below it. The whole tree is
 * built and read through plain setters and getters, with no validation and no derived values.
 * Every limit and logo value stays exactly the text it was set to.
 */
package com.galvirel.jakechen.finance.bean;

import java.util.List;

/**
 * Both groups are null until their setters run. A reader walking recharge or withdraw down to an
 * entry has to null-check each level, because no getter here supplies a default.
 */
public class AllBank {

    /**
     * getRecharge returns this same reference rather than a copy, so changes made through the
     * returned object show up here.
     */
    private RechargeBean recharge;
    /**
     * The withdraw group is built from its own nested types. A recharge entry therefore cannot be
     * put into a withdraw list without copying its fields into a new object.
     */
    private WithdrawBean withdraw;

    public RechargeBean getRecharge() {
        return recharge;
    }

    public void setRecharge(RechargeBean recharge) {
        this.recharge = recharge;
    }

    public WithdrawBean getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(WithdrawBean withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * Keeps two lists, of two distinct types that share an identical field layout. Either list may
     * be null or empty. Nothing here stops the same bank from appearing in both lists or twice in
     * one list.
     */
    public static class RechargeBean {
        private List<FirstBean> first;
        private List<SecondBean> second;

        public List<FirstBean> getFirst() {
            return first;
        }

        /**
         * Stores the list that was passed in, not a copy. Elements the caller adds or removes
         * later are seen by getFirst.
         */
        public void setFirst(List<FirstBean> first) {
            this.first = first;
        }

        public List<SecondBean> getSecond() {
            return second;
        }

        public void setSecond(List<SecondBean> second) {
            this.second = second;
        }

        /**
         * Seven text fields with one getter and one setter each, all starting null. The two limits
         * are strings, so a caller comparing them with an amount must parse them and must handle
         * null or non-numeric text.
         */
        public static class FirstBean {

            private String logo_middle;
            private String total_limit;
            private String log_large;
            private String logo_small;
            /**
             * single_limit and total_limit are separate fields. Nothing here checks that one stays
             * within the other.
             */
            private String single_limit;
            private String e_name;
            private String c_name;

            public String getLogo_middle() {
                return logo_middle;
            }

            public void setLogo_middle(String logo_middle) {
                this.logo_middle = logo_middle;
            }

            public String getTotal_limit() {
                return total_limit;
            }

            public void setTotal_limit(String total_limit) {
                this.total_limit = total_limit;
            }

            /**
             * The field is spelled log_large while its neighbours start with logo_, and the
             * accessor names follow that spelling. Code that looks up a getLogo_large property
             * will not find one.
             */
            public String getLog_large() {
                return log_large;
            }

            public void setLog_large(String log_large) {
                this.log_large = log_large;
            }

            public String getLogo_small() {
                return logo_small;
            }

            public void setLogo_small(String logo_small) {
                this.logo_small = logo_small;
            }

            public String getSingle_limit() {
                return single_limit;
            }

            public void setSingle_limit(String single_limit) {
                this.single_limit = single_limit;
            }

            public String getE_name() {
                return e_name;
            }

            public void setE_name(String e_name) {
                this.e_name = e_name;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }
        }

        /**
         * Has the same seven fields and accessors as FirstBean but is a separate class, so the two
         * are not interchangeable. A change to the field layout has to be repeated in each of the
         * four entry classes to keep them matching.
         */
        public static class SecondBean {

            private String logo_middle;
            private String total_limit;
            private String log_large;
            private String logo_small;
            private String single_limit;
            private String e_name;
            private String c_name;

            public String getLogo_middle() {
                return logo_middle;
            }

            public void setLogo_middle(String logo_middle) {
                this.logo_middle = logo_middle;
            }

            public String getTotal_limit() {
                return total_limit;
            }

            public void setTotal_limit(String total_limit) {
                this.total_limit = total_limit;
            }

            public String getLog_large() {
                return log_large;
            }

            public void setLog_large(String log_large) {
                this.log_large = log_large;
            }

            public String getLogo_small() {
                return logo_small;
            }

            public void setLogo_small(String logo_small) {
                this.logo_small = logo_small;
            }

            public String getSingle_limit() {
                return single_limit;
            }

            public void setSingle_limit(String single_limit) {
                this.single_limit = single_limit;
            }

            public String getE_name() {
                return e_name;
            }

            public void setE_name(String e_name) {
                this.e_name = e_name;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }
        }
    }

    /**
     * Mirrors RechargeBean with its own nested classes, whose names end in X. The recharge and
     * withdraw trees share no types, so code that handles both must handle each type separately.
     */
    public static class WithdrawBean {
        private List<FirstBeanX> first;
        private List<SecondBeanX> second;

        public List<FirstBeanX> getFirst() {
            return first;
        }

        /**
         * Like the recharge setters, this stores the caller's list reference as is.
         */
        public void setFirst(List<FirstBeanX> first) {
            this.first = first;
        }

        public List<SecondBeanX> getSecond() {
            return second;
        }

        public void setSecond(List<SecondBeanX> second) {
            this.second = second;
        }

        public static class FirstBeanX {

            private String logo_middle;
            private String total_limit;
            private String log_large;
            private String logo_small;
            private String single_limit;
            private String e_name;
            private String c_name;

            public String getLogo_middle() {
                return logo_middle;
            }

            public void setLogo_middle(String logo_middle) {
                this.logo_middle = logo_middle;
            }

            public String getTotal_limit() {
                return total_limit;
            }

            public void setTotal_limit(String total_limit) {
                this.total_limit = total_limit;
            }

            public String getLog_large() {
                return log_large;
            }

            public void setLog_large(String log_large) {
                this.log_large = log_large;
            }

            public String getLogo_small() {
                return logo_small;
            }

            public void setLogo_small(String logo_small) {
                this.logo_small = logo_small;
            }

            public String getSingle_limit() {
                return single_limit;
            }

            public void setSingle_limit(String single_limit) {
                this.single_limit = single_limit;
            }

            public String getE_name() {
                return e_name;
            }

            public void setE_name(String e_name) {
                this.e_name = e_name;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }
        }

        /**
         * Has the same layout as FirstBeanX and the two recharge entry classes. Each of the four
         * is filled and read on its own.
         */
        public static class SecondBeanX {

            private String logo_middle;
            private String total_limit;
            private String log_large;
            private String logo_small;
            private String single_limit;
            private String e_name;
            private String c_name;

            public String getLogo_middle() {
                return logo_middle;
            }

            public void setLogo_middle(String logo_middle) {
                this.logo_middle = logo_middle;
            }

            public String getTotal_limit() {
                return total_limit;
            }

            public void setTotal_limit(String total_limit) {
                this.total_limit = total_limit;
            }

            public String getLog_large() {
                return log_large;
            }

            public void setLog_large(String log_large) {
                this.log_large = log_large;
            }

            public String getLogo_small() {
                return logo_small;
            }

            public void setLogo_small(String logo_small) {
                this.logo_small = logo_small;
            }

            public String getSingle_limit() {
                return single_limit;
            }

            public void setSingle_limit(String single_limit) {
                this.single_limit = single_limit;
            }

            public String getE_name() {
                return e_name;
            }

            public void setE_name(String e_name) {
                this.e_name = e_name;
            }

            public String getC_name() {
                return c_name;
            }

            public void setC_name(String c_name) {
                this.c_name = c_name;
            }
        }
    }
}
