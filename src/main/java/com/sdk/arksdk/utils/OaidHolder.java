/*
 * Global mutable slot for the fetched OAID; it starts as an empty string.
 */
package com.sdk.arksdk.utils;

/**
 * 保存获取到的OAID
 */
public final class OaidHolder {

    public static String oaid = "";

    private OaidHolder() {
    }
}
