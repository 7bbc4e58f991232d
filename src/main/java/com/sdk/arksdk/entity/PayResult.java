/*
 * Wraps the raw map from an Alipay payment call and keeps only its resultStatus entry.
 */
package com.sdk.arksdk.entity;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null instead of throwing.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
