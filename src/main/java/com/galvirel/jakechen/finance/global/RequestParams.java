/*
 * Holds one key/value pair, fixed at construction, that OkHttpUtils.postJson writes into the
 * request JSON; a null value is sent as JSON null.
 */
package com.galvirel.jakechen.finance.global;

/**
 * 请求参数 key/value
 */
public class RequestParams {

    private String key;
    private String value;

    public RequestParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
