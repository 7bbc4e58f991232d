/*
 * Drives a full login from the example game through the Ark account login screen against
 * ArkApiServer. It then checks that the screen is finishing, a token is stored, and the game's
 * result text shows that token.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.utils.storage.UserInfo;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login: the game's Login, the Ark login screen, the server, and the game's listener with the user. */
@RunWith(RobolectricTestRunner.class)
public class ArkLoginTest {
    @Test
    public void loginReachesTheGameWithTheUser() {
        // The server is started before the game is built, so the SDK's requests have somewhere to
        // go.
        ArkApiServer.start();
        GameActivity game = Host.game();
        Activity screen = Host.login(game, "loginuser01", "secret001");
        assertTrue(screen instanceof ArkAccountLoginActivity);
        assertTrue(screen.isFinishing());
        assertTrue(UserInfo.getToken().length() > 0);
        // The expected text is built from the same stored token, so this passes only if the game
        // was handed the token the SDK kept.
        assertEquals("登录成功 token=" + UserInfo.getToken(), game.result.getText().toString());
    }
}
