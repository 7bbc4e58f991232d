/*
 * Maps null, the empty string and the exact lowercase text "null" to ""; anything else, including
 * "NULL" or whitespace, comes back unchanged.
 */
package com.sdk.arksdk.utils;

import com.blankj.utilcode.util.StringUtils;

public class NullSafe {
    /**
     * 安全解析, 防止空字符串 null 为NULL字符串
     */
    public static String nullToEmpty(String value) {
        if (StringUtils.isEmpty(value) || "null".equals(value)) {
            return "";
        }
        return value;
    }
}
