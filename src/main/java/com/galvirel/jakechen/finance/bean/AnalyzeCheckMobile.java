package com.galvirel.jakechen.finance.bean;

/**
 * 检测手机号是否已注册 (user/checkMobile), no 为 1 表示已注册
 */
public class AnalyzeCheckMobile {

    private int no;//1 已注册

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
