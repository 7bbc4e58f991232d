/*
 * Shows a draggable floating logo button over an Activity and, after a period without interaction,
 * tucks it against the screen edge as a translucent half-image. Showing, clicking or finishing a
 * drag restarts a Timer whose tasks post a message to a Handler, and the Handler swaps the image
 * and lowers the alpha unless a drag is in progress. The drag listener and the handler share the
 * mDragging, mCanHide and mIsRight flags. Drag events also ask the AttachViewController to show a
 * drop area or hide the float view, and cleanUpBeforeDestroy must run last to stop the Timer
 * thread.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.ui.widget.floatview.util.ui.ViewHelper;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.ScreenMetrics;
import com.sdk.arksdk.utils.ResourceUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义悬浮按钮
 */
public class SdkFloatButton extends ActivityFloatView {
    /**
     * One Timer serves every hide countdown; each restart cancels only the old task, and the Timer
     * itself is stopped in cleanUpBeforeDestroy.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Receives drop-area and hide requests during drags and supplies the click listener.
     */
    private AttachViewController controller;

    /**
     * Message code that carries a hide tick from the Timer thread to mTimerHandler.
     */
    private final int HANDLER_TYPE_HIDE_LOGO = 100;

    // Logo宽高
    private final int sizeLogo = SizeUtils.dp2px(48);
    // 屏幕宽度
    private final int mScreenWidth;
    /**
     * Screen size is read once in the constructor, so the halves below are used to turn absolute
     * coordinates into offsets from the centre.
     */
    private final int mScreenHeight;
    private final int mScreenHalfWidth;
    private final int mScreenHalfHeight;

    /**
     * Returned by getTopActivity while set, and cleared in cleanUpBeforeDestroy.
     */
    private Activity activity;

    // 悬浮球
    private FloatView floatButton;

    // 是否在拖动过程中
    private boolean mDragging;
    /**
     * Armed when a countdown starts and disarmed by the first hide tick that succeeds, so later
     * repeating ticks do nothing.
     */
    private boolean mCanHide;
    /**
     * True when the button sits on the right side; it picks the half-image and the image
     * alignment.
     */
    private boolean mIsRight;

    /**
     * Builds the content view right away, so floatButton is non-null before show or any drag
     * callback runs.
     */
    public SdkFloatButton(AttachViewController controller, Activity activity) {
        super(true);
        this.controller = controller;
        mScreenWidth = ScreenMetrics.getScreenWidth();
        mScreenHeight = ScreenMetrics.getScreenHeight();
        mScreenHalfWidth = mScreenWidth / 2;
        mScreenHalfHeight = mScreenHeight / 2;
        this.activity = activity;
        // Pull-over is turned off while the drag listener is installed and turned back on
        // afterwards.
        enablePullOver(false);
//		设置拖拽事件
        setOnDragListener(new InnerOnDragListener());
//		再设置靠边能力
        enablePullOver(true);
        setContentView(generateContentView(activity, false));
        mTimer = new Timer();
    }

    /**
     * Prefers the Activity passed in, falling back to the parent lookup after cleanup has cleared
     * it.
     */
    @Override
    protected Activity getTopActivity() {
        if (activity != null) {
            return activity;
        }
        return super.getTopActivity();
    }
    /**
     * 创建悬浮球
     */
    @Override
    protected View generateContentView(Context context, boolean fromOnResume) {
        floatButton = new FloatView(context);
        return floatButton;
    }

