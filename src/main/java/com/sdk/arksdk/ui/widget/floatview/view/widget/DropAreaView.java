/*
 * Shows a full-width strip at the bottom of an activity with an icon and a drop-to-hide label, and
 * tests raw touch coordinates against a bottom-centred hit rectangle. The constructor builds the
 * content view, and getTopActivity returns the given activity, so showOnTopActivity attaches
 * there. show attaches on first use and makes the view visible. hide makes the view invisible,
 * removes the window at once and drops the activity. pointInView updates the pressed look and
 * gives haptic feedback as a drag crosses the area.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.sdk.arksdk.ui.widget.floatview.util.ui.ViewHelper;
import com.sdk.arksdk.utils.ScreenMetrics;
import com.sdk.arksdk.utils.ResourceUtils;

/**
 * 拖动悬浮窗到此处隐藏的区域
 */
public class DropAreaView extends ActivityWindowView {
    /**
     * Pixel size of the hit rectangle only; the window itself is sized by generateLayoutParams.
     */
    private final int areaWidth = SizeUtils.dp2px(200);
    private final int areaHeight = SizeUtils.dp2px(88);
    private ImageView ivHidden;
    private TextView tvHidden;
    private Rect areaRect;
    /**
     * Source of resources and of the top activity; cleared by cleanUpBeforeDestroy, after which
     * getTopActivity falls back to the base lookup.
     */
    private Activity activity;

    /**
     * The content view is built at once, so getContentView is non-null before the first show.
     */
    public DropAreaView(Activity activity) {
        this.activity = activity;
        setContentView(generateContentView(activity, false));
    }

    @Override
    protected Activity getTopActivity() {
        return activity != null ? activity : super.getTopActivity();
    }

    @Override
    protected WindowManager.LayoutParams generateLayoutParams() {
        WindowManager.LayoutParams layoutParams = super.generateLayoutParams();
        // Anchored at the bottom-left corner with zero offsets, stretched to full width and as
        // tall as its content; the base window type is replaced.
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.type = 11;
        layoutParams.x = 0;
        layoutParams.y = 0;
        return layoutParams;
    }

    @Override
    protected View generateContentView(Context context, boolean restoreVisibility) {
        View contentView = getContentView();
        int visibility = View.VISIBLE;
        // A rebuild with restoreVisibility keeps the old view's visibility; otherwise the new view
        // starts VISIBLE.
        if (contentView != null && restoreVisibility) {
            visibility = contentView.getVisibility();
        }

        LinearLayout rootLayout = new LinearLayout(context) {
            @Override
            protected void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                // Dropping the cached rect makes getAreaRect recompute it from the new screen
                // size, for example after rotation.
                areaRect = null;
            }
        };
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // Drawables and colours are resolved by name from the stored activity, not from the
        // context argument.
        ViewHelper.setBackgroundDrawable(rootLayout, ResourceUtils.getBackgroundDrawable(activity, "float_hide_bg"));

        ivHidden = new ImageView(context);
        int ivSize = SizeUtils.dp2px(30);
        ivHidden.setLayoutParams(ViewHelper.linearLayoutParams(ivSize, ivSize));
        ViewHelper.setBackgroundDrawable(ivHidden, ResourceUtils.getIconDrawable(activity, "ic_floater_hidden_icon"));

        tvHidden = new TextView(context);
        tvHidden.setText("拖动到此处隐藏");
        tvHidden.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId(activity, "selector_text_color_floater_hidden")));
        tvHidden.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams tvParams = ViewHelper.linearParamsWrapContent();
        tvParams.setMargins(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(12));
        tvHidden.setLayoutParams(tvParams);

        rootLayout.addView(ivHidden);
        rootLayout.addView(tvHidden);

        hardwareAccelerate(rootLayout);

        rootLayout.setVisibility(visibility);
        return rootLayout;
    }

    /**
     * When not attached, this may only start polling for a top activity, so the view can still be
     * detached on return.
     */
    public void checkInit() {
        if (!super.isAttached()) {
            super.showOnTopActivity();
        }
    }

    /**
     * Returns true only when the view was not VISIBLE and is made visible here. The first show
     * after construction therefore returns false, because the new view is already VISIBLE. After
     * hide, the kept view is re-added while invisible, and this returns true.
     */
    public boolean show() {
        checkInit();
        View contentView = getContentView();
        if (contentView != null) {
            if (contentView.getVisibility() != View.VISIBLE) {
                contentView.setVisibility(View.VISIBLE);
                contentView.postInvalidate();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hide() {
        View contentView = getContentView();
        if (contentView == null) {
            return false;
        }
        // The view is made invisible before removal, so when the same view is re-added it stays
        // hidden until show makes it visible.
        contentView.setVisibility(View.INVISIBLE);
        cleanUpBeforeDestroy();
        return true;
    }

    public boolean isVisible() {
        View contentView = getContentView();
        // Needs both a VISIBLE view and an attached window; a visible view that has not been added
        // counts as not visible.
        return contentView != null && contentView.getVisibility() == View.VISIBLE && super.isAttached();
    }

    public void setPressed(boolean isPressed) {
        // Acts only when the pressed state changes, so feedback fires once on entering and once on
        // leaving the area. tvHidden is built together with ivHidden, so it is non-null here.
        if (ivHidden != null && ivHidden.isPressed() != isPressed) {
            ivHidden.setPressed(isPressed);
            tvHidden.setPressed(isPressed);
            ivHidden.setHapticFeedbackEnabled(true);
            if (ivHidden.isHapticFeedbackEnabled()) {
                ivHidden.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }

    public boolean pointInView(float rawX, float rawY) {
        // Raw screen coordinates are truncated to int before the test. Each call also updates the
        // pressed state.
        boolean contains = getAreaRect().contains((int) rawX, (int) rawY);
        setPressed(contains);
        return contains;
    }

    /**
     * The rect is bottom-centred and cached; a rebuild reads the current screen size. On 1080x1920
     * with a 600x264 area it is left 240, top 1656, right 840, bottom 1920.
     */
    public Rect getAreaRect() {
        if (areaRect == null) {
            int screenWidth = ScreenMetrics.getScreenWidth();
            int screenHeight = ScreenMetrics.getScreenHeight();
            // Integer division centres the area; an odd leftover pixel goes to the right side.
            int marginLeft = (screenWidth - areaWidth) / 2;
            int marginRight = screenWidth - marginLeft;
            int marginTop = screenHeight - areaHeight;
            areaRect = new Rect(marginLeft, marginTop, marginRight, screenHeight);
        }
        return areaRect;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hardwareAccelerate(View rootView) {
        // Below HONEYCOMB nothing is done. Otherwise a hardware-accelerated view is moved to a
        // software layer, and exceptions are ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        try {
            //硬件加速
            if (rootView.isHardwareAccelerated()) {
                rootView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void cleanUpBeforeDestroy() {
        super.cleanUpBeforeDestroy();
        activity = null;
    }
}
