/*
 * Sets ArkApiServer.flagCode to 1, registers account forced001 through ArkStandIn, and waits until
 * ArkConfig.flagCode is 1. Logging in must then call forceAuthentication once and open
 * ArkRealNameActivity with EntranceClass 10005.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Real name's forced entry: with the server's flagCode 1 an unverified login goes straight to the real-name screen. */
@RunWith(RobolectricTestRunner.class)
public class ArkForcedRealNameTest {
    @Test
    public void forcedFlagOpensTheRealNameScreenAtLogin() {
        ArkApiServer.flagCode = 1;
        ArkStandIn.register("forced001", "13800000081", false);
        GameActivity game = Host.game();
        // Logging in before ArkConfig has taken up flagCode 1 would test a login without the
        // forced flag.
        Host.waitFor(() -> ArkConfig.flagCode == 1);
        // A one-element array lets the anonymous listener count calls, since a captured local int
        // cannot be incremented.
        int[] forced = new int[1];
        ArkClubSdkApi.getInstance().addAuthenticationListener(new ArkAuthenticationListener() {
            @Override
            public void authenticationSuccess() {
            }

            @Override
            public void forceAuthentication() {
                forced[0]++;
            }
        });
        Host.login(game, "forced001", "secret001");
        // Exactly one call: zero or two both fail.
        assertEquals(1, forced[0]);
        Activity screen = Host.next();
        assertTrue(screen instanceof ArkRealNameActivity);
        // The default of 0 makes a missing EntranceClass extra fail this check.
        assertEquals(10005, screen.getIntent().getIntExtra("EntranceClass", 0));
    }
}
