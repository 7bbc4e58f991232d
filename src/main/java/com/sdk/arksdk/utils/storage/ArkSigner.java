/*
 * Thin string-only wrapper over a private SharedPreferences file chosen by name. getInstance
 * builds a new wrapper on every call, and each wrapper opens its file through SdkUtils' context.
 */
package com.sdk.arksdk.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.arksdk.utils.SdkUtils;

/**
 * 按名称存取的本地配置（SharedPreferences）
 */
public class ArkSigner {

    private final SharedPreferences sp;

    private ArkSigner(String name) {
        // SdkUtils.getContext() must already be available before any instance is created.
        sp = SdkUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static ArkSigner getInstance(String name) {
        return new ArkSigner(name);
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 不存在时返回""
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
