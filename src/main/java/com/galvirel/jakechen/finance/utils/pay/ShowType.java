package com.galvirel.jakechen.finance.utils.pay;

/**
 * 支付密码的显示方式: 圆点 / 数字
 */
public enum ShowType {
    hideNumber, showNumber
}
