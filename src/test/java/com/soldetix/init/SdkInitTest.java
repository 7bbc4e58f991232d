/*
 * Checks under Robolectric that a first run with the permissions allowed lets a login through, and
 * that the GdActivity lifecycle calls show and hide the float button. It also checks that
 * GdChannel points at the csmaster Init class, whose onKeyDown takes only the back key. The
 * ArkApiServer is started once, before any test method in the class runs.
 */
package com.soldetix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** SDK init and lifecycle: GdActivity.onCreate inits the SDK, GdActivity.* reach ArkClubSdkApi. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    /**
     * Runs once for the whole class, before either test method.
     */
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    @Test
    public void firstRunAllowedInitLetsLoginThroughAndLifecycleMovesTheFloatButton() {
        GameActivity game = Host.firstRun();
        Host.answerPermissions(true);
        Host.login(game, "lifecycle01", "secret001");
        // before initSuccess CSMasterSDK refuses login with -100103
        assertTrue(game.result.getText().toString(), game.result.getText().toString().startsWith("登录成功"));
        // The float button is read through its singleton, so the lifecycle calls below, which get
        // only the activity, must act on this same instance.
        AttachViewController floatView = AttachViewController.getInstance();
        // The calls alternate show and hide: resume, then pause, then start, then stop. A call
        // that left the state unchanged therefore fails its own assertion, not a later one.
        GdActivity.onResume(game);
        assertTrue(floatView.isFloatShow());
        GdActivity.onPause(game);
        assertFalse(floatView.isFloatShow());
        GdActivity.onStart(game);
        assertTrue(floatView.isFloatShow());
        GdActivity.onStop(game);
        assertFalse(floatView.isFloatShow());
    }

    @Test
    public void channelClassComesFromChannelNameAndVersion() {
        GameActivity game = Host.game();
        // className is read by reflection with ReflectionHelpers rather than through an accessor.
        assertEquals("com.soldetix.init.csmaster.Init", ReflectionHelpers.getStaticField(GdChannel.class, "className"));
        // the csmaster channel takes the back key for its quit flow, and leaves other keys to the game
        assertTrue(GdActivity.onKeyDown(game, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyDown returning false means the key is not consumed, so the game still receives
        // volume up.
        assertFalse(GdActivity.onKeyDown(game, KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
