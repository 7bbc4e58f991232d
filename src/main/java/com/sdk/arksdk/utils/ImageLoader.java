/*
 * Holds one shared instance, created eagerly, that passes a URL or a resource id and a target
 * ImageView through a call chain on class v. When isContextValid rejects the context, the chain is
 * skipped entirely.
 */
package com.sdk.arksdk.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IdRes;
import android.widget.ImageView;

import com.a.a.r;
import com.a.a.v;

public class ImageLoader{

    private static ImageLoader instance = new ImageLoader();

    private ImageLoader(){
    }

    public static ImageLoader getInstance(){
        return instance;
    }

    public void loadUrl(Context context, String url, int placeRes, ImageView target){
        if (isContextValid(context)){
            v.a(context).a(url).b().d().a(r.NO_CACHE, r.NO_STORE).a(placeRes)
                    .b(placeRes).a(target);
        }
    }

    public void loadResource(Context context, @IdRes int res, ImageView target){
        if (isContextValid(context)){
            v.a(context).a(res).b().d().a(r.NO_CACHE, r.NO_STORE).a(res)
                    .b(res).a(target);
        }
    }

    /**
     * Rejects null and any Activity that is already destroyed; every other context, such as an
     * application context, is accepted.
     */
    public boolean isContextValid(Context context){
        if (context == null){
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()){
            return false;
        }
        return true;
    }
}
