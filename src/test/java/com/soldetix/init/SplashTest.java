/*
 * Builds SplashActivity and advances time with Host.idleFor to check its image, its landscape
 * orientation and when it hands off. Nothing may start before 2000 ms; at 2000 ms the splash
 * finishes and starts GameActivity. The second test sets the static GdInit.mainActivity to empty
 * and expects the splash to finish without starting anything.
 */
package com.soldetix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;
import com.soldetix.init.csmaster.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splash: the launcher shows bg_master_splash_land for 2 s, then opens meta-data mainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashShowsTwoSecondsThenOpensTheGame() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = Host.view(splash, "iv_splash");
        // getIdentifier gives 0 when no such drawable exists, and the next assertion then fails.
        int bg = splash.getResources().getIdentifier("bg_master_splash_land", "drawable", splash.getPackageName());
        // The drawable must be a BitmapDrawable, and Robolectric's shadow bitmap records the
        // resource id it was decoded from.
        assertEquals(bg, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, splash.getRequestedOrientation());

        // 1800 ms is 200 ms short of the 2 s delay. peekNextStartedActivity looks at the queue
        // without consuming it, so the later getNextStartedActivity still sees the intent.
        Host.idleFor(1800);
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // Adding 200 ms makes 1800 + 200 = 2000 ms, the moment the splash must finish and queue
        // GameActivity.
        Host.idleFor(200);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashWithoutMainActivityOnlyFinishes() {
        // With mainActivity empty, the full 2000 ms still ends the splash, but no intent may be
        // queued.
        GdInit.mainActivity = "";
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idleFor(2000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
