package com.sdk.arksdk.ui.widget.floatview.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ActivityWindowView's screen and window positions, the drag's snap to the edge, DropAreaView's area. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowRulesTest {

    /** A touch at this raw screen point, landing on the button inside its window. */
    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(10 - rawX, 10 - rawY);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void centredWindowPositionsAndDragSnapsToTheNearerEdge() {
        GameActivity game = Host.game();
        SdkFloatButton button = new SdkFloatButton(AttachViewController.getInstance(), game);
        button.show();
        Host.idleFor(500);
        Point screen = button.getScreenSize();
        // Centre gravity: window offsets count from the screen centre, both ways.
        assertEquals(new Point(screen.x / 2 + 100, screen.y / 2 - 200), button.getPosInScreen(new Point(100, -200)));
        assertEquals(new Point(100, -200), button.getPosInWindow(new Point(screen.x / 2 + 100, screen.y / 2 - 200)));
        assertEquals(button.getPosInScreen(button.getRelativePos()), button.getAbsolutePos());

        View window = button.getContentView();
        int width = window.getWidth();
        touch(window, MotionEvent.ACTION_DOWN, 10, screen.y / 2f);
        touch(window, MotionEvent.ACTION_MOVE, 40, screen.y / 2f);
        touch(window, MotionEvent.ACTION_MOVE, screen.x - 60, screen.y / 2f);
        touch(window, MotionEvent.ACTION_UP, screen.x - 60, screen.y / 2f);
        Host.idleFor(500);
        assertEquals((screen.x - width) / 2, button.getPosX());
        int y = button.getPosY();
        touch(window, MotionEvent.ACTION_DOWN, screen.x - 10, 50);
        touch(window, MotionEvent.ACTION_MOVE, screen.x - 40, 50);
        touch(window, MotionEvent.ACTION_MOVE, 60, 150);
        touch(window, MotionEvent.ACTION_UP, 60, 150);
        Host.idleFor(500);
        assertEquals(-(screen.x - width) / 2, button.getPosX());
        assertEquals(y + 100, button.getPosY());
    }

    @Test
    public void dropAreaIsTheBottomCentredRectangle() {
        GameActivity game = Host.game();
        DropAreaView drop = new DropAreaView(game);
        int w = game.getResources().getDisplayMetrics().widthPixels;
        int h = game.getResources().getDisplayMetrics().heightPixels;
        int areaW = SizeUtils.dp2px(200);
        int areaH = SizeUtils.dp2px(88);
        assertEquals(new Rect((w - areaW) / 2, h - areaH, w - (w - areaW) / 2, h), drop.getAreaRect());
        assertTrue(drop.pointInView(w / 2f, h - 1));
        assertFalse(drop.pointInView(w / 2f, h - areaH - 1));
        assertFalse(drop.pointInView((w - areaW) / 2f - 1, h - 1));
    }
}
