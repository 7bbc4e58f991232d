/*
 * Checks that GdChannel.gameLogin, called on a bare Robolectric activity with no game activity set
 * up first, reports failure code -100103 to its listener and starts no screen.
 */
package com.sdk.arksdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.soldetix.example.Host;
import com.soldetix.init.GdChannel;
import com.soldetix.init.bean.UserInfoBean;
import com.soldetix.init.utils.LoginCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login before init: a login asked for before GdActivity.onCreate inited the SDK fails with -100103 and opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class ArkLoginBeforeInitTest {
    @Test
    public void loginBeforeInitFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the anonymous listener store a result the test can read
        // afterwards; it stays null if neither callback runs, and then the check below fails.
        String[] heard = new String[1];
        GdChannel.gameLogin(activity, new LoginCallbackListener() {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                heard[0] = "success";
            }

            @Override
            public void onFailed(int code, String msg) {
                heard[0] = code + " " + msg;
            }
        });
        // Runs queued main-looper work for 100 ms, so a callback posted rather than called at once
        // has run before the checks.
        Host.idleFor(100);
        assertEquals("-100103 登录失败", heard[0]);
        // A null from Host.next() here shows that the refused login opened no activity, not even
        // the login screen.
        assertNull(Host.next());
    }
}
