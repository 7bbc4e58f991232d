/*
 * Builder-style description of one call: a path relative to the base URL, a Type for Gson, and
 * ordered form fields. field and fields return this, so calls can be chained.
 */
package com.sdk.arksdk.http.api;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个接口请求：路径（相对于接口基础地址）、表单字段和返回data的类型
 */
public class ApiRequest<T> {
    private final String path;
    private final Type type;
    /**
     * Keeps insertion order; a duplicate key replaces the value but keeps its original position.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    public ApiRequest(String path, Type type) {
        this.path = path;
        this.type = type;
    }

    public ApiRequest<T> field(String key, String value) {
        // Null becomes "", so encodeForm never sees a null value; field("email", null) is sent as
        // "email=".
        fields.put(key, value == null ? "" : value);
        return this;
    }

    public ApiRequest<T> fields(Map<String, String> values) {
        // The map itself must be non-null; each entry goes through field, so its null values also
        // become "".
        for (Map.Entry<String, String> entry : values.entrySet()) {
            field(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public String getPath() {
        return path;
    }

    public Type getType() {
        return type;
    }

    public Map<String, String> getFields() {
        // Returns the live map, not a copy.
        return fields;
    }
}
