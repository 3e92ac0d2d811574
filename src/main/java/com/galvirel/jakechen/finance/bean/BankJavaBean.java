/*
 * One row of the bank-card picker. The int type separates a bank row from a title row; the four
 * strings describe a bank.
 */
package com.galvirel.jakechen.finance.bean;

/**
 * 选择银行卡列表的一行
 */
public class BankJavaBean {

    /**
     * An int field defaults to 0, so a row counts as a bank row unless it is set to 1.
     */
    private int type;//0 银行, 1 标题
    private String name;//银行名称
    private String img;//银行图标
    /**
     * Both limits are kept as display text, not numbers.
     */
    private String danbixiane;//单笔限额
    private String danrixiane;//单日限额

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDanbixiane() {
        return danbixiane;
    }

    public void setDanbixiane(String danbixiane) {
        this.danbixiane = danbixiane;
    }

    public String getDanrixiane() {
        return danrixiane;
    }

    public void setDanrixiane(String danrixiane) {
        this.danrixiane = danrixiane;
    }
}