    /**
     * With CENTER gravity, x and y are offsets from the screen centre, not from the top-left
     * corner.
     */
    @Override
    protected WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams wmParams = super.generateLayoutParams();
//		设置初始位置
        wmParams.gravity = Gravity.CENTER;
        wmParams.type = 13;
        // An existing view keeps its current offsets, so regenerating the params does not move the
        // button.
        if (getContentView() != null) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) getContentView().getLayoutParams();
            if (params != null) {
                wmParams.x = params.x;
                wmParams.y = params.y;
            } else {
                // The stored ArkConfig values act as absolute coordinates. For example, on a
                // 1080-wide screen stateCode 100 gives x = 100 − 540 = −440. A negative value
                // counts as 0, giving −540 (the left edge), and a value wider than the screen pins
                // x to +540.
                int x = 0, y = 0;
                if (ArkConfig.stateCode >= 0) {
                    x = ArkConfig.stateCode;
                }
                if (ArkConfig.flagCode >= 0) {
                    y = ArkConfig.flagCode;
                }
                x -= mScreenHalfWidth;
                y -= mScreenHalfHeight;
                if (ArkConfig.stateCode > mScreenWidth) {
                    x = mScreenHalfWidth;
                }
                if (ArkConfig.flagCode > mScreenHeight) {
                    y = mScreenHalfHeight;
                }
                wmParams.x = x;
                wmParams.y = y;

            }
        }
        return wmParams;
    }

    /**
     * Attaches first if needed, then restarts the countdown and replays the entrance animation;
     * returns false only when there is no content view.
     */
    public boolean show() {
        if (!super.isAttached()) {
            super.showOnTopActivity();
        }
        View contentView = getContentView();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            startTimerForHide();
            if (floatButton != null) {
                floatButton.showBackground();
                floatButton.playShowAnimate();
            }
            contentView.postInvalidate();
            onShown();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only while the view is visible, so a second call returns false; the view stays
     * attached, just GONE.
     */
    @Override
    public boolean hide() {
        View contentView = getContentView();
        if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
            enablePullOver(false);
            getContentView().clearAnimation();
            removeTimerForHide();
            contentView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Does the same cleanup as hide() but leaves detaching and visibility to the parent, whatever
     * the current visibility.
     */
    @Override
    public boolean hide(boolean autoAttach) {
        enablePullOver(false);
        getContentView().clearAnimation();
        removeTimerForHide();
        return super.hide(autoAttach);
    }

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the button. This moves the Timer thread's ticks onto that thread before any view is
     * touched.
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_TYPE_HIDE_LOGO:
                    // A drag in progress blocks the hide. Clearing mCanHide makes the following
                    // one-second ticks no-ops until the countdown is restarted.
                    if (mCanHide && !mDragging) {
                        mCanHide = false;
                        floatButton.hideBackground(mIsRight);
                        floatButton.toggleAlpha(true);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Schedules the first tick after 3000 ms and then one every 1000 ms. Because only the first
     * tick that succeeds acts, the repeats matter only if that tick was skipped during a drag.
     */
    private void startTimerForHide() {
        LogUtils.d("startTimerForHide");
        mCanHide = true;
        removeTimerForHide();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.sendEmptyMessage(HANDLER_TYPE_HIDE_LOGO);
            }
        };
        if (mCanHide && mTimerTask != null && mTimer != null) {
            LogUtils.d("schedule");
            mTimer.schedule(mTimerTask, 3000, 1000);
        }
    }

    /**
     * Drops any queued tick as well as the task, because a tick may already be waiting in the
     * handler queue when the task is cancelled.
     */
    private void removeTimerForHide() {
        if (floatButton != null) {
            floatButton.clearAnimation();
        }
        if (mTimerHandler != null) {
            mTimerHandler.removeMessages(HANDLER_TYPE_HIDE_LOGO);
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * True only when the view is both VISIBLE and attached; a hidden but attached button reports
     * false.
     */
    public boolean isVisible() {
        View view = getContentView();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return super.isAttached();
        }
        return false;
    }

    /**
     * After this, mTimer is null, so startTimerForHide no longer schedules anything.
     */
    @Override
    public void cleanUpBeforeDestroy() {
        super.cleanUpBeforeDestroy();
        removeTimerForHide();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        activity = null;
    }

    /**
     * 拖拽监听实现
     *
     */
    private class InnerOnDragListener implements ActivityFloatView.OnDragListener {
        /**
         * A latch set true at drag start that any sample off the edge lowers to false for the rest
         * of the drag.
         */
        private boolean isMovingAtEdge;

        private void initEdge() {
            isMovingAtEdge = true;
        }

        private void setMovingAtEdge(boolean isEdge) {
            if (isMovingAtEdge) {
                isMovingAtEdge = isEdge;
            }
        }

        /**
         * True only if every sampled position stayed at the edge, the vertical travel was within
         * one button height, and the horizontal motion pointed toward the button's side. For
         * example, with isRight, start X 1000 and drop X 1050 give true, while drop X 950 gives
         * false.
         */
        private boolean isMoveToEdge(ActivityFloatView.DragEvent event, boolean isRight) {
            if (isMovingAtEdge
                    && (Math.abs(event.getPosY() - event.getStartY()) <= floatButton.getHeight())) {
                return isRight ? (event.getPosX() > event.getStartX())
                        : (event.getPosX() < event.getStartX());
            }
            return false;
        }

        @Override
        public void onDrag(View view, ActivityFloatView.DragEvent event) {
            // The side is recomputed on every event, so the value of mIsRight at drop reflects
            // where the drag ended.
            mIsRight = currentSide() == Gravity.RIGHT;
            switch (event.getAction()) {
                // Cancels any pending tuck and restores the full opaque logo before the drag
                // starts moving.
                case DRAG_START:
                    mDragging = true;
                    removeTimerForHide();
                    floatButton.showBackground();
                    floatButton.toggleAlpha(false);
                    floatButton.toggleHighlight(true);
                    initEdge();
                    setMovingAtEdge(floatButton.isEdge(event));
                    controller.showDropArea();
                    break;
                case DRAG_MOVE:
                    mDragging = true;
                    setMovingAtEdge(floatButton.isEdge(event));
                    break;
                case DRAG_DROP:
                case DRAG_CANCEL:
                    mDragging = false;
                    floatButton.toggleHighlight(false);
                    floatButton.refreshFloatGravity(mIsRight); // 刷新按钮所属gravity
                    // 判断当前是否在屏幕边界
                    setMovingAtEdge(floatButton.isEdge(event));
                    // A push toward the own edge tucks the button at once by sending the hide
                    // message directly, skipping the 3-second delay.
                    if (isMoveToEdge(event, mIsRight)) {// 如果当前在屏幕边界
                        enablePullOver(false);
                        mCanHide = true;
                        Message message = mTimerHandler.obtainMessage();
                        message.what = HANDLER_TYPE_HIDE_LOGO;
                        mTimerHandler.sendMessage(message);
                    } else {
                        startTimerForHide();
                    }
                    break;
                // Any other action asks the controller to hide the float view.
                default:
                    controller.hideFloatView();
                    break;
            }
        }
    }


    /**
     * 悬浮logo组合布局
     *
     */
    private class FloatView extends FrameLayout implements View.OnClickListener {
        private ImageView ivLogo;
        private boolean isHidden = false; // 是否已贴边隐藏

        /**
         * The logo is a square 48dp image pinned left and vertically centred inside the frame.
         */
        public FloatView(Context context) {
            super(context);
            ivLogo = new ImageView(context);
            ivLogo.setScaleType(ImageView.ScaleType.FIT_START);
            ViewHelper.setImageViewDrawable(ivLogo,
                    ResourceUtils.getDrawableId(getContext(), "logo_float_bg"));
            FrameLayout.LayoutParams params = ViewHelper.frameLayoutParams(sizeLogo,
                    sizeLogo);
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            addView(ivLogo, params);
            toggleHighlight(false);
            setOnClickListener(this);
        }

        /**
         * 返回当前点是否在屏幕边界
         *
         * @param event
         * @return
         */
        public boolean isEdge(ActivityFloatView.DragEvent event) {
            // The button counts as at an edge when it is within one view width of either side. For
            // example, on a 1080-wide screen with a 144 px view, posX > 936 or posX < 144.
            return (event.getPosX() > mScreenWidth - getWidth())
                    || (event.getPosX() < getWidth());
        }

        @Override
        public void onClick(View v) {
            // The view tag stores the time of the last accepted click, so clicks less than 1000 ms
            // apart, or any click during a drag, are dropped.
            if (!mDragging) {
                Object tag = v.getTag();
                long time = System.currentTimeMillis();
                if (tag == null || time - ((Long) tag) > 1000) {
                    v.setTag(time);
                    startTimerForHide();
                    if (controller.getFloatViewListener() != null) {
                        controller.getFloatViewListener().onClick();
                    }
                }
            }
        }

        /**
         * 显示背景
         */
        public void showBackground() {
            isHidden = false;
            ViewHelper.setImageViewDrawable(ivLogo,
                    ResourceUtils.getDrawableId(getContext(), "logo_float_bg"));
            enablePullOver(true);
        }

        /**
         * 隐藏背景
         */
        public void hideBackground(boolean isRight) {
            // Picks the half-image that faces the side the button is tucked against, and turns
            // pull-over off while tucked.
            isHidden = true;
            if (isRight) {
                ViewHelper.setImageViewDrawable(ivLogo,
                        ResourceUtils.getDrawableId(getContext(), "logo_float_half_right"));
            } else {
                ViewHelper.setImageViewDrawable(ivLogo,
                        ResourceUtils.getDrawableId(getContext(), "logo_float_half"));
            }
            enablePullOver(false);
        }

        public void toggleHighlight(boolean highlighted) {
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void toggleAlpha(boolean isTranslucent) {
            // Both branches use the same level of translucency: 153 of 255 equals the 0.6 alpha.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setAlpha(isTranslucent ? 0.6f : 1f);
            } else {
                ivLogo.getBackground().setAlpha(isTranslucent ? 153 : 255);
            }
        }

        /**
         * Aligns the image to the right or left edge of the view, so a right-side button keeps its
         * logo flush against the right edge.
         */
        public void refreshFloatGravity(boolean isRight) {
            ivLogo.setScaleType(isRight ? ImageView.ScaleType.FIT_END : ImageView.ScaleType.FIT_START);
        }

        /**
         * A 200 ms fade from 0 to 1 combined with a scale from 70 % about the centre; fillAfter
         * keeps the final full-size, opaque state.
         */
        public void playShowAnimate() {
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillAfter(true);
            animationSet.setDuration(200);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            animationSet.addAnimation(alphaAnimation);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setInterpolator(new AccelerateInterpolator());
            startAnimation(animationSet);
        }

        /**
         * 获取Logo所在位置，原点在屏幕左上角
         */
        public int[] getLogoLocal() {
            if (null == ivLogo) {

                return new int[]{0, 0};
            }
            int[] location = new int[2];
            // The screen lookup overwrites the array filled by the window lookup, so the result is
            // in screen coordinates.
            ivLogo.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
            ivLogo.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
            return location;
        }

    }

    /**
     * 获取Logo所在位置
     */
    public int[] getLogoLocal() {
        // floatButton is created in the constructor, so this is non-null once the button exists.
        return floatButton.getLogoLocal();
    }

    /**
     * Returns the 48dp logo size already converted to pixels.
     */
    public int getIvLogoSize() {
        return sizeLogo;
    }
}
