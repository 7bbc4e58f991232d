// Stand-in for Reyun's analytics SDK (com.reyun.tracking.sdk.Tracking): sends nothing, keeps what it is given.
package com.reyun.tracking.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class Tracking {
    private static String appKey;
    private static String channelId;
    private static final List<String> payments = new ArrayList<>();

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        Tracking.appKey = appKey;
        Tracking.channelId = channelId;
    }

    public static void setPayment(String orderId, String payType, String currency, float amount) {
        synchronized (payments) {
            payments.add(orderId + "," + payType + "," + currency + "," + amount);
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannelId() {
        return channelId;
    }

    /** Each payment as "orderId,payType,currency,amount". */
    public static List<String> getPayments() {
        synchronized (payments) {
            return new ArrayList<>(payments);
        }
    }
}
