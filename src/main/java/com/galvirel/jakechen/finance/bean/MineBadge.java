/*
 * Holds four int status values behind getter and setter pairs, with no logic.
 */
package com.galvirel.jakechen.finance.bean;

public class MineBadge {

    /**
     * Each field starts at 0, so a value never set reads the same as one set to 0. Any meaning
     * given to particular numbers lies with the callers.
     */
    private int is_read;
    private int is_bank;
    private int pay_passwd;
    private int no;

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_bank() {
        return is_bank;
    }

    public void setIs_bank(int is_bank) {
        this.is_bank = is_bank;
    }

    public int getPay_passwd() {
        return pay_passwd;
    }

    public void setPay_passwd(int pay_passwd) {
        this.pay_passwd = pay_passwd;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
