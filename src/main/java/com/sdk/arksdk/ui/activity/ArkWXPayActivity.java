package com.sdk.arksdk.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.manager.ArkCallbackManager;
import com.sdk.arksdk.manager.report.PaymentReporter;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.utils.NotProguard;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@NotProguard
public class ArkWXPayActivity extends BaseActivity {

    /**
     * Static flag set in initView and cleared in onDestroy.
     */
    public static boolean isShowing = false;

    private WebView webView;
    private String url;
    private ArkPayInfoStateBean payInfoBean;

    /**
     * Number of onResume calls so far. The first resume is the initial show, so only later ones
     * trigger the order check.
     */
    private int resumeCount = 0;

    private boolean isPay = false;

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_wxpay");
    }

    @Override
    protected void initView() {

        isShowing = true;

        webView = findViewById(ResourceUtils.getViewId(this, "webview"));
        initBaseSetting();
        // getBundleExtras has already reported bad extras and finished; nothing is loaded then.
        if (isFinishing()) {
            return;
        }

        // The page is requested with a fixed referer header.
        Map<String, String> headers = new HashMap<>();
        headers.put("referer", "http://api.merchant.example");
        webView.loadUrl(url, headers);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app takes the pay link: the payment fails and the screen closes.
                        ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
                        finish();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // The default handling cancels the load on certificate errors.
                super.onReceivedSslError(view, handler, error);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        url = extras.getString("url");
        String data = extras.getString("pur_data");

        // Both extras must be non-empty, and the url must start with "http", which also covers
        // https. Otherwise the payment is reported failed and the screen finishes before initView
        // loads anything.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(data) || !url.startsWith("http")) {
            ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
            finish();
            return;
        }

        // A parse error is swallowed and leaves payInfoBean null, which the check below turns into
        // a failed payment.
        try {
            Gson gson = new Gson();
            payInfoBean = gson.fromJson(data, new TypeToken<ArkPayInfoStateBean>() {}.getType());
        } catch (Exception e) {
        }

        if (payInfoBean == null) {
            ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
            finish();
        }
    }

    @Override
    public void finish() {
        // A second finish call on a screen that is already closing is ignored.
        if (!isFinishing())
            super.finish();
    }

    /**
     * 初始化webview的基本设置
     */
    public void initBaseSetting() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the payment page. The page is laid out in a
        // single column, fitted to the screen width, and zoomable without on-screen controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache kept under the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAppCacheEnabled(true);
        webSettings.supportMultipleWindows();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume at count 0 follows creation. Any later resume means the user came back, for
        // example from the pay app, so the order query is started and finish is called right after
        // it.
        if (resumeCount > 0) {
            orderQuery();
            finish();
        }
        resumeCount++;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the screen and the reference dropped.
        webView.destroy();
        webView = null;
        isShowing = false;
    }

    private void orderQuery() {
        // The query carries the order number from the parsed order data and pay_type "3".
        // SdkUtils.buildSignedQuery turns these parameters into a string that is then signed, and
        // the same values go to queryOrder along with the user token.
        Map<String,String> param = new HashMap<>();
        param.put("order_no",payInfoBean.getOrderOn());
        param.put("pay_type","3");
        String query = SdkUtils.buildSignedQuery(param);
        String sign = SignUtils.sign(query);

        String userToken = UserInfo.getToken();
        HttpClient.getInstance().execute(OrderApi.getInstance().queryOrder(userToken, sign, param.get("order_no"), param.get("pay_type")), new CallbackWrapper(new RequestListener<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The price is held in hundredths and converted to a two-decimal amount with
                // half-up rounding: 1999 becomes 19.99 and 5 becomes 0.05.
                float price = new BigDecimal(payInfoBean.getPrice()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).floatValue();
                Tracking.setPayment(payInfoBean.getOrderOn(), "weixinpay", "CNY", price);
                PaymentReporter.reportPurchase(payInfoBean.getProduct_name(), payInfoBean.getProduct_id(), payInfoBean.getProduct_count(), "wechat", payInfoBean.getPrice());
                ArkCallbackManager.getInstance().notifyPaySuccess();
            }

            @Override
            public void onError(ApiException exception) {
                // Any API error is reported to the callback as a failed payment.
                ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
            }
        }, this, false, false));
    }
}
