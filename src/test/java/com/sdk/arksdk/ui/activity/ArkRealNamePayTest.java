/*
 * Has an account with a bound phone but no real name press Pay. It checks that the real-name
 * screen opens with entrance 10004, fills in a valid name and ID card, and checks that the order
 * then goes on to the pay screen at 6元 while the real-name screen closes.
 */
package com.sdk.arksdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sdk.arksdk.manager.ArkStandIn;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real name's EntranceClass 10004: an unverified player's Pay goes through the real-name screen, then on to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class ArkRealNamePayTest {
    @Test
    public void payWaitsForTheRealNameThenGoesOn() {
        // realName false leaves the account unverified, which is why Pay goes to the real-name
        // screen first.
        ArkStandIn.register("realpay01", "13800000131", false);
        GameActivity game = Host.game();
        Host.login(game, "realpay01", "secret001");
        Host.click(game, "Pay");
        Activity screen = Host.waitNext();
        assertTrue(screen instanceof ArkRealNameActivity);
        assertEquals(10004, screen.getIntent().getIntExtra("EntranceClass", 0));

        ((TextView) Host.view(screen, "ark_edit_name")).setText("李四");
        ((TextView) Host.view(screen, "ark_edit_id_card")).setText("11010119900307777X");
        Host.view(screen, "ark_btn_submit").performClick();
        // The pay screen opens only after the server accepts the real name, so the test waits for
        // it to start.
        ArkPayActivity pay = Host.waitNext();
        assertTrue(screen.isFinishing());
        assertEquals("6元", ((TextView) Host.view(pay, "ark_tv_money")).getText().toString());
    }
}
