/*
 * Opens the pay screens directly from hand-built intents, with no login, and checks how they
 * handle amounts, missing data and a device without WeChat. ArkPayActivity shows 50 fen as 0.50元
 * and hides the WeChat row when wx is false; its back button reports a failure and closes the
 * screen; and an unreadable order also closes it with a failure. ArkWXPayActivity closes with a
 * failure when its url extra is a weixin link or its order is missing. It does the same when a
 * weixin link met in the page has no app to open it.
 */
package com.sdk.arksdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sdk.arksdk.manager.ArkStandIn;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The pay screens' rules: ArkPayActivity's amount under one yuan, its rows and back button; bad orders and extras, or no WeChat, fail. */
@RunWith(RobolectricTestRunner.class)
public class ArkPayScreenTest {
    /**
     * Runs the screen through its full start-up. Each call puts the order under the given key and
     * always adds a url extra, which is null for ArkPayActivity.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, String order, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, order).putExtra("url", url);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void amountUnderOneYuanAndTheBackButton() {
        // The recording listener is added before the screen opens, so failures reported during
        // start-up are also caught.
        List<String> heard = ArkStandIn.payResults();
        ArkPayActivity pay = open(ArkPayActivity.class, ArkPayActivity.ORDER_INFO_EXTRA,
                "{\"orderOn\":\"ARK1\",\"price\":50,\"ali\":true,\"wx\":false}", null);
        // price is in fen, so 50 is shown as 0.50元; ArkPayTest shows 600 as 6元 and 650 as 6.50元.
        assertEquals("0.50元", ((TextView) Host.view(pay, "ark_tv_money")).getText().toString());
        assertEquals(View.VISIBLE, Host.view(pay, "ark_ll_zfb").getVisibility());
        assertEquals(View.GONE, Host.view(pay, "ark_ll_wx").getVisibility());
        // Opening the screen reports nothing; only the back press below adds a failure.
        assertTrue(heard.isEmpty());
        Host.view(pay, "ark_btn_back").performClick();
        assertEquals("[支付失败]", heard.toString());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void unreadableOrderFailsAndCloses() {
        List<String> heard = ArkStandIn.payResults();
        // "{price:" is cut-off JSON, so the screen cannot read the order and closes during
        // start-up.
        assertTrue(open(ArkPayActivity.class, ArkPayActivity.ORDER_INFO_EXTRA, "{price:", null).isFinishing());
        assertEquals("[支付失败]", heard.toString());
    }

    @Test
    public void weChatScreenWithBadExtrasFailsAndCloses() {
        List<String> heard = ArkStandIn.payResults();
        ArkWXPayActivity wx = open(ArkWXPayActivity.class, "pur_data", "{\"orderOn\":\"ARK1\"}", "weixin://wap/pay?prepayid=1");
        assertTrue(wx.isFinishing());
        // No URL was ever loaded, so the weixin link given as the url extra did not reach the web
        // view.
        assertNull(shadowOf((WebView) Host.view(wx, "webview")).getLastLoadedUrl());
        assertEquals("[支付失败]", heard.toString());
        heard.clear();
        // A null order with an ordinary http url also closes the screen.
        assertTrue(open(ArkWXPayActivity.class, "pur_data", null, "http://127.0.0.1/wxpage").isFinishing());
        assertEquals("[支付失败]", heard.toString());
    }

    @Test
    public void weChatLinkWithoutWeChatFailsAndCloses() {
        List<String> heard = ArkStandIn.payResults();
        ArkWXPayActivity wx = open(ArkWXPayActivity.class, "pur_data", "{\"orderOn\":\"ARK1\"}", "http://127.0.0.1/wxpage");
        WebView web = Host.view(wx, "webview");
        // With checkActivities(true), starting an activity that nothing can handle throws, as on a
        // device without WeChat.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Returning true means the client handled the link itself instead of letting the web view
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("[支付失败]", heard.toString());
        assertTrue(wx.isFinishing());
    }
}
