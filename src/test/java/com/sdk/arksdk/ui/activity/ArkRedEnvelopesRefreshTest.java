/*
 * Opens the red-envelopes screen for a role at level 10, reports level 30 and binds the role so
 * the server learns the new level, then checks that row 1 keeps its old label until a
 * pull-to-refresh reloads the list. The pull is built from raw touch events sent to the
 * SwipeRefreshLayout. The spinner's slide-in animation is then finished through reflection, after
 * which the reload runs and the layout stops refreshing.
 */
package com.sdk.arksdk.ui.activity;

import static com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest.tap;
import static com.sdk.arksdk.ui.activity.ArkRedEnvelopesActivityTest.rowButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.sdk.arkserver.ArkApiServer;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Pull to refresh reloads the gift list: a role that levelled up meanwhile gets its row claimable. */
@RunWith(RobolectricTestRunner.class)
public class ArkRedEnvelopesRefreshTest {
    @BeforeClass
    public static void server() {
        // Starts the local API server once for the class, before any screen sends a request.
        ArkApiServer.start();
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // The x of 100 is fixed because only the vertical distance counts for a pull; down time
        // and event time are both now.
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void pullToRefreshReloadsTheGiftList() throws Exception {
        GameActivity game = Host.game();
        Activity red = ArkRedEnvelopesActivityTest.openRedEnvelopes(game, "redrule01", "13700000002", "10");
        assertEquals("未完成", rowButton(red, 1).getText().toString());
        ArkRedEnvelopesActivityTest.reportLevel(game, "30");
        rowButton(red, 0).performClick(); // binding the role sends its new level too
        tap(red, "ark_btn_bind_sure");
        Host.waitFor(() -> "角色绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Binding alone does not reload the list, so row 1 still shows the label it had at level
        // 10.
        assertEquals("未完成", rowButton(red, 1).getText().toString());
        SwipeRefreshLayout swipe = Host.view(red, "ark_swipe");
        touch(swipe, MotionEvent.ACTION_DOWN, 20);
        // Ten moves of 40 pixels take the pull from y 20 to 400, and the assertion after the
        // release shows this passes the layout's refresh threshold.
        for (int y = 40; y <= 400; y += 40) {
            touch(swipe, MotionEvent.ACTION_MOVE, y);
        }
        touch(swipe, MotionEvent.ACTION_UP, 400);
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames, so the spinner's slide-in animation is ended by hand.
        Field spinnerEnd = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        spinnerEnd.setAccessible(true);
        ((Animation.AnimationListener) spinnerEnd.get(swipe)).onAnimationEnd(null);
        // Polls until the reloaded list shows row 1 as claimable, or fails after waitFor's time
        // limit.
        Host.waitFor(() -> "可领取".equals(rowButton(red, 1).getText().toString()));
        assertFalse(swipe.isRefreshing());
    }
}
