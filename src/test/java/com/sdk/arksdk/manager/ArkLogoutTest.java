/*
 * Logs in, logs out from the game, then logs in again from the reopened login screen. After the
 * logout it checks the result text, the cleared token, the hidden float view and the new login
 * screen. A wrapper placed in front of the listener held in ArkCallbackManager's private
 * loginListener field records each login type and forwards every call to that listener, so the
 * game still hears both logins. The last check expects the start-up type for the first login and
 * the switch-account type for the second.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.storage.UserInfo;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Logout clears the user, hides the float, tells the game -1000103 and reopens login; the next login is a switch. */
@RunWith(RobolectricTestRunner.class)
public class ArkLogoutTest {
    @Test
    public void logoutThenTheNextLoginIsASwitch() throws Exception {
        ArkStandIn.register("logout0001", "13800000051", true);
        GameActivity game = Host.game();
        // CSMasterSDK's login listener stays in place; this one in front of it records the login type
        Field field = ArkCallbackManager.class.getDeclaredField("loginListener");
        field.setAccessible(true);
        ArkLoginListener csMaster = (ArkLoginListener) field.get(ArkCallbackManager.getInstance());
        List<Integer> types = new ArrayList<>();
        ArkClubSdkApi.getInstance().addLoginListener(new ArkLoginListener() {
            @Override
            public void loginSuccess(ArkLoginUserInfo info, int type) {
                types.add(type);
                // Forwarding keeps the game's own handling, which sets the result text checked
                // later.
                csMaster.loginSuccess(info, type);
            }

            @Override
            public void loginError(String msg, int type) {
                csMaster.loginError(msg, type);
            }
        });
        Host.login(game, "logout0001", "secret001");
        // The float view must be showing after login; that gives the later check that logout hides
        // it something to compare against.
        assertTrue(AttachViewController.getInstance().isFloatShow());

        Host.click(game, "Logout");
        assertEquals("已登出 -1000103 用户失效", game.result.getText().toString());
        assertEquals("", UserInfo.getToken());
        assertFalse(AttachViewController.getInstance().isFloatShow());
        // Logout opens the login screen again without the game asking for it.
        Activity screen = Host.next();
        assertTrue(screen instanceof ArkAccountLoginActivity);

        ((TextView) Host.view(screen, "ark_edit_account")).setText("logout0001");
        ((TextView) Host.view(screen, "ark_edit_password")).setText("secret001");
        Host.view(screen, "ark_btn_login").performClick();
        // The second login waits on the server, so the test polls the game's text rather than
        // asserting at once.
        Host.waitFor(() -> game.result.getText().toString().startsWith("登录成功"));
        assertEquals("登录成功 token=" + UserInfo.getToken(), game.result.getText().toString());
        // The list must hold exactly two codes in this order; building the string from the enum
        // keeps the check tied to their values.
        assertEquals("[" + ArkLoginCodeEnum.UserStartUpLogin.getCode() + ", " + ArkLoginCodeEnum.UserSwitchAccountLogin.getCode() + "]",
                types.toString());
    }
}
