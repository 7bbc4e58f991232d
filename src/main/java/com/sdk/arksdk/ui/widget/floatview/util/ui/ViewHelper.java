/*
 * Static shortcuts for building FrameLayout and LinearLayout layout params and for setting image
 * and background drawables. Each WrapContent variant delegates to its width/height factory with
 * WRAP_CONTENT on both axes. Every call returns a new params object, so a caller can change its
 * gravity or margins without affecting other views.
 */
package com.sdk.arksdk.ui.widget.floatview.util.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 悬浮窗的视图工具
 */
public class ViewHelper {

    public static FrameLayout.LayoutParams frameParamsWrapContent() {
        return frameLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static FrameLayout.LayoutParams frameLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams linearParamsWrapContent() {
        return linearLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static LinearLayout.LayoutParams linearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Takes a resource id rather than a Drawable; an id of 0, as ResourceUtils returns for an
     * unknown name, shows no image.
     */
    public static void setImageViewDrawable(ImageView imageView, int drawableId) {
        imageView.setImageResource(drawableId);
    }

    /**
     * View.setBackground needs API level 16 or higher.
     */
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
