// Stand-in for Reyun's analytics SDK (com.reyun.tracking.sdk.Tracking): no analytics server here, so it sends and keeps nothing.
package com.reyun.tracking.sdk;

import android.app.Application;

public class Tracking {
    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
    }
}
