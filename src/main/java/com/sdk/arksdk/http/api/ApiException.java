/*
 * Checked exception carrying an integer code with the message: the HTTP status, the server's
 * envelope code, or one of the two negative local codes.
 */
package com.sdk.arksdk.http.api;

/**
 * 接口请求失败：服务器返回的错误码和提示，或网络/解析错误（负数错误码）
 */
public class ApiException extends Exception {
    /** 网络连接失败 */
    public static final int NETWORK_ERROR = -1;
    /** 返回数据解析失败 */
    public static final int PARSE_ERROR = -2;

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
