/*
 * Creates a verified player with a bound mobile and opens the user centre the same way a tap on
 * the float button does. It checks the masked mobile, the QQ number and the red-envelopes entry.
 * It then checks that each button starts its own screen and that destroying the activity clears
 * the static instance field.
 */
package com.sdk.arksdk.ui.activity;

import static com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User centre: the user centre of a verified player with a bound mobile. */
@RunWith(RobolectricTestRunner.class)
public class ArkUserActivityTest {
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    @Test
    public void userCentreShowsMaskedMobileQqBadgeAndSwitchesAccount() {
        GameActivity game = Host.game();
        ArkBindingMobileActivityTest.newVerifiedPlayer(game, "centreuser01", "13912345678");
        ArkSdkManager.getInstance().openUserCenter(); // what the float button's tap calls
        Activity user = Host.next();
        assertEquals(ArkUserActivity.class, user.getClass());
        // The digits 4 to 7 become asterisks, so "13912345678" shows as "139****5678".
        assertEquals("139****5678", ((TextView) Host.view(user, "ark_tv_mobile")).getText().toString());
        assertEquals("800012345", ((TextView) Host.view(user, "ark_tv_qq")).getText().toString());
        assertEquals(View.VISIBLE, Host.view(user, "ark_red").getVisibility());

        tap(user, "ark_red");
        // Each tap is checked straight away with Host.next, which takes the started intent off the
        // queue, so the check after the next tap sees only that tap's intent.
        assertEquals(ArkRedEnvelopesActivity.class, Host.next().getClass());
        tap(user, "ark_btn_switch_account");
        assertEquals(ArkAccountLoginActivity.class, Host.next().getClass());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(user);
        // onDestroy must set the static instance back to null, so no destroyed screen is left
        // referenced.
        assertNull(ArkUserActivity.instance);
    }
}
