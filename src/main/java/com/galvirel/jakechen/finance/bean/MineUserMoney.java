/*
 * Holds a user's account figures: a mobile number, bank card text, and amounts stored as boxed
 * Float, primitive float or String, each behind a getter and setter. Boxed fields read null until
 * set, primitive float fields read 0, and string fields read null. Callers must know each field's
 * type before doing arithmetic with it.
 */
package com.galvirel.jakechen.finance.bean;

public class MineUserMoney {
    private String mobile;//手机号
    /**
     * Two fields are declared on one line and share the trailing comment, but each has its own
     * accessor pair.
     */
    private String bankcard, mobileBank;//用户绑定的银行卡
    /**
     * These are boxed, so their getters may return null. Assigning that null to a float unboxes it
     * and throws NullPointerException.
     */
    private Float waitMoney, waitEarnings;//待收本金，待收利息
    private float keyong;//可用金额
    private Float availableBalance;
    /**
     * Unlike the numeric amounts around it, this is a string, so it cannot be added to them
     * without parsing.
     */
    private String zaitouzijin;//在投资金
    private Float zhanghuyver;//账户余额
    private float chongzhizhong;//充值中
    private Float keyongyver;//  可用余额
    private Float zongmoney;//总金额
    private Float tixianmoney;//可提金额
    private float dmoney;//平台垫付
    /**
     * total_interest is a string while total_invest below is a float, so they cannot be combined
     * directly.
     */
    private String total_interest;//总投资收益
    private float total_invest;//历史应收
    private float deal_ing_money;//交易中项目
    private float user_level;//会员等级
    /**
     * totalBalance and zhye are boxed like availableBalance and read null until set.
     */
    private Float totalBalance;
    private Float zhye;


    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getMobileBank() {
        return mobileBank;
    }

    public void setMobileBank(String mobileBank) {
        this.mobileBank = mobileBank;
    }

    public Float getWaitMoney() {
        return waitMoney;
    }

    public void setWaitMoney(Float waitMoney) {
        this.waitMoney = waitMoney;
    }

    public Float getWaitEarnings() {
        return waitEarnings;
    }

    public void setWaitEarnings(Float waitEarnings) {
        this.waitEarnings = waitEarnings;
    }

    public float getKeyong() {
        return keyong;
    }

    /**
     * Takes an int although the field and getter are float, so the value is widened on store and a
     * fractional amount must be converted before the call. Ints above 16777216 may round: for
     * example, 16777217 is stored as 16777216.
     */
    public void setKeyong(int keyong) {
        this.keyong = keyong;
    }

    public Float getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(Float availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getZaitouzijin() {
        return zaitouzijin;
    }

    public void setZaitouzijin(String zaitouzijin) {
        this.zaitouzijin = zaitouzijin;
    }

    public Float getZhanghuyver() {
        return zhanghuyver;
    }

    public void setZhanghuyver(Float zhanghuyver) {
        this.zhanghuyver = zhanghuyver;
    }

    public float getChongzhizhong() {
        return chongzhizhong;
    }

    /**
     * Same int-to-float widening as setKeyong.
     */
    public void setChongzhizhong(int chongzhizhong) {
        this.chongzhizhong = chongzhizhong;
    }

    public Float getKeyongyver() {
        return keyongyver;
    }

    public void setKeyongyver(Float keyongyver) {
        this.keyongyver = keyongyver;
    }

    public Float getZongmoney() {
        return zongmoney;
    }

    public void setZongmoney(Float zongmoney) {
        this.zongmoney = zongmoney;
    }

    public Float getTixianmoney() {
        return tixianmoney;
    }

    public void setTixianmoney(Float tixianmoney) {
        this.tixianmoney = tixianmoney;
    }

    public float getDmoney() {
        return dmoney;
    }

    /**
     * Same int-to-float widening as setKeyong.
     */
    public void setDmoney(int dmoney) {
        this.dmoney = dmoney;
    }

    public String getTotal_interest() {
        return total_interest;
    }

    public void setTotal_interest(String total_interest) {
        this.total_interest = total_interest;
    }

    public float getTotal_invest() {
        return total_invest;
    }

    /**
     * Same int-to-float widening as setKeyong.
     */
    public void setTotal_invest(int total_invest) {
        this.total_invest = total_invest;
    }

    public float getDeal_ing_money() {
        return deal_ing_money;
    }

    /**
     * Same int-to-float widening as setKeyong.
     */
    public void setDeal_ing_money(int deal_ing_money) {
        this.deal_ing_money = deal_ing_money;
    }

    public float getUser_level() {
        return user_level;
    }

    /**
     * Same int-to-float widening as setKeyong, so getUser_level returns a float holding a whole
     * number.
     */
    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public Float getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(Float totalBalance) {
        this.totalBalance = totalBalance;
    }

    public Float getZhye() {
        return zhye;
    }

    public void setZhye(Float zhye) {
        this.zhye = zhye;
    }
}
