/*
 * Makes a window view draggable and snaps it to the nearest left or right screen edge. When
 * draggable, setContentView wraps the content in an inner FrameLayout. That container steals the
 * touch stream once the finger passes a small threshold and moves the window so the finger keeps
 * its offset from the window corner. It reports start, move, drop and cancel to an optional
 * listener through one shared DragEvent. On release, cancel and each show, the window slides to an
 * edge and plays a short squash-and-recover scale animation. The position is also kept as
 * fractions of the screen size, recomputed after each position update and each successful show.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.sdk.arksdk.ui.widget.floatview.util.base.Check;
import com.sdk.arksdk.ui.widget.floatview.util.ui.SimpleEndListener;
import com.sdk.arksdk.ui.widget.floatview.util.ui.ViewHelper;

/**
 * ActivityFloatView 是支持拖动的WindowView
 * 基于{@link ActivityWindowView}封装。
 * <p>
 * 当允许拖动时，会在内部添加一个容器，而不过是直接把自己放入WindowManager。
 * 该容器负责监听触摸事件，并移动自身。来达到拖动ContentView的效果。
 */
@SuppressLint("RtlHardcoded")
public abstract class ActivityFloatView extends ActivityWindowView {

    /**
     * The constructor always overwrites this default.
     */
    private boolean draggable = true;//是否允许被拖动

    /**
     * 是否允许贴边。
     * 除了允许被拖动，还对是否移动到屏幕边界做一个限制
     */
    private boolean enablePullOver = true;

    /**
     * Set in moveToEdge to twice the snap distance divided by the screen width. Example: a 270 px
     * slide on a 1080 px screen gives 0.5, so the squash narrows the content to 0.85.
     */
    private float pullOverRatio = 0;/* 贴边时候移动的比例 */
    private Animation scaleRecoverAnimation, scaleSmallAnimation;

    private FloatContainer rootContainer;
    private OnDragListener dragCallback;/* 外部的回调 */

    /**
     * One object per gesture, created in dragStart and then changed in place by the move, drop and
     * cancel steps. A listener that keeps it sees later updates.
     */
    private DragEvent currentEvent;

    public ActivityFloatView(boolean draggable) {
        this.draggable = draggable;
    }

    public interface OnDragListener {
        void onDrag(View view, DragEvent event);
    }

    /**
     * Coordinates are raw screen coordinates of the finger, not window positions.
     */
    public static class DragEvent {

        public enum Action {
            DRAG_START,
            DRAG_MOVE,
            DRAG_DROP,
            DRAG_CANCEL
        }

        private Action currentAction;

        private float startX;
        private float startY;
        private float posX;
        private float posY;

        public float getStartX() {
            return startX;
        }

        public float getStartY() {
            return startY;
        }

        public float getPosX() {
            return posX;
        }

        public float getPosY() {
            return posY;
        }

        public Action getAction() {
            return currentAction;
        }
    }

