/*
 * Abstract only to force a subclass; all three callbacks, including onAnimationEnd, have empty
 * bodies here, so a subclass overrides just the ones it needs.
 */
package com.sdk.arksdk.ui.widget.floatview.util.ui;

import android.view.animation.Animation;

/**
 * 只关心动画结束时使用
 */
public abstract class SimpleEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
