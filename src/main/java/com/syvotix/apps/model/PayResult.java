/*
 * Pulls the resultStatus value out of a payment result string by splitting it on semicolons and
 * stripping the surrounding braces.
 */
package com.syvotix.apps.model;

import android.text.TextUtils;

/**
 * Reads the status out of the Alipay SDK result "resultStatus={9000};result={...};memo={...}".
 * An empty or unreadable result gives an empty status, which the caller treats as a failure.
 */
public class PayResult {
    private String resultStatus = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String prefix = "resultStatus={";
        // If several parts carry the prefix, the last one wins; a part such as "resultStatus={42}"
        // yields "42".
        for (String part : rawResult.split(";")) {
            if (part.startsWith(prefix) && part.endsWith("}")) {
                resultStatus = part.substring(prefix.length(), part.length() - 1);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