    @Override
    public void setContentView(View view) {
        if (view == null) {//如果内容为空，直接无条件给它一个空
            if (rootContainer != null) {
                rootContainer.removeAllViews();
                rootContainer = null;
            }
            super.setContentView(null);
        } else if (draggable) {
            // 如果外部的内容可以被交互,内部使用FloatContainer包装内容
            if (!view.isClickable()) {
                // A clickable child claims ACTION_DOWN. Later events then keep passing through the
                // container's onInterceptTouchEvent, where the drag can be detected. Otherwise the
                // gesture would be lost after DOWN.
                view.setClickable(true);
            }

            // A new container wraps each content view. Drag state therefore starts fresh after
            // every setContentView. The old container lets go of its content first.
            if (rootContainer != null) {
                // Removing the content from the old container lets it be added to the new one
                // without already having a parent.
                rootContainer.removeAllViews();
            }
            rootContainer = new FloatContainer(view.getContext());

            FrameLayout.LayoutParams params = ViewHelper.frameParamsWrapContent();
            rootContainer.addView(view, params);
            // Kept so the snap animations can scale the content itself.
            rootContainer.contentView = view;
            super.setContentView(rootContainer);
        } else {    //不可以交互的情况
            if (rootContainer != null) {
                rootContainer.removeAllViews();
                rootContainer = null;
            }
            super.setContentView(view);
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        // 刚显示的时候，如果重新显示了，把View停留到边界上
        if (rootContainer != null){
            // A freshly shown window is snapped to an edge, with the same slide and squash as
            // after a drag.
            rootContainer.moveToEdge();
        }
    }

    @Override
    public boolean showOnTopActivity(WindowManager.LayoutParams params) {
        boolean showSuccess = super.showOnTopActivity(params);
        if (showSuccess) {
            // The ratios are refreshed only when the window actually appeared.
            reCalcPositionRatio();
        }
        return showSuccess;
    }

    public void setOnDragListener(OnDragListener callback) {
        this.dragCallback = callback;
    }

    //比例的坐标位置
    private float xProportion;
    private float yProportion;

    //获取x轴位置的比例
    public float getPositionXRatio() {
        return xProportion;
    }

    //获取y轴位置的比例
    public float getPositionYRatio() {
        return yProportion;
    }

    //重新计算在屏幕上的位置比例
    protected void reCalcPositionRatio() {
        // Divides the position from getAbsolutePos by the current screen size. Example: x 540 on a
        // 1080 px wide screen gives 0.5.
        int height = ScreenUtils.getScreenHeight();
        int width = ScreenUtils.getScreenWidth();

        Point viewPos = getAbsolutePos();
        xProportion = (float) viewPos.x / width;
        yProportion = (float) viewPos.y / height;
    }

    protected void enablePullOver(boolean enablePullOver) {
        this.enablePullOver = enablePullOver;
    }

    protected void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    protected boolean isPullOverEnable() {
        return enablePullOver;
    }

    protected boolean canUpdatePosition() {
        // Besides the threshold, isMove checks this, so turning dragging off blocks new drags even
        // on an existing container.
        return draggable;
    }

    /**
     * Hook that runs after each snap to an edge.
     */
    protected void onPullOver() {

    }

    /*匹配最合适的边*/
    protected int currentSide() {
        // A position exactly at the middle counts as the right side. The middle is read on each
        // call, so a rotation is followed.
        return (getAbsolutePos().x < ScreenUtils.getScreenWidth() / 2) ? Gravity.LEFT : Gravity.RIGHT;
    }

    /*判定为拖动的最小移动距离*/
    protected int minMoveDistance() {
        // Compared strictly in raw pixels on each axis separately, so a move must exceed 10 px on
        // one axis.
        return 10;
    }

    @Override
    protected void onUpdatePos(int x, int y, int gravity) {
        reCalcPositionRatio();
    }

    private class FloatContainer extends FrameLayout {

        public FloatContainer(Context context) {
            super(context);
        }

        private View contentView;

        private float startX, startY;         // 事件开始的点
        private float currentX, currentY;
        private float startRelativeX, startRelativeY;

        /**
         * Once set during a gesture, intercepted stays set. actionNoneDrag makes dragStart fire at
         * most once, and isDuringAction sends the rest of the gesture through the drag path in
         * onTouchEvent.
         */
        private boolean intercepted;
        private boolean actionNoneDrag;    //尚未触发drag事件
        private boolean isDuringAction;

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            int action = event.getAction();
            this.currentX = event.getRawX();
            this.currentY = event.getRawY();

            switch (action) {
                case MotionEvent.ACTION_DOWN:   // 一个按下事件
                    // Each new press resets the gesture state and records where the finger sits
                    // relative to the window.
                    this.intercepted = false;
                    this.actionNoneDrag = true;
                    this.isDuringAction = false;
                    this.startX = currentX;
                    this.startY = currentY;
                    recordStartPosition(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:     // 一个离开事件
                    // The threshold is tested only until it is first passed; after that the
                    // gesture stays intercepted.
                    if (!intercepted)                           // 是否已经处理了drag事件
                        intercepted = isMove();                 // 还没有的话，是否达到触发事件的条件
                    // Starts the drag from the position where the threshold was crossed, not from
                    // the press point.
                    if (this.intercepted && this.actionNoneDrag) {   // 触发drag事件
                        dragStart(currentX, currentY);
                        this.actionNoneDrag = false;
                        this.isDuringAction = true;
                    }

                    break;

                case MotionEvent.ACTION_CANCEL: // 一个取消的事件
                    // A cancel reports DRAG_CANCEL only if a drag had started, then clears all
                    // gesture state.
                    if (isDuringAction) {
                        dragCancel(currentX, currentY);     // 触发了drag的才触发drag cancel事件
                    }
                    this.intercepted = false;
                    this.actionNoneDrag = false;
                    this.isDuringAction = false;
                    break;
            }

            // Returning true takes the rest of the gesture from the child. The child gets
            // ACTION_CANCEL, and later events arrive in onTouchEvent.
            return intercepted | super.onInterceptTouchEvent(event);
        }

        private boolean isMove() {
            // Example: press at (100,100), finger now at (105,112). dy is 12, which is more than
            // 10, so this is a move if dragging is allowed.
            return (Math.abs(currentX - startX) > minMoveDistance()
                    || Math.abs(currentY - startY) > minMoveDistance()) && canUpdatePosition();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Outside a drag, touches get normal FrameLayout handling.
            if (!this.isDuringAction) {
                return super.onTouchEvent(event);
            }
            this.currentX = event.getRawX();
            this.currentY = event.getRawY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    moveToPosition(event);
                    dragMoving(currentX, currentY);
                    break;
                case MotionEvent.ACTION_UP:
                    // Release: place the window at the final finger position, report the drop,
                    // then snap to an edge.
                    moveToPosition(event);
                    dragDrop(currentX, currentY);
                    moveToEdge();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    dragCancel(currentX, currentY);
                    moveToEdge();
                    break;
            }
            return true;
        }

        private void recordStartPosition(MotionEvent event) {
            float x = event.getRawX();
            float y = event.getRawY();
            Point pos = getAbsolutePos();
            // Offset of the finger from the window origin. Example: finger at (300,500) with
            // window at (250,480) gives (50,20).
            this.startRelativeX = x - pos.x;
            this.startRelativeY = y - pos.y;
        }

        private void moveToPosition(MotionEvent event) {
            // Keeps the press offset. With offset (50,20), finger at (400,600) gives (350,580),
            // which getPosInWindow converts before setPos.
            int newX = (int) (event.getRawX() - this.startRelativeX);
            int newY = (int) (event.getRawY() - this.startRelativeY);
            Point posPoint = getPosInWindow(new Point(newX, newY));
            ActivityFloatView.this.setPos(posPoint.x, posPoint.y);
        }

        @SuppressLint("NewApi")
        private void moveToEdge() {
            if (!ActivityFloatView.this.enablePullOver) {
                return;
            }
            int fromX = getPosX();
            int gravity = getGravity();
            int windowWidth = ScreenUtils.getScreenWidth();
            int toX = 0;
            // The target depends on gravity because x is measured from the gravity side. Example:
            // screen 1080, container 120 wide. For the right side, RIGHT gravity gives 0, LEFT
            // gives 960 and centred gives 480. For the left side, the targets mirror these.
            if (currentSide() == Gravity.RIGHT) { //认为当前范围是 在右边
                if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    toX = 0;
                } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    toX = windowWidth - getWidth();
                } else {
                    toX = (windowWidth - getWidth()) / 2;
                }
            } else {
                if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    toX = windowWidth - getWidth();
                } else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    toX = 0;
                } else {
                    toX = -(windowWidth - getWidth()) / 2;
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The slide takes 250 ms, speeds up as it goes and changes only x, keeping y.
                ValueAnimator animator = ValueAnimator.ofInt(fromX, toX);
                animator.setDuration(250);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (Integer) animation.getAnimatedValue();
                        ActivityFloatView.this.setPos(value, getPosY());
                    }
                });

                if (ActivityFloatView.this.draggable) {
                    // Measured from the current x before the slide starts.
                    pullOverRatio = Math.abs(getPosX() - toX) * 2 / ((float) ScreenUtils.getScreenWidth());
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The squash starts after the slide ends and the onPullOver hook has
                            // run.
                            ActivityFloatView.this.onPullOver();
                            scaleSmall();
                            contentView.startAnimation(scaleSmallAnimation);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                } else {
                    // A non-draggable window gets no squash strength.
                    pullOverRatio = 0;
                }
                animator.start();
            } else {
                // Platforms older than Honeycomb jump straight to the edge and squash at once.
                ActivityFloatView.this.setPos(toX, getPosY());
                ActivityFloatView.this.onPullOver();
                scaleSmall();
                contentView.startAnimation(scaleSmallAnimation);
            }
        }

        private void scaleSmall() {
            Check.d(draggable, "只有Dragable属性为true才能启动这个动画");
            // Narrows the width only, to 1 - 0.3 × ratio (0.7 at most), with no change in height.
            // The pivot is the content's right edge on the left side and its left edge on the
            // right side.
            scaleSmallAnimation = new ScaleAnimation(
                    1.0f,
                    1.0f - 0.3f * pullOverRatio,
                    1.0f,
                    1.0f,
                    currentSide() == Gravity.LEFT ? contentView.getWidth() : 0,
                    0.0f);
            scaleSmallAnimation.setDuration(50);
            // After 50 ms the recovery animation is built and started, so it uses the ratio and
            // side as they are at that moment.
            scaleSmallAnimation.setAnimationListener(new SimpleEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    scaleRecover();
                    contentView.startAnimation(scaleRecoverAnimation);
                }
            });
        }

        // As recovery to 1.0f.
        private void scaleRecover() {
            Check.d(draggable, "只有Dragable属性为true才能启动这个动画");
            // Widens the content back from the squashed width to full width over 50 ms, around the
            // same pivot rule.
            scaleRecoverAnimation = new ScaleAnimation(
                    1.0f - 0.3f * pullOverRatio,
                    1.0f,
                    1.0f,
                    1.0f,
                    currentSide() == Gravity.LEFT ? contentView.getWidth() : 0,
                    0.0f);
            scaleRecoverAnimation.setDuration(50);
        }
    }

    private void dragStart(float x, float y) {        // 移动超过最小距离后触发
        // Every drag gets a fresh event whose start and current position are the
        // threshold-crossing point.
        currentEvent = new DragEvent();
        currentEvent.startX = x;
        currentEvent.startY = y;
        currentEvent.posX = x;
        currentEvent.posY = y;
        currentEvent.currentAction = DragEvent.Action.DRAG_START;
        listenerCallback(currentEvent);
    }

    private void dragMoving(float x, float y) {// 经过FloatContainer验证过后才是，包括：一个拖动事件
        currentEvent.posX = x;
        currentEvent.posY = y;
        currentEvent.currentAction = DragEvent.Action.DRAG_MOVE;
        listenerCallback(currentEvent);
    }

    private void dragDrop(float x, float y) { // 经过FloatContainer验证过后是，包括：一个抬起事件
        currentEvent.posX = x;
        currentEvent.posY = y;
        currentEvent.currentAction = DragEvent.Action.DRAG_DROP;
        listenerCallback(currentEvent);
    }

    /**
     * Both callers check isDuringAction, so a cancel always follows a dragStart in the same
     * gesture.
     */
    private void dragCancel(float x, float y) { // DRAG_CANCEL，只有DRAG_START 之后才是，表现为用户取消了这次拖动。
        currentEvent.posX = x;
        currentEvent.posY = y;
        currentEvent.currentAction = DragEvent.Action.DRAG_CANCEL;
        listenerCallback(currentEvent);
    }

    private void listenerCallback(DragEvent event) {
        if (this.dragCallback != null) {
            // Without a listener the events are simply dropped. The view passed is whatever
            // getContentView returns.
            this.dragCallback.onDrag(getContentView(), event);
        }
    }
}
