/*
 * Follows an unverified account with a bound phone. Nothing opens at login; after
 * ArkConfig.ONE_HOUR_MS the real-name screen opens with entrance 10005. The game's Anti-addiction
 * button shows the status and opens the screen again. An eight-character ID card is refused by
 * toast. A valid one closes the screen, fires the authentication listener once and stores the name
 * and card locally. After that, the button shows the verified status and opens nothing.
 */
package com.sdk.arksdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.manager.ArkStandIn;
import com.sdk.arksdk.utils.storage.UserInfo;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Real name: an unverified player (mobile bound) is sent to the real-name screen an hour after login and when the game asks
 * (gameShowFcm); an 8-character ID card is refused, a valid one passes and is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ArkRealNameTest {
    @Test
    public void realNameFromTheGame() {
        ArkStandIn.register("realname1", "13800000121", false);
        GameActivity game = Host.game();
        Host.login(game, "realname1", "secret001");
        // Right after login the player is not sent anywhere yet; the hour-long idle below is what
        // opens the screen.
        assertNull(Host.next());
        Host.idleFor(ArkConfig.ONE_HOUR_MS);
        Activity screen = Host.next();
        assertTrue(screen instanceof ArkRealNameActivity);
        // The screen opened by the timer carries 10005, not the 10004 seen on the pay path.
        assertEquals(10005, screen.getIntent().getIntExtra("EntranceClass", 0));

        // Counting calls rather than setting a flag lets the wait below check that the listener
        // fired exactly once.
        int[] passed = new int[1];
        ArkClubSdkApi.getInstance().addAuthenticationListener(new ArkAuthenticationListener() {
            @Override
            public void authenticationSuccess() {
                passed[0]++;
            }

            @Override
            public void forceAuthentication() {
            }
        });
        Host.click(game, "Anti-addiction");
        // The status text is set at once, before the screen is filled in.
        assertEquals("未实名", game.result.getText().toString());
        screen = Host.next();
        assertTrue(screen instanceof ArkRealNameActivity);
        ((TextView) Host.view(screen, "ark_edit_name")).setText("张三");
        ((TextView) Host.view(screen, "ark_edit_id_card")).setText("11010119");
        Host.view(screen, "ark_btn_submit").performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        ((TextView) Host.view(screen, "ark_edit_id_card")).setText("110101199003077777");
        Host.view(screen, "ark_btn_submit").performClick();
        // The valid card goes to the server first, so the test waits for the listener before
        // checking what was stored.
        Host.waitFor(() -> passed[0] == 1);
        assertTrue(screen.isFinishing());
        assertEquals("张三", UserInfo.getRealName());
        assertEquals("110101199003077777", UserInfo.getIdCard());
        Host.click(game, "Anti-addiction");
        assertEquals("已实名", game.result.getText().toString());
        // Once the player is verified, the button opens no real-name screen.
        assertNull(Host.next());
    }
}
