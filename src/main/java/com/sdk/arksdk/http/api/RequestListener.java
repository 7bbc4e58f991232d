/*
 * Callback pair that receives either a request's parsed result or its failure.
 */
package com.sdk.arksdk.http.api;

/**
 * 接口请求结果回调，在主线程回调
 */
public interface RequestListener<T> {
    void onSuccess(T data);

    void onError(ApiException e);
}
