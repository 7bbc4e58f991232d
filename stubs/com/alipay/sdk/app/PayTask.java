// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask). No Alipay app or server here: every
// payment answers unpaid (resultStatus 6001, the user left the payment) unless a test's own call to
// setPaidForTest(true) makes it answer paid (9000). An empty order string fails (4000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** Only tests call this. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("result", "");
        } else if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
        }
        return result;
    }
}
