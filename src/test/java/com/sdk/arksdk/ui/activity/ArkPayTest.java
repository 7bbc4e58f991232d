/*
 * Runs the game's Pay end to end. A second tap straight after the first is refused as too
 * frequent. The order reaches ArkPayActivity as 600 fen, shown as 6元. An unpaid Alipay result, and
 * then a paid one, each reach the channel's log under GdInit. A purchase of 6.50 yuan is passed on
 * as 650 fen. Two-second idles between the pays keep the frequency check from refusing them.
 */
package com.sdk.arksdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sdk.arksdk.manager.ArkStandIn;
import com.soldetix.init.GdChannel;
import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Purchase: the game's Pay makes an order of 600 fen on ArkPayActivity; Alipay unpaid and paid reach CSMasterSDK's pay
 * callback (logged by the channel). A second Pay within 2 s is refused. A price with cents keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class ArkPayTest {
    @Test
    public void payByAlipay() {
        ArkStandIn.register("payuser001", "13800000091", true);
        GameActivity game = Host.game();
        Host.login(game, "payuser001", "secret001");
        Host.click(game, "Pay");
        Host.click(game, "Pay");
        // The second tap came within 2 s of the first, so it is refused, and the refusal is logged
        // under libMaster.
        assertTrue(logged("libMaster", "支付操作频繁"));
        ArkPayActivity pay = Host.waitNext();
        assertTrue(pay.getIntent().getStringExtra(ArkPayActivity.ORDER_INFO_EXTRA).contains("\"price\":600"));
        assertEquals("6元", ((TextView) Host.view(pay, "ark_tv_money")).getText().toString());
        Host.view(pay, "ark_ll_zfb").performClick();
        // By default PayTask reports the payment as unpaid, so the Alipay row leads to the -100201
        // failure, and the screen closes.
        Host.waitFor(() -> logged("GdInit", "csmaster pay failed: -100201 支付失败"));
        assertTrue(pay.isFinishing());

        Host.idleFor(2000);
        Host.click(game, "Pay");
        pay = Host.waitNext();
        // The flag makes PayTask report a paid result; the finally block resets it so later tests
        // start from the unpaid default.
        PayTask.setPaidForTest(true);
        try {
            Host.view(pay, "ark_ll_zfb").performClick();
            // The order number after shengyue is not fixed, so the log is matched with a regex.
            Host.waitFor(() -> logged("GdInit", "csmaster pay success, order shengyue\\d+"));
        } finally {
            PayTask.setPaidForTest(false);
        }

        Host.idleFor(2000);
        PurchaseBean price = new PurchaseBean(); // a price in yuan with cents
        price.setAmount("6.50");
        price.setProductId("gem_65");
        GdChannel.gamePurchase(game, price);
        pay = Host.waitNext();
        // 6.50 yuan becomes 650 fen, so the cents survive the conversion.
        assertTrue(pay.getIntent().getStringExtra(ArkPayActivity.ORDER_INFO_EXTRA).contains("\"price\":650"));
        assertEquals("6.50元", ((TextView) Host.view(pay, "ark_tv_money")).getText().toString());
    }

    /**
     * Looks through every message logged under the tag; String.matches needs the whole message to
     * fit the regex, not just part of it.
     */
    private static boolean logged(String tag, String regex) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.matches(regex));
    }
}
