/*
 * Holds one row of a loan's repayment plan: its time, amount and status, all as strings.
 * RepayRecordFragment builds a list of these with Gson and hands it to its adapter.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 回款计划 (出借详情的 refDetail.load)
 */
public class RepayRecordJavaBean {

    private String time;//时间
    private String jine;//金额
    private String zhuangtai;//状态

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getZhuangtai() {
        return zhuangtai;
    }

    public void setZhuangtai(String zhuangtai) {
        this.zhuangtai = zhuangtai;
    }
}
