/*
 * Parses a raw payment result string into resultStatus, result and memo by splitting it on ';' and
 * taking the braced value of each item. Items with other keys are ignored, and a key that is
 * absent leaves its field null.
 */
package com.dravevik.loggsdk.logic.pay;

import android.text.TextUtils;

/**
 * 支付宝同步返回结果：resultStatus={..};memo={..};result={..}
 */
public class AliPayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public AliPayResult(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            // resultStatus must be tested before result, since "resultStatus" also starts with
            // "result".
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text from just after key={ up to the item's last }, e.g. memo={a{b}} gives
        // a{b}.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
