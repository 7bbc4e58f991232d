/*
 * Drives a repeating, signed heartbeat request on the main thread. A start message sends one
 * heartbeat at once and re-posts itself after the interval, so the loop continues until a stop
 * message clears the queue. Each successful reply calls the optional SessionCallback. Failures are
 * dropped and do not break the loop, because the next message is scheduled independently of the
 * reply.
 */
package com.sdk.arksdk.http.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP会话（主线程Handler）：消息1开始心跳，之后每隔HEARTBEAT_INTERVAL_MS重复一次；消息2停止心跳
 */
public class SessionHandler extends Handler {
    public static final int MSG_START_HEARTBEAT = 1;
    public static final int MSG_STOP_HEARTBEAT = 2;
    public static final long HEARTBEAT_INTERVAL_MS = 60 * 1000;

    private final Context context;
    private final SessionCallback callback;
    private final String json;
    private final boolean showLoading;

    public SessionHandler(Context context, SessionCallback callback, String json, boolean showLoading) {
        // Bound to the main looper, so handleMessage and the request call run on the UI thread
        // whichever thread creates the handler.
        super(Looper.getMainLooper());
        this.context = context;
        this.callback = callback;
        this.json = json;
        this.showLoading = showLoading;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START_HEARTBEAT:
                // Clears any pending start message first, so sending start twice does not run two
                // overlapping loops.
                removeMessages(MSG_START_HEARTBEAT);
                heartbeat();
                sendEmptyMessageDelayed(MSG_START_HEARTBEAT, HEARTBEAT_INTERVAL_MS);
                break;
            case MSG_STOP_HEARTBEAT:
                // A null token removes every pending message and callback of this handler; a
                // heartbeat already sent can still complete and call back.
                removeCallbacksAndMessages(null);
                break;
        }
    }

    private void heartbeat() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserInfo.getUserId());
        map.put("session", json);
        String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
        HttpClient.getInstance().execute(OrderApi.getInstance().heartbeat(UserInfo.getToken(), sign, map.get("user_id"), map.get("session")),
                new CallbackWrapper<Object>(new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                }, context, showLoading, false));
    }
}
