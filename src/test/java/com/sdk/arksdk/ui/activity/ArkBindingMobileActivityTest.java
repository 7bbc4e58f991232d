/*
 * Holds helpers for the binding and real-name flows, which other test classes reuse, and one test.
 * In that test a new account goes from login to the binding screen, binds a phone and lands on the
 * real-name screen. newPlayerWithMobile has to come before passRealName, because it returns the
 * real-name screen that passRealName fills in.
 */
package com.sdk.arksdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.utils.storage.UserInfo;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bind mobile: a new account gets the binding screen; its checks, countdown, bind and login link. */
@RunWith(RobolectricTestRunner.class)
public class ArkBindingMobileActivityTest {
    /**
     * Starting the server once for the class means every test here can reach the Ark endpoints.
     */
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    public static void type(Activity screen, String id, String text) {
        ((TextView) Host.view(screen, id)).setText(text);
    }

    public static void tap(Activity screen, String id) {
        Host.view(screen, id).performClick();
    }

    /** Logs a new account in, binds the phone through the binding screen; returns the real-name screen. */
    public static Activity newPlayerWithMobile(GameActivity game, String account, String phone) {
        // This account was never registered through ArkStandIn, so after login the SDK opens the
        // binding screen next.
        Host.login(game, account, "secret001");
        Activity bind = Host.next();
        assertEquals(ArkBindingMobileActivity.class, bind.getClass());
        type(bind, "ark_edit_mobile", phone);
        tap(bind, "ark_tv_get_code");
        // The code is sent in the background; waiting until the server holds one for this phone
        // keeps the next step from typing null.
        Host.waitFor(() -> ArkApiServer.lastCode(phone) != null);
        type(bind, "ark_edit_code", ArkApiServer.lastCode(phone));
        tap(bind, "ark_btn_binding");
        // Binding completes only after the server answers, so waitNext is used to wait for the
        // next screen to start.
        Activity realName = Host.waitNext();
        assertEquals(ArkRealNameActivity.class, realName.getClass());
        assertTrue(bind.isFinishing());
        return realName;
    }

    /** Also passes the real-name screen (name and ID card). */
    public static void newVerifiedPlayer(GameActivity game, String account, String phone) {
        passRealName(newPlayerWithMobile(game, account, phone));
    }

    public static void passRealName(Activity realName) {
        type(realName, "ark_edit_name", "张三");
        type(realName, "ark_edit_id_card", "11010519491231002X");
        tap(realName, "ark_btn_submit");
        // Returns only once the real-name screen is finishing, so the caller can go straight on to
        // the next screen.
        Host.waitFor(realName::isFinishing);
    }

    @Test
    public void newAccountBindsItsMobileAndGoesToRealName() {
        newPlayerWithMobile(Host.game(), "binduser01", "13800000001");
        // After binding, the bound number is also kept locally in UserInfo.
        assertEquals("13800000001", UserInfo.getMobile());
    }
}
