/*
 * Shows a web page in a dialog sized from its arguments or from the screen height, and routes the
 * links the page opens. onCreateView reads the argument bundle, styles the window, sizes the
 * container and sets up the close control. It then loads the URL with a Referer header taken from
 * GdInit.infoBean. The inner WebViewClient hands payment-app schemes to other apps, treats one SDK
 * URL as a finished recharge and keeps web links inside the view. onAttach must run before
 * onCreate and onCreateView because both use mContext, and GdInit.infoBean must already hold
 * display metrics.
 */
package com.soldetix.init.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldetix.init.GdInit;
import com.soldetix.init.R;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.widget.GdWebView;

import java.util.HashMap;

public class WebViewDailogFragment extends DialogFragment implements View.OnClickListener {
    private String webUrl;
    private int close_show = 0;
    private int webWidth, webHeight;
    private int isBackgroundColor;
    private int no_padding = 0;

    private GdWebView webView;
    /**
     * Set in onAttach; used to pick the style, read the orientation and show the toast.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Relies on onCreateView having assigned webView before state is saved.
        webView.saveState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chooses between a full-screen theme and the SDK's own dialog style; this has to happen
        // here because setStyle takes effect only before the dialog is created.
        if (GdInit.checkFrameStyle(mContext)) {
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar_Fullscreen);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.gdint_fragment);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a dialog there is no window to style, so no view is produced.
        if (getDialog() == null) {
            return null;
        }

        // Missing keys read as null for webUrl and 0 for the ints, so close_show 0 hides the close
        // control and webHeight 0 falls back to screen-based sizing.
        if (getArguments() != null) {
            webUrl = getArguments().getString("webUrl");
            close_show = getArguments().getInt("close_show");
            webWidth = getArguments().getInt("webWidth");
            webHeight = getArguments().getInt("webHeight");
            isBackgroundColor = getArguments().getInt("isBackgroundColor");
            no_padding = getArguments().getInt("no_padding");
        }

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getDialog().getWindow();
        if (window == null) {
            return null;
        }

        if (inflater == null) {
            return null;
        }
        // The window gets no dim and a transparent background, so only the inflated layout shows
        // over the host screen; the animation is set on the params before they are applied.
        WindowManager.LayoutParams params = window.getAttributes();
        params.windowAnimations = R.style.gdint_dialog_right_animation;
        window.setDimAmount(0.0f);
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Typeface iconfont = Typeface.createFromAsset(getResources().getAssets(), "fonts/iconfont.ttf");
        View view = inflater.inflate(R.layout.gdint_webview_view, container);
        RelativeLayout rl = view.findViewById(R.id.gdint_webview_rl);
        ViewGroup.LayoutParams layoutParams = rl.getLayoutParams();
        int screenHeight = GdInit.infoBean.getMetrics().heightPixels;
        // An explicit size is used only when webHeight is positive, and only in that case is the
        // width taken from webWidth; otherwise the layout's own width stays.
        if (webHeight > 0) {
            layoutParams.height = GdInit.dip2px(webHeight);
            layoutParams.width = GdInit.dip2px(webWidth);
        } else {
            if (isScreenOrientationPortrait(mContext)) {
                // In portrait, one sixth of the height is subtracted. For example, 1920 px gives
                // 1600.
                layoutParams.height = screenHeight - screenHeight / 6;
            } else {
                // Landscape keeps almost the full height, less 10 dp converted to pixels.
                layoutParams.height = screenHeight - GdInit.dip2px(10);
            }
        }
        rl.setLayoutParams(layoutParams);
        LogUtil.e("rl:" + rl.getLayoutParams().width);

        // Any positive flag makes the container transparent; in the same way, no_padding above 0
        // strips all padding.
        if (isBackgroundColor > 0) {
            rl.setBackgroundColor(Color.TRANSPARENT);
        }
        if (no_padding > 0) {
            rl.setPadding(0, 0, 0, 0);
        }

        TextView webClose = view.findViewById(R.id.gdint_web_close_ttf);
        // close_show 1 shows the icon-font glyph, 0 hides the control, and 2 shows an empty 30 sp
        // square that can still be clicked; other values leave the layout's default visibility and
        // attach no listener.
        if (close_show == 1) {
            webClose.setOnClickListener(this);
            webClose.setTypeface(iconfont);
            webClose.setVisibility(View.VISIBLE);
        } else if (close_show == 0) {
            webClose.setVisibility(View.GONE);
        } else if (close_show == 2) {
            webClose.setOnClickListener(this);
            webClose.setVisibility(View.VISIBLE);
            webClose.setText("");
            webClose.setHeight(GdInit.sp2px(30));
            webClose.setWidth(GdInit.sp2px(30));
        }
        webView = view.findViewById(R.id.gdint_webview);
        HashMap<String, String> head = new HashMap<>(1);
        // The Referer header goes only with this first load; links later loaded through the
        // client's view.loadUrl(url) do not carry it.
        head.put("Referer", GdInit.infoBean.getSdkUrl());
        webView.setWebViewClient(new GdWebViewClient());
        webView.loadUrl(webUrl, head);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.gdint_web_close_ttf) {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // webView is null if onCreateView returned early, so it is destroyed only when it was
        // created.
        if (webView != null) {
            webView.destroy();
        }
    }

    private class GdWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.e("webview url:" + url);
            // Payment-app URLs go to an external activity. The dialog is dismissed either way,
            // because a failure such as having no app to handle the intent lands in the catch.
            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    WebViewDailogFragment.this.dismiss();
                } catch (Exception e) {
                    WebViewDailogFragment.this.dismiss();
                }
                return true;
            } else if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    WebViewDailogFragment.this.dismiss();
                } catch (Exception e) {
                    WebViewDailogFragment.this.dismiss();
                }
                return true;
            } else if (url.startsWith(GdInit.infoBean.getSdkUrl() + "startapp")) {
                checkAliPayStatus();
                return true;
            } else if (url.startsWith("http") || url.startsWith("https")) {
                view.loadUrl(url);
                return true;
            } else {
                // other schemes are swallowed
                return true;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling stops any page whose certificate check fails, so such a page does not
            // load.
            sslErrorHandler.cancel();
        }
    }

    /**
     * Reached only through the startapp URL; shows a fixed long toast and closes the dialog
     * without checking any payment state itself.
     */
    private void checkAliPayStatus() {
        Toast.makeText(mContext, "充值成功", Toast.LENGTH_LONG).show();
        dismiss();
    }

    private boolean isScreenOrientationPortrait(Context context) {
        // Only ORIENTATION_PORTRAIT counts, so landscape or an undefined orientation takes the
        // landscape sizing branch.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
