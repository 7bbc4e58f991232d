/*
 * Follows a WeChat purchase. The pay screen starts ArkWXPayActivity with the order-page URL and
 * finishes itself. The activity loads that URL and hands weixin: links to the system. On each
 * return it queries the order and reports the result through the channel's pay callback. An unpaid
 * order gives the failure log line; once the server marks the order paid, a fresh activity on the
 * same intent gives the success line.
 */
package com.sdk.arksdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.manager.ArkStandIn;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Purchase by WeChat: ArkWXPayActivity loads the order's mweb_url; back from WeChat the order query decides the result. */
@RunWith(RobolectricTestRunner.class)
public class ArkWXPayTest {
    @Test
    public void weChatPayIsUnpaidUntilTheServerMarksItPaid() {
        ArkStandIn.register("wxpayuser1", "13800000111", true);
        GameActivity game = Host.game();
        Host.login(game, "wxpayuser1", "secret001");
        Host.click(game, "Pay");
        ArkPayActivity pay = Host.waitNext();
        Host.view(pay, "ark_ll_wx").performClick();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the polled intent must be kept
        // here; a second call would not find it again.
        Host.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(pay.isFinishing());
        String url = started[0].getStringExtra("url");
        // start() returns the server's base URL, and each order page's number starts with ARK.
        assertTrue(url, url.startsWith(ArkApiServer.start() + "wxpage?order_no=ARK"));

        ActivityController<ArkWXPayActivity> wx = Robolectric.buildActivity(ArkWXPayActivity.class, started[0]).setup();
        WebView web = Host.view(wx.get(), "webview");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Simulates the page redirecting to the weixin scheme: the client must start an activity
        // for that URI rather than load it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1");
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(wx.get()).getNextStartedActivity().getDataString());

        // Pausing and then resuming stands for coming back from WeChat, which triggers the order
        // query.
        wx.pause().resume();
        Host.waitFor(() -> logged("csmaster pay failed: -100201 支付失败"));
        assertTrue(wx.get().isFinishing());

        // The order number is everything after the 9 characters of "order_no=", for example "ARK5"
        // from "...wxpage?order_no=ARK5".
        ArkApiServer.markPaid(url.substring(url.indexOf("order_no=") + 9));
        // A new activity is built because the first one has finished; it uses the same intent, so
        // it queries the same order.
        Robolectric.buildActivity(ArkWXPayActivity.class, started[0]).setup().pause().resume();
        Host.waitFor(() -> logged("csmaster pay success, order shengyue\\d+"));
    }

    /** What the channel's pay callback logged (Init.payCallBack). */
    private static boolean logged(String regex) {
        // String.matches needs the whole message to match the pattern, not just a part of it.
        return ShadowLog.getLogsForTag("GdInit").stream().anyMatch(log -> log.msg.matches(regex));
    }
}
