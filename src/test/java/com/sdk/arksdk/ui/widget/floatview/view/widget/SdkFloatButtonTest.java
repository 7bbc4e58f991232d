/*
 * Logs a player in on the game and finds the window the SDK added over the game. It checks that
 * the float button starts fully opaque, then fades to 0.6 alpha with the half-hidden logo. Its
 * first tap opens the real-name screen and, once that is passed, the user centre. A second tap
 * made more than a second later goes straight to the user centre.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.activity.ArkUserActivity;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Floating button: after a login the float button sits on the game, half-hides after 3 s, its tap opens the user centre. */
@RunWith(RobolectricTestRunner.class)
public class SdkFloatButtonTest {
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    /** The window the SDK added over this activity (its own decor's context is not the activity). */
    static ViewGroup floatWindowOn(Activity activity) {
        // Walks every root view the process has added and picks the one whose context is this
        // activity, or returns null when none matches.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root.getContext() == activity) return (ViewGroup) root;
        }
        return null;
    }

    @Test
    public void floatButtonOnTheGameHalfHidesAndOpensRealNameThenUserCentre() {
        GameActivity game = Host.game();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(game); // on a device the login screen pauses the game; Host does not
        Host.login(game, "floatuser01", "secret001");
        // The button is checked only after the game has resumed, as it would be on a device after
        // the login screen closes.
        host.callActivityOnResume(game);

        ViewGroup window = floatWindowOn(game);
        assertNotNull(window);
        // The window's first child is the button, and the button's first child is its logo image.
        ViewGroup button = (ViewGroup) window.getChildAt(0);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(1f, button.getAlpha(), 0.01);
        // waitFor polls in real time for up to 10 s, so the fade must start within that time.
        Host.waitFor(() -> button.getAlpha() < 1f);
        assertEquals(0.6f, button.getAlpha(), 0.01);
        ImageView logo = (ImageView) button.getChildAt(0);
        assertEquals(game.getResources().getIdentifier("logo_float_half", "drawable", game.getPackageName()),
                shadowOf(logo.getDrawable()).getCreatedFromResId());

        button.performClick();
        // The time of the tap is kept so the second tap can be made after the ignore window.
        long tapped = System.currentTimeMillis();
        Activity realName = Host.next();
        assertEquals(ArkRealNameActivity.class, realName.getClass());
        assertEquals(10003, realName.getIntent().getIntExtra("EntranceClass", 0));
        ArkBindingMobileActivityTest.passRealName(realName);
        assertEquals(ArkUserActivity.class, Host.next().getClass());

        // Waiting 1200 ms gives a margin over the 1-second window in which taps are ignored.
        Host.waitFor(() -> System.currentTimeMillis() - tapped > 1200); // taps within 1 s are ignored
        button.performClick();
        assertEquals(ArkUserActivity.class, Host.next().getClass());
    }
}
