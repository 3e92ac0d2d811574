package com.galvirel.jakechen.finance.utils.pay;

/**
 * 支付密码输入完成的监听
 */
public interface SecurityEditCompileListener {

    /**
     * 6位密码输入完成
     */
    void onNumCompleted(String num);
}
