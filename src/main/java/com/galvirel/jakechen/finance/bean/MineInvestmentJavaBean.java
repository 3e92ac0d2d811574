/*
 * Holds one investment entry's nine text fields, filled either all at once through the
 * nine-argument constructor or one by one through setters. No value is parsed or checked.
 */
package com.galvirel.jakechen.finance.bean;

public class MineInvestmentJavaBean {
    private String id;
    private String name;//项目名字
    private String zhuantai;//项目状态
    private String yihuoshouyi;//已获收益
    private String daishoushouyi;//待收益
    private String touzijine;//投资金额
    private String nihualilv;//拟化率
    private String qixian;//期限
    private String touziID;//投资ID

    /**
     * touziID's accessors sit above the constructors but behave like every other accessor pair in
     * the class.
     */
    public String getTouziID() {
        return touziID;
    }

    public void setTouziID(String touziID) {
        this.touziID = touziID;
    }

    /**
     * Leaves every field null for the caller to fill through setters.
     */
    public MineInvestmentJavaBean() {
    }

    /**
     * The parameter order differs from the field order: touziID is the second argument, right
     * after id, although it is assigned last. For example, a call starting with "1", "7" gives id
     * "1" and touziID "7". Both are strings, so swapping the first two arguments silently swaps
     * the two ids without a compile error.
     */
    public MineInvestmentJavaBean(String id, String touziID, String name, String zhuantai, String yihuoshouyi, String daishoushouyi, String touzijine, String nihualilv, String qixian) {
        this.id = id;
        this.name = name;
        this.zhuantai = zhuantai;
        this.yihuoshouyi = yihuoshouyi;
        this.daishoushouyi = daishoushouyi;
        this.touzijine = touzijine;
        this.nihualilv = nihualilv;
        this.qixian = qixian;
        this.touziID=touziID;
    }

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

    public String getZhuantai() {
        return zhuantai;
    }

    public void setZhuantai(String zhuantai) {
        this.zhuantai = zhuantai;
    }

    public String getYihuoshouyi() {
        return yihuoshouyi;
    }

    public void setYihuoshouyi(String yihuoshouyi) {
        this.yihuoshouyi = yihuoshouyi;
    }

    public String getDaishoushouyi() {
        return daishoushouyi;
    }

    public void setDaishoushouyi(String daishoushouyi) {
        this.daishoushouyi = daishoushouyi;
    }

    public String getTouzijine() {
        return touzijine;
    }

    public void setTouzijine(String touzijine) {
        this.touzijine = touzijine;
    }

    public String getNihualilv() {
        return nihualilv;
    }

    public void setNihualilv(String nihualilv) {
        this.nihualilv = nihualilv;
    }

    public String getQixian() {
        return qixian;
    }

    public void setQixian(String qixian) {
        this.qixian = qixian;
    }
}
