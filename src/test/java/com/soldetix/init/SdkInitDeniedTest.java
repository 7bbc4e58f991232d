package com.soldetix.init;

import static org.junit.Assert.assertTrue;

import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SDK init on a first run where the player denies the SDK's permissions: init completes all the same. */
@RunWith(RobolectricTestRunner.class)
public class SdkInitDeniedTest {
    @Test
    public void firstRunDeniedStillInits() {
        GameActivity game = Host.firstRun();
        Host.answerPermissions(false);
        Host.click(game, "Login");
        assertTrue(game.result.getText().toString(), Host.waitNext() instanceof ArkAccountLoginActivity);
    }
}
