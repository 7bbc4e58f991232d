/*
 * Manages one content view as a window added through a WindowManager, tracks whether it is
 * attached, and lets subclasses build the view and react to show, hide, move and top-activity
 * changes. Showing goes through innerShow, which builds or reuses the view, adjusts the layout
 * params, adds the window and retries once after a failed add. showOnTopActivity polls on the UI
 * handler when no top activity exists yet. Hiding removes the window or cancels a pending poll,
 * and drops the activity listener. Position helpers read the window params and convert between
 * gravity-relative offsets and screen coordinates using the display size.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.LogUtils;
import com.sdk.arksdk.ui.widget.floatview.looper.UIHandler;
import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;
import com.sdk.arksdk.ui.widget.floatview.util.base.Check;
import com.sdk.arksdk.utils.SensorServiceProvider;

import java.lang.reflect.Field;

/**
 * 支持在activity上显示的windowView，所有wmView都可继承
 */
public abstract class ActivityWindowView {
    protected View attachView;
    /**
     * Number of polling runs made by the current showViewTask; reset to 0 by each
     * showOnTopActivity call that has to poll.
     */
    private int taskCycleTimes;
    /**
     * True until the view is added and again after removal; innerShow rebuilds the content view
     * while this is false, and reuses a kept view while it is true.
     */
    private boolean isViewDetached = true;
    /**
     * Pending polling runnable from showOnTopActivity; innerHide cancels it when the view is not
     * attached, and a successful poll clears it.
     */
    private Runnable showViewTask;
    /**
     * Non-null only while registered with ActivityDetector; the null check in
     * registerActivityChangedListener prevents a second registration.
     */
    private ActivityDetector.ActivityChangedListener activityChangedListener;
    private boolean isAlwaysTopOnActivity = false;
    private boolean isAttached = false;
    public View getContentView() {
        return attachView;
    }

    public Context getContext() {
        return attachView != null ? attachView.getContext() : null;
    }

    /**
     * Turning the flag on registers the listener only when already attached; otherwise innerShow
     * registers it on the next show. Turning it off unregisters at once.
     */
    public void setAlwaysTopOnActivity(boolean alwaysTopOnActivity) {
        if (alwaysTopOnActivity == isAlwaysTopOnActivity)
            return;

        if (alwaysTopOnActivity && isAttached) {
            registerActivityChangedListener();
        } else if (!alwaysTopOnActivity) {
            unregisterActivityChangedListener();
        }

        isAlwaysTopOnActivity = alwaysTopOnActivity;
    }

    public boolean alwaysTopOnActivity() {
        return isAlwaysTopOnActivity;
    }

    public boolean isAttached() {
        return isAttached;
    }

    /**
     * xy must hold at least two ints. A view at screen (100, 200) measuring 50x30 yields (125,
     * 215).
     */
    public void getCenterPosOnScreen(int[] xy) {
        if (attachView == null) {
            Check.d(false);
            return;
        }
        attachView.getLocationOnScreen(xy);
        xy[0] += attachView.getWidth() / 2;
        xy[1] += attachView.getHeight() / 2;
    }

    public int getPosX() {
        if (attachView == null || attachView.getLayoutParams() == null)
            return 0;
        // The cast relies on the params being WindowManager.LayoutParams, as they are once
        // innerShow has added the view.
        return ((WindowManager.LayoutParams) attachView.getLayoutParams()).x;
    }

    public int getPosY() {
        if (attachView == null || attachView.getLayoutParams() == null)
            return 0;
        return ((WindowManager.LayoutParams) attachView.getLayoutParams()).y;
    }

    public int getGravity() {
        if (attachView == null || attachView.getLayoutParams() == null)
            return Gravity.TOP | Gravity.LEFT;
        return ((WindowManager.LayoutParams) attachView.getLayoutParams()).gravity;
    }

    /**
     * Below HONEYCOMB_MR2 the display size comes from the older width and height getters.
     */
    @SuppressLint("NewApi")
    public Point getScreenSize() {
        Point point = new Point();
        // The display is read from the same window manager that addView and updateViewLayout use.
        WindowManager wm = getAttachedWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(point);
        } else {
            point.set(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
        }
        return point;
    }

