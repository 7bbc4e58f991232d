/*
 * Walks one new account's binding screen through its rules. The checks are, in order: a short
 * phone, a short code and a phone not starting with 1 are each refused by toast; a sent code
 * starts the 60-second countdown on the get-code view; a wrong six-digit code keeps the screen
 * open; and the login link opens the account login screen.
 */
package com.sdk.arksdk.ui.activity;

import static com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest.tap;
import static com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sdk.arkserver.ArkApiServer;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The binding screen's rules: phone and code checks, the 60 s countdown, a wrong code, the login link. */
@RunWith(RobolectricTestRunner.class)
public class ArkBindingMobileChecksTest {
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    @Test
    public void phoneAndCodeChecksCountdownWrongCodeAndLoginLink() {
        GameActivity game = Host.game();
        Host.login(game, "bindrule01", "secret001");
        Activity bind = Host.next();
        TextView getCode = Host.view(bind, "ark_tv_get_code");

        // Ten digits, one fewer than the eleven-digit numbers used elsewhere, so get-code is
        // refused before any request is made.
        type(bind, "ark_edit_mobile", "1380000000");
        tap(bind, "ark_tv_get_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, "ark_edit_mobile", "13800000002");
        // With a valid phone, a three-digit code is refused when binding; the next step uses a
        // six-digit code with a phone starting with 2, to show that the phone is checked there
        // too.
        type(bind, "ark_edit_code", "123");
        tap(bind, "ark_btn_binding");
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        type(bind, "ark_edit_mobile", "23800000002");
        type(bind, "ark_edit_code", "123456");
        tap(bind, "ark_btn_binding");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(bind, "ark_edit_mobile", "13800000002");
        // None of the refused taps opened another screen.
        assertNull(Host.next());

        tap(bind, "ark_tv_get_code");
        Host.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // One second into the countdown the view reads 59s and is disabled; after the remaining 59
        // seconds it shows its label again and can be tapped.
        Host.idleFor(1000);
        assertEquals("59s", getCode.getText().toString());
        assertFalse(getCode.isEnabled());
        Host.idleFor(59000);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        String code = ArkApiServer.lastCode("13800000002");
        // Types a six-digit code that differs from the one sent: normally 999999, but if the
        // server sent 999999, then 999998 is typed.
        type(bind, "ark_edit_code", code.equals("999999") ? "999998" : "999999");
        tap(bind, "ark_btn_binding");
        Host.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Host.next());
        assertFalse(bind.isFinishing());

        // The binding screen is still open, so its login link can be tapped; arl_ll_login is the
        // view id as written.
        tap(bind, "arl_ll_login");
        assertEquals(ArkAccountLoginActivity.class, Host.next().getClass());
    }
}
