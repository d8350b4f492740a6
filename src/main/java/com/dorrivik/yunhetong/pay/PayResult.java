/*
 * Parses the raw payment result string once, in the constructor, into status, memo and result
 * fields. parse splits the string on ';' and uses getValue to take the text between "key={" and
 * the last '}' of each segment. toString rebuilds the same layout from the parsed fields.
 */
package com.dorrivik.yunhetong.pay;

import android.text.TextUtils;

/**
 * 支付宝支付结果, 原始格式: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        this.rawResult = rawResult;
        parse();
    }

    /**
     * 从原始结果读出 resultStatus, result, memo
     */
    public void parse() {
        // A null or empty raw result leaves all fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = getValue(resultParam, "resultStatus");
            }
            if (resultParam.startsWith("result")) {
                result = getValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf keeps inner braces inside the value; for example, memo={a{b}} gives a{b}.
        int end = content.lastIndexOf("}");
        // A segment without "key={", or without a '}' after it, yields null; memo={} gives an
        // empty string.
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /** 9000 成功, 8000 处理中, 其他为失败 */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