    /**
     * 获取相对于左上角原点的在屏幕中的位置
     */
    public Point getAbsolutePos() {
        return getPosInScreen(getRelativePos());
    }

    /**
     * 相对于中心原点的在屏幕中的位置
     */
    public Point getRelativePos() {
        return new Point(getPosX(), getPosY());
    }

    /**
     * Inverse of getPosInScreen. A gravity with both the LEFT and TOP bits returns the same Point;
     * otherwise both axes are converted: a RIGHT or BOTTOM axis measures from the far edge, and
     * any other axis from the screen centre. With CENTER on 1080x1920, screen point (640, 1000)
     * becomes (100, 40).
     */
    protected Point getPosInWindow(Point point) {
        Point ret = point;
        int gravity = getGravity();
        if ((gravity & Gravity.LEFT) != Gravity.LEFT || (gravity & Gravity.TOP) != Gravity.TOP) {
            Point screen = getScreenSize();
            int posX = (gravity & Gravity.RIGHT) == Gravity.RIGHT ? (screen.x - point.x) : (point.x - screen.x / 2);
            int posY = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? (screen.y - point.y) : (point.y - screen.y / 2);
            ret = new Point();
            ret.set(posX, posY);
        }
        return ret;
    }

    /**
     * With CENTER on 1080x1920, offset (100, 40) becomes screen point (540+100, 960+40) = (640,
     * 1000); with RIGHT|BOTTOM, (100, 40) becomes (980, 1880).
     */
    protected Point getPosInScreen(Point point) {
        Point ret = point;
        int gravity = getGravity();
        if ((gravity & Gravity.LEFT) != Gravity.LEFT || (gravity & Gravity.TOP) != Gravity.TOP) {
            ret = new Point();
            Point screen = getScreenSize();
            int posX = (gravity & Gravity.RIGHT) == Gravity.RIGHT ? (screen.x - point.x) : (screen.x / 2 + point.x);
            int posY = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? (screen.y - point.y) : (screen.y / 2 + point.y);
            ret.set(posX, posY);
        }
        return ret;
    }

