/*
 * Drives SdkFloatButton's window through its geometry rules. Positions are offsets from the screen
 * centre, and getPosInScreen and getPosInWindow convert between offsets and screen points. A drag
 * that ends in a release or a cancel snaps x to the nearer side while keeping the vertical
 * movement. Replacing the content during a snap, and setting the same content twice, must leave
 * the view inside the wrapper. A rotation changes the side and the drop area. Activity changes
 * reach performActivityChanged once always-on-top is on and the button is shown.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** ActivityWindowView's screen and window positions, the snap to the edge after a drag or its cancel, content changes, rotation, always-on-top. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowRulesTest {

    /** A touch at this raw screen point, landing on the button inside its window. */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // The local position moves to (10, 10) inside the button while the raw point stays, so a
        // raw x of 300 arrives as a local x of 10.
        event.offsetLocation(10 - rawX, 10 - rawY);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void centredWindowPositionsAndDragsSnapToTheNearerEdge() {
        GameActivity game = Host.game();
        SdkFloatButton button = new SdkFloatButton(AttachViewController.getInstance(), game);
        button.show();
        Host.idleFor(500);
        Point screen = button.getScreenSize();
        // Centre gravity: window offsets count from the screen centre, both ways.
        assertEquals(new Point(screen.x / 2 + 100, screen.y / 2 - 200), button.getPosInScreen(new Point(100, -200)));
        assertEquals(new Point(100, -200), button.getPosInWindow(new Point(screen.x / 2 + 100, screen.y / 2 - 200)));

        View window = button.getContentView();
        int width = window.getWidth();
        touch(window, MotionEvent.ACTION_DOWN, 10, screen.y / 2f);
        touch(window, MotionEvent.ACTION_MOVE, 40, screen.y / 2f);
        // The drag ends 60 pixels from the right edge, which is nearer to the right, so the window
        // snaps right.
        touch(window, MotionEvent.ACTION_MOVE, screen.x - 60, screen.y / 2f);
        touch(window, MotionEvent.ACTION_UP, screen.x - 60, screen.y / 2f);
        Host.idleFor(500);
        // The right-side offset is half of the leftover width: a 400-wide screen and a 40-wide
        // window give 180.
        assertEquals((screen.x - width) / 2, button.getPosX());
        // The vertical position is kept here so the next drag's 100-pixel drop can be checked
        // against it.
        int y = button.getPosY();
        touch(window, MotionEvent.ACTION_DOWN, screen.x - 10, 50);
        touch(window, MotionEvent.ACTION_MOVE, screen.x - 40, 50);
        touch(window, MotionEvent.ACTION_MOVE, 60, 150);
        touch(window, MotionEvent.ACTION_UP, 60, 150);
        Host.idleFor(500);
        assertEquals(-(screen.x - width) / 2, button.getPosX());
        // The snap changes only x, so the drag from y 50 to y 150 moves the window down by 100.
        assertEquals(y + 100, button.getPosY());

        touch(window, MotionEvent.ACTION_DOWN, 10, 50);
        touch(window, MotionEvent.ACTION_MOVE, 40, 50);
        touch(window, MotionEvent.ACTION_MOVE, screen.x - 60, 50);
        touch(window, MotionEvent.ACTION_CANCEL, screen.x - 60, 50); // a drag that the system cancels snaps too
        Host.idleFor(500);
        assertEquals((screen.x - width) / 2, button.getPosX());

        touch(window, MotionEvent.ACTION_DOWN, screen.x - 10, 50);
        touch(window, MotionEvent.ACTION_MOVE, screen.x - 40, 50);
        touch(window, MotionEvent.ACTION_MOVE, 60, 50);
        touch(window, MotionEvent.ACTION_UP, 60, 50);
        // Running idleFor afterwards lets the snap animation finish with no content set.
        button.setContentView(null); // while the snap runs
        Host.idleFor(500);
        View content = new View(game);
        button.setContentView(content);
        button.setContentView(content);
        // getContentView returns a wrapping ViewGroup, and the view that was set must be its first
        // child even after it was set twice.
        assertSame(content, ((ViewGroup) button.getContentView()).getChildAt(0));
    }

    @Test
    public void sidesAndTheDropAreaFollowARotation() {
        GameActivity game = Host.game();
        SdkFloatButton button = new SdkFloatButton(AttachViewController.getInstance(), game);
        DropAreaView dropArea = new DropAreaView(game);
        button.show();
        Host.idleFor(500);
        // The portrait width is kept because getScreenSize reports the landscape size after the
        // qualifier change.
        int portrait = button.getScreenSize().x;
        RuntimeEnvironment.setQualifiers("+land");
        try {
            Point screen = button.getScreenSize();
            // In screen points this puts the window at portrait/2 + 1, which is 201 for a 400-wide
            // portrait screen: past the old middle of 200 but short of a landscape middle such as
            // 400.
            button.setPos(portrait / 2 + 1 - screen.x / 2, button.getPosY()); // right of the old middle, left of the new
            assertEquals(Gravity.LEFT, button.currentSide());
            Rect area = dropArea.getAreaRect();
            // The area is centred across the new width (left plus right equals the width) and
            // reaches down to the new bottom.
            assertEquals(screen.x, area.left + area.right);
            assertEquals(screen.y, area.bottom);
        } finally {
            RuntimeEnvironment.setQualifiers("+port"); // the screen-size helper keeps the first test's application
        }
    }

    @Test
    public void alwaysOnTopSwitchedOnWhileShownFollowsActivities() {
        GameActivity game = Host.game();
        List<Activity> changes = new ArrayList<>();
        // The anonymous subclass only records each new top activity, so the test can count the
        // calls.
        SdkFloatButton button = new SdkFloatButton(AttachViewController.getInstance(), game) {
            @Override
            protected void performActivityChanged(Activity oldTopActivity, Activity newTopActivity) {
                changes.add(newTopActivity);
            }
        };
        button.show();
        button.setAlwaysTopOnActivity(true);
        // Starting any activity while the flag is on and the button is shown counts as one change.
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, changes.size());

        button.setAlwaysTopOnActivity(false);
        button.hide(true);
        // The flag is set while the button is hidden, and it must still take effect when show
        // runs, which the second count checks.
        button.setAlwaysTopOnActivity(true);
        button.show();
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(2, changes.size());
    }
}
