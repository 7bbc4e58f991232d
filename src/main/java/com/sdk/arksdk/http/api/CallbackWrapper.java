/*
 * HttpClient calls onStart, then exactly one of onSuccess or onError, all on the main thread. The
 * dialog opened in onStart lives in a field until one of these ends it, so each instance belongs
 * to one request at a time. The shorter constructors turn both the loading dialog and the error
 * toast on.
 */
package com.sdk.arksdk.http.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 包装RequestListener：请求中显示加载框（仅Activity上下文），失败时Toast提示错误信息，
 * 然后把结果交给listener。两个开关可以关掉加载框和错误提示。
 */
public class CallbackWrapper<T> {
    private final RequestListener<T> listener;
    private final Context context;
    private final boolean showLoading;
    private final boolean showErrorToast;
    private ProgressDialog loadingDialog;

    public CallbackWrapper(RequestListener<T> listener, Context context) {
        this(listener, context, true, true);
    }

    public CallbackWrapper(RequestListener<T> listener, Context context, boolean showLoading) {
        this(listener, context, showLoading, true);
    }

    public CallbackWrapper(RequestListener<T> listener, Context context, boolean showLoading, boolean showErrorToast) {
        this.listener = listener;
        this.context = context;
        this.showLoading = showLoading;
        this.showErrorToast = showErrorToast;
    }

    /**
     * 请求开始（主线程）
     */
    public void onStart() {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            // Shown only for a non-finishing Activity, since a ProgressDialog needs an Activity
            // window. The dialog is indeterminate and cannot be cancelled by the user.
            loadingDialog = ProgressDialog.show(context, null, "加载中...", true, false);
        }
    }

    public void onSuccess(T data) {
        // The dialog is closed before the listener runs, so the listener can open its own UI.
        dismissLoading();
        if (listener != null) {
            listener.onSuccess(data);
        }
    }

    public void onError(ApiException e) {
        dismissLoading();
        // An empty message skips the toast, e.g. {"code":5,"msg":""}, but the listener still
        // receives onError.
        if (showErrorToast && context != null && !TextUtils.isEmpty(e.getMessage())) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        if (listener != null) {
            listener.onError(e);
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // 所在Activity已销毁
            }
        }
        // Cleared in every case, so no later call touches a stale dialog.
        loadingDialog = null;
    }
}