    /**
     * Any exception from the checked setPos, including one from updateViewLayout, is printed and
     * swallowed here.
     */
    protected void setPos(int x, int y) {
        try {
            setPos(x, y, true);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void setPos(int x, int y, boolean checkAttached) {
        if (checkAttached && !isAttached())
            return;

        if (attachView == null || attachView.getLayoutParams() == null)
            return;

        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) attachView.getLayoutParams();
        // The window is updated and onUpdatePos fires only when a coordinate actually changes, so
        // repeated calls with the same point do nothing.
        if (lp.x != x || lp.y != y) {
            lp.x = x;
            lp.y = y;
            getAttachedWindowManager().updateViewLayout(attachView, lp);
            onUpdatePos(x, y, lp.gravity);
        }
    }

    /**
     * Uses the Activity's own window manager when the view was built with an Activity context. A
     * null view, a non-Activity context or a Throwable falls back to the SensorServiceProvider
     * window manager.
     */
    protected WindowManager getAttachedWindowManager() {
        WindowManager windowManager = null;
        if (attachView != null){
            try {
                Context context = attachView.getContext();
                if (context instanceof Activity) {
                    windowManager = ((Activity) context).getWindowManager();
                } else {
                    windowManager = SensorServiceProvider.getWindowManager();
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }
        if (windowManager == null) {
            windowManager = SensorServiceProvider.getWindowManager();
        } else {
            Log.i("windowManager_02:", windowManager.toString());
        }

        return windowManager;
    }

    /**
     * Defaults: an application window that takes no focus and is not touch-modal, so touches
     * outside it reach the windows behind. It is sized to its content and takes the orientation of
     * the activity beneath it.
     */
    protected WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        return lp;
    }

    protected void onShown() {
    }

    protected void onHide() {
    }

    protected void onUpdatePos(int x, int y, int gravity) {
    }

    /**
     * restoreVisibility asks the subclass to carry over the old view's visibility; innerShow
     * passes it through unchanged.
     */
    protected abstract View generateContentView(Context context, boolean restoreVisibility);

    protected void onReAttach(Activity newTopActivity) {
        // do nothing
    }

    protected void onEnterHome() {
        // do nothing
    }

    protected void onEnterInner() {
        // do nothing
    }

    protected void onEnterOther(String oldTopActivityName, String newTopActivityName) {
        // do nothing
    }

    protected void setContentView(View contentView) {
        this.attachView = contentView;
    }

    protected Activity getTopActivity() {
        return ActivityDetector.getTopActivityByReflection();
    }

    protected void performActivityChanged(Activity oldTopActivity, Activity newTopActivity) {
    }

    /**
     * True only when the view's context is an Activity whose window has FLAG_FULLSCREEN; innerShow
     * copies that flag onto the new window.
     */
    private boolean isHostFullScreen() {
        Context c = getContext();
        if (c instanceof Activity) {
            return (((Activity) c).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        }
        return false;
    }

    private void registerActivityChangedListener() {
        if (activityChangedListener == null) {
            // Only onChanged is forwarded, to performActivityChanged; the destroy, pause and
            // foreground callbacks are ignored.
            activityChangedListener = new ActivityDetector.ActivityChangedListener() {
                @Override
                public void onChanged(Activity oldTopActivity, Activity newTopActivity) {
                    performActivityChanged(oldTopActivity, newTopActivity);
                }

                @Override
                public void onDestroy(Activity topActivity) {

                }

                @Override
                public void onPaused(Activity topActivity) {

                }

                @Override
                public void onForegroundChanged(boolean foreground, Activity topActivity) {

                }
            };
            ActivityDetector.getInstance().registerActivityChangedListener(activityChangedListener);
        }
    }

    private void unregisterActivityChangedListener() {
        if (activityChangedListener != null) {
            ActivityDetector.getInstance().unregisterActivityChangedListener(activityChangedListener);
            activityChangedListener = null;
        }
    }

    public boolean hide() {
        return hide(false);
    }

    public boolean hide(boolean immediate) {
        return innerHide(immediate, false);
    }

    /**
     * reInner true skips unregistering the listener and onHide. When not attached, it cancels any
     * pending poll from showOnTopActivity and returns false either way.
     */
    private boolean innerHide(boolean immediate, boolean reInner) {
        if (isAttached()) {
            WindowManager windowManager = getAttachedWindowManager();
            if (windowManager != null) {
                if (immediate) {
                    try {
                        LogUtils.d("浮点隐藏了："+attachView);
                        // If the immediate removal throws, the view is dropped, so the next
                        // innerShow builds a fresh one.
                        windowManager.removeViewImmediate(attachView);
                    } catch (Exception e) {
                        e.printStackTrace();
                        attachView = null;
                    }
                } else {
                    windowManager.removeView(attachView);
                }
                // Marking the view detached lets innerShow re-add the same view object instead of
                // rebuilding it.
                isViewDetached = true;
            }
            if (!reInner) {
                if (alwaysTopOnActivity()) {
                    unregisterActivityChangedListener();
                }
                onHide();
            }
            // The attached flag is cleared even when no window manager was found.
            isAttached = false;
            return true;
        } else {
            if (showViewTask == null)
                return false;

            UIHandler.removeCallbacks(showViewTask);
            showViewTask = null;
            return false;
        }
    }

    /**
     * 通过反射给窗口参数加上 PRIVATE_FLAG_NO_MOVE_ANIMATION
     */
    private void reflectSetPrivateField(WindowManager.LayoutParams lp) {
        try {
            // The flag is looked up by reflection; if the field or constant is absent or
            // inaccessible, the exception is ignored and lp keeps its flags.
            Class<?> cls = Class.forName("android.view.WindowManager$LayoutParams");
            Field privateField = cls.getField("privateFlags");
            int flags = privateField.getInt(lp);

            Field noMoveAnimField = cls.getField("PRIVATE_FLAG_NO_MOVE_ANIMATION");
            privateField.setInt(lp, flags | noMoveAnimField.getInt(lp));
        } catch (Exception e) {
        }
    }

    /**
     * Types outside the application window range only trigger Check.d(false). The show still goes
     * ahead.
     */
    private boolean checkLayoutType(int type) {
        return type >= WindowManager.LayoutParams.FIRST_APPLICATION_WINDOW && type <= WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
    }

    public boolean show(Context context) {
        // Check.d only reports a non-Application context; the show goes ahead with whatever
        // context was passed.
        Check.d(context != null && context instanceof Application, "如果要显示在activity上,请调用showOnTopActivity");
        if (innerShow(context, generateLayoutParams(), false)) {
            return true;
        }
        return false;
    }

    public boolean showOnTopActivity() {
        return showOnTopActivity(generateLayoutParams());
    }

    /**
     * Returns true only when a top activity exists right away. Otherwise it returns false, and
     * each run of the poll increments the count and reposts while the count is below 100. That
     * gives at most 100 tries, 10 ms apart. The result of the delayed innerShow is not reported.
     */
    public boolean showOnTopActivity(final WindowManager.LayoutParams lp) {
        Activity top = getTopActivity();
        if (top != null) {
            return innerShow(top, lp, false);
        }
        taskCycleTimes = 0;
        showViewTask = new Runnable() {
            @Override
            public void run() {
                taskCycleTimes++;
                Activity top = getTopActivity();
                if (top != null) {
                    innerShow(top, lp, false);
                    showViewTask = null;
                } else {
                    // 每10ms尝试显示悬浮窗,最多尝试100次
                    if (taskCycleTimes < 100)
                        UIHandler.postDelayed(this, 10);
                }
            }
        };
        UIHandler.postDelayed(showViewTask, 10, true);
        return false;
    }

    private boolean innerShow(Context context, WindowManager.LayoutParams lp, boolean restoreVisibility) {
        return innerShow(context, lp, restoreVisibility, true);
    }

    /**
     * 显示
     *
     * @param context
     * @param lp
     * @param restoreVisibility 重新加载，恢复原来的显示状态
     */
    private boolean innerShow(Context context, WindowManager.LayoutParams lp, boolean restoreVisibility, boolean isRetry) {
        // isRetry true allows one more attempt after addView throws. attachView is nulled first,
        // so the second attempt regenerates the view. If the view is already attached, it returns
        // true and lp is not used.
        if (!checkLayoutType(lp.type)) {
            Check.d(false);
        }
        if (context == null) {
            Check.d(false);
            return false;
        }

        if (isAttached) {
            return true;
        }

        // 视图不存在、需要恢复或尚未移除时重新生成
        if (attachView == null || restoreVisibility || !isViewDetached) {
            attachView = generateContentView(context, restoreVisibility);
            setContentView(attachView);
        }

        if (isHostFullScreen()) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        // The test needs both CENTER_HORIZONTAL and CENTER_VERTICAL bits; RIGHT and BOTTOM contain
        // those bits too, so RIGHT|BOTTOM also qualifies.
        if ((lp.gravity & Gravity.CENTER) == Gravity.CENTER) {
            reflectSetPrivateField(lp);
        }

        try {
            getAttachedWindowManager().addView(attachView, lp);
            // A restoring show skips listener registration and onShown, matching innerHide's
            // reInner path.
            if (!restoreVisibility) {
                if (alwaysTopOnActivity()) {
                    registerActivityChangedListener();
                }
                onShown();
            }
            isViewDetached = false;
            isAttached = true;
            return true;
        } catch (Exception e) {
            attachView = null;
            if (isRetry) {
                return innerShow(context, lp, restoreVisibility, false);
            } else {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Subclasses that hold extra references release them after this immediate hide.
     */
    public void cleanUpBeforeDestroy() {
        hide(true);
    }
}
