/*
 * Keeps the app id and channel passed to init in static fields and writes each purchase as one
 * debug log line; the Application argument is not kept.
 */
package com.sdk.arksdk.manager.report;

import android.app.Application;
import android.util.Log;

import com.sdk.arksdk.config.ArkConfig;

/**
 * 支付上报。Ranger统计服务在此不可用，init只保存appId和渠道，reportPurchase写日志。
 */
public class PaymentReporter {
    private static String appId;
    private static String channel;

    private PaymentReporter() {
    }

    public static void init(Application application, String rangerAppId, String rangerAppChannel) {
        appId = rangerAppId;
        channel = rangerAppChannel;
    }

    /**
     * @param price 价格（分）
     */
    public static void reportPurchase(String productName, String productId, String productCount, String payMethod, int price) {
        // Before init, appId and channel print as null; "Gem", "p1", "2", "alipay", 600 logs
        // product=Gem(p1) x2 method=alipay price=600.
        Log.d(ArkConfig.LOG_TAG, "purchase appId=" + appId + " channel=" + channel + " product=" + productName + "(" + productId
                + ") x" + productCount + " method=" + payMethod + " price=" + price);
    }
}
