/*
 * Holds the three string entries of a payment result map. A null map or a missing key leaves the
 * matching value null, and the getters return the strings unparsed.
 */
package com.cs.tatihui.entity;

import java.util.Map;

/**
 * The map returned by Alipay's PayTask.payV2, split into its three entries.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
