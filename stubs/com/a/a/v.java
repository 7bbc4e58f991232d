// Stand-in for the obfuscated image loader (com.a.a.v, Picasso-like): v.a(context) gives the loader,
// a(url) or a(resId) a request; on the request b() = fit, d() = centerCrop, a(r, r...) = memory policy,
// a(id) = placeholder, b(id) = error image, a(ImageView) loads into the view. A resource id is set at
// once; a URL is fetched on a worker thread with HttpURLConnection and set on the main thread. A zero
// resource id loads nothing.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class v {
    private static volatile v singleton;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static v a(Context context) {
        if (singleton == null) {
            synchronized (v.class) {
                if (singleton == null) {
                    singleton = new v();
                }
            }
        }
        return singleton;
    }

    public Request a(String url) {
        return new Request(url == null ? "" : url, 0);
    }

    public Request a(int resId) {
        return new Request(null, resId);
    }

    public final class Request {
        private final String url;
        private final int resId;
        private boolean fit;
        private boolean centerCrop;
        private int placeholderId;
        private int errorId;

        Request(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        public Request b() {
            fit = true;
            return this;
        }

        public Request d() {
            centerCrop = true;
            return this;
        }

        /**
         * The memory policy is ignored in this stub, which keeps no cache, unlike Picasso, where
         * it skips the memory cache.
         */
        public Request a(r policy, r... more) {
            return this;
        }

        public Request a(int placeholderId) {
            this.placeholderId = placeholderId;
            return this;
        }

        public Request b(int errorId) {
            this.errorId = errorId;
            return this;
        }

        /**
         * A null target returns silently in this stub, unlike Picasso, which throws
         * IllegalArgumentException.
         */
        public void a(final ImageView target) {
            if (target == null) {
                return;
            }
            // This stub only sets the view's scale type, unlike Picasso, which resizes and crops
            // the bitmap itself.
            if (centerCrop) {
                target.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (fit) {
                target.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (url == null) {
                if (resId != 0) {
                    target.setImageResource(resId);
                }
                return;
            }
            if (placeholderId != 0) {
                target.setImageResource(placeholderId);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                target.setImageBitmap(bitmap);
                            } else if (errorId != 0) {
                                target.setImageResource(errorId);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
