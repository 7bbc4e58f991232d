/*
 * Calls ArkSdkManager.pay directly in three states and checks how each is refused. Before login it
 * shows only the expired-login toast and opens no screen. After login, a price of 0 or a null role
 * sends a failure message to the pay listener. A logged-in account without a real name is sent to
 * the real-name screen, with entrance 10004 and the order as JSON. The listener from
 * ArkStandIn.payResults collects the failure messages in order.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** ArkSdkManager.pay's checks before an order: no token, price 0, no role, no real name. */
@RunWith(RobolectricTestRunner.class)
public class ArkSdkManagerPayTest {
    @Test
    public void payRefusals() {
        // The account gets a phone but no real name, so once logged in only the real-name rule
        // still stands between a valid order and payment.
        ArkStandIn.register("payrule01", "13800000061", false);
        GameActivity game = Host.game();
        List<String> heard = ArkStandIn.payResults();
        ArkSdkManager manager = ArkSdkManager.getInstance();
        // No login has happened yet, so this call stops at the toast, and the listener hears
        // nothing.
        manager.pay(param(600, new ArkRoleInfo()));
        assertEquals("您的登录已过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertNull(Host.next());

        Host.login(game, "payrule01", "secret001");
        manager.pay(param(0, new ArkRoleInfo()));
        manager.pay(param(600, null));
        // Exactly two messages, in this order, show that the zero price and the null role were
        // each refused once. They also show that the call made before login added nothing.
        assertEquals("[支付失败，支付金额必须大于0, 支付失败，角色信息不能为空]", heard.toString());

        manager.pay(param(600, new ArkRoleInfo()));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArkRealNameActivity.class.getName(), intent.getComponent().getClassName());
        // The real-name screen is started with an EntranceClass extra of 10004 on this pay path.
        assertEquals(10004, intent.getIntExtra("EntranceClass", 0));
        assertTrue(intent.getStringExtra("PayDataJsonName").contains("\"cp_order_id\":\"o1\""));
        // Still two: being sent to the real-name screen does not count as a pay failure.
        assertEquals(2, heard.size());
    }

    private static ArkPayParam param(int price, ArkRoleInfo role) {
        ArkPayParam param = new ArkPayParam();
        param.setCp_order_id("o1");
        param.setProduct_price(price);
        param.setArkRoleInfo(role);
        return param;
    }
}
