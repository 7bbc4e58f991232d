package com.sdk.arksdk.listener;

import com.sdk.arksdk.http.api.RequestListener;

/**
 * 红包接口结果回调
 */
public interface ResultListener<T> extends RequestListener<T> {
}
