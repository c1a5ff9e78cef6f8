/*
 * Wraps the map once, swapping null for an empty map, so every getter returns null for an absent
 * key instead of failing.
 */
package com.norleto.kdietitian.tnecesoc.alipay;

import java.util.Collections;
import java.util.Map;

/**
 * The result map of an Alipay payment (PayTask.payV2). A payment succeeded only when resultStatus
 * is "9000"; a null map (no Alipay call made) counts as not successful.
 */
public class AlipayResponse {
    private static final String STATUS_SUCCESS = "9000";

    private final Map<String, String> result;

    public AlipayResponse(Map<String, String> result) {
        this.result = result == null ? Collections.<String, String>emptyMap() : result;
    }

    public String getResultStatus() {
        return result.get("resultStatus");
    }

    public String getResult() {
        return result.get("result");
    }

    public String getMemo() {
        return result.get("memo");
    }

    public boolean isSuccessful() {
        // Comparing from the constant side makes a missing status simply false; every code but
        // this one counts as not successful.
        return STATUS_SUCCESS.equals(getResultStatus());
    }
}
