package com.sdk.arksdk.utils;

import com.blankj.utilcode.util.StringUtils;

public class NullSafe {
    /**
     * 安全解析, 防止空字符串 null 为NULL字符串
     */
    public static String nullToEmpty(String s1) {
        // Null, "" and the exact text "null" become "". "NULL" passes unchanged.
        if (StringUtils.isEmpty(s1) || "null".equals(s1)) {
            return "";
        }
        return s1;
    }
}
