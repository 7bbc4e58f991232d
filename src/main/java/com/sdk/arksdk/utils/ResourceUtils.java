/*
 * Resolves resource ids by name through Resources.getIdentifier, always in the context's own
 * package; each typed getter only fixes the type string, such as "layout" or "drawable". Both
 * Drawable getters go through getDrawableId.
 */
package com.sdk.arksdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 按名称在应用包名下查找资源
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Returns 0 when no resource with that name and type exists; 0 is never a valid id, so callers
     * must check it.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * 背景图
     */
    public static Drawable getBackgroundDrawable(Context context, String name) {
        // An unknown name gives id 0, and getDrawable(0) throws Resources.NotFoundException. This
        // single-argument form does not apply the context's theme.
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    /**
     * 图标
     */
    public static Drawable getIconDrawable(Context context, String name) {
        // Same lookup as getBackgroundDrawable; only the method name differs.
        return context.getResources().getDrawable(getDrawableId(context, name));
    }
}
