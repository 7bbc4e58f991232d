/*
 * Checks login's error path: a wrong password leaves the login screen open with the server's
 * message as a toast, the game's text shows -100103, and no token is stored.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.sdk.arksdk.utils.storage.UserInfo;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login's error path: a wrong password keeps the login screen with the server's message; the game hears a failure. */
@RunWith(RobolectricTestRunner.class)
public class ArkLoginWrongPasswordTest {
    @Test
    public void wrongPassword() {
        // ArkStandIn creates the account with password secret001, so the secret002 typed below is
        // refused by the server.
        ArkStandIn.register("wrongpw001", null, false);
        GameActivity game = Host.game();
        Activity screen = Host.login(game, "wrongpw001", "secret002");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The expected text ends with a space after the code, and the comparison is exact, so that
        // space must be kept.
        assertEquals("登录失败 -100103 ", game.result.getText().toString());
        assertEquals("", UserInfo.getToken());
    }
}
