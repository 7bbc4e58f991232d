/*
 * Shows a payment chooser for one order and starts either Alipay or a WeChat web payment. The
 * order arrives as JSON in the ORDER_INFO_EXTRA extra. initView parses it, closes the screen with
 * a failure notice if that fails, and otherwise shows only the methods the order allows plus the
 * price converted from fen to yuan. Choosing a method asks the server for payment data under a
 * busy flag and then closes this activity. Alipay runs its blocking pay call on a worker thread
 * and posts the result to payHandler on the main thread, which records and reports the purchase
 * and notifies success or failure through ArkCallbackManager. WeChat opens ArkWXPayActivity with
 * the payment URL and the original order JSON.
 */
package com.sdk.arksdk.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.entity.PayResult;
import com.sdk.arksdk.entity.WxPayEntity;
import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.manager.ArkCallbackManager;
import com.sdk.arksdk.manager.report.PaymentReporter;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ArkPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose value is the order JSON read in getBundleExtras.
     */
    public static final String ORDER_INFO_EXTRA = "ArkPayOrderInfo";

    private View wxLayout, alipayLayout;

    private View backButton;

    private TextView moneyText;


    /**
     * Parsed order: its price is in fen, and its order number is sent with each payment request.
     */
    private ArkPayInfoStateBean payInfo;

    private String payInfoJson;

    /**
     * Busy flag that drops extra Alipay taps while the order request is pending; it is cleared in
     * both callbacks.
     */
    private boolean alipayInProgress = false;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {

                BigDecimal fen = new BigDecimal(payInfo.getPrice());
                BigDecimal fenPerYuan = new BigDecimal(100);

                // Converts fen to yuan with two decimals, rounding half up, for the tracking call;
                // for example 1999 fen becomes 19.99.
                float yuan = fen.divide(fenPerYuan, 2, BigDecimal.ROUND_HALF_UP).floatValue();


                Tracking.setPayment(payInfo.getOrderOn(), "alipay", "CNY", yuan);


                // The purchase report gets the raw price in fen, while Tracking above gets yuan.
                PaymentReporter.reportPurchase(payInfo.getProduct_name(), payInfo.getProduct_id(), payInfo.getProduct_count(), "alipay", payInfo.getPrice());


                //支付成功
                ArkCallbackManager.getInstance().notifyPaySuccess();
            } else {
                //支付失败
                ArkCallbackManager.getInstance().notifyPayFailed("支付失败");

            }
        }

    };

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the raw JSON; it is kept in payInfoJson so the WeChat path can pass it on
        // unchanged.
        payInfoJson = extras.getString(ORDER_INFO_EXTRA);
    }

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_pay");
    }

    @Override
    protected void initView() {
        // Stretches the window to full screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wxLayout = findViewById(ResourceUtils.getViewId(this, "ark_ll_wx"));
        alipayLayout = findViewById(ResourceUtils.getViewId(this, "ark_ll_zfb"));
        backButton = findViewById(ResourceUtils.getViewId(this, "ark_btn_back"));
        moneyText = findViewById(ResourceUtils.getViewId(this, "ark_tv_money"));

        // Runs after all views are found, because bindPayInfo sets their visibility and text.
        bindPayInfo(payInfoJson);
    }

    @Override
    protected void bindEvenListener() {
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId(this, "ark_btn_back")) {
            // Backing out counts as a failed payment for the caller.
            ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
            finish();
        } else if (view.getId() == ResourceUtils.getViewId(this, "ark_ll_wx")) {
            startWxPay();
        } else if (view.getId() == ResourceUtils.getViewId(this, "ark_ll_zfb")) {
            startAlipay();
        }
    }


    @Override
    public void finish() {
        // Both payment paths call finish in their callbacks, and the back button does too, so this
        // guard keeps super.finish from running twice.
        if (!isFinishing())
            super.finish();
    }


    public void bindPayInfo(String json) {
        // A missing or unparsable extra leaves payInfo null: the exception is swallowed and the
        // null check below takes the failure path.
        try {
            Gson gson = new Gson();
            payInfo = gson.fromJson(json, new TypeToken<ArkPayInfoStateBean>() {
            }.getType());
        } catch (Exception e) {
        }
        if (payInfo == null) {
            ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
            finish();
        } else {
            // Each method's row is hidden unless the order allows it, so an order that allows
            // neither shows no payment option.
            alipayLayout.setVisibility(payInfo.isAli() ? View.VISIBLE : View.GONE);
            wxLayout.setVisibility(payInfo.isWx() ? View.VISIBLE : View.GONE);
            //金额显示

            if (payInfo.getPrice()>=100 && payInfo.getPrice()%100==0) {

                // Whole-yuan prices of at least 100 fen drop the decimals; for example 300 fen
                // shows "3元", while 0 fen goes to the else branch and shows "0.00元".
                moneyText.setText(payInfo.getPrice()/100 + "元");
            }else{

                // Other amounts are shown with two decimals, e.g. 50 shows as "0.50元".
                BigDecimal fen = new BigDecimal(payInfo.getPrice());
                BigDecimal fenPerYuan = new BigDecimal(100);

                BigDecimal yuan = fen.divide(fenPerYuan, 2, BigDecimal.ROUND_HALF_UP);
                moneyText.setText(yuan + "元");
            }

        }
    }

    //支付宝支付
    private void startAlipay() {
        // Only one Alipay request may be pending at a time.
        if (!alipayInProgress) {
            alipayInProgress = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_no", payInfo.getOrderOn());
            map.put("user_id", UserInfo.getUserId());
            // The signature covers both map entries, and the same entries are then sent one by
            // one.
            String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
            String token = UserInfo.getToken();
            HttpClient.getInstance().execute(OrderApi.getInstance().alipayOrder(token, sign, map.get("order_no"), map.get("user_id")),
                    new CallbackWrapper(new RequestListener<String>() {
                        @Override
                        public void onSuccess(final String payInfo) {
                            alipayInProgress = false;
                            if (!TextUtils.isEmpty(payInfo)) {
                                // Strips "amp;" so escaped separators become plain ones, e.g.
                                // "a=1&amp;b=2" becomes "a=1&b=2".
                                final String orderInfo = payInfo.replace("amp;", "");

                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread and hands its result to payHandler.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The pay task is built from the activity that
                                        // ActivityLauncher returns, not from this one, which
                                        // finishes right after the thread starts.
                                        PayTask alipay = new PayTask(ActivityLauncher.getInstance().getActivity());
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Message msg = new Message();
                                        msg.obj = result;
                                        payHandler.sendMessage(msg);

                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();

                            } else {
                                // An empty order string from the server is reported as a failed
                                // payment.
                                ArkCallbackManager.getInstance().notifyPayFailed("支付失败");

                            }
                            // Runs on both branches, so this screen closes as soon as the server
                            // has answered.
                            finish();
                        }

                        @Override
                        public void onError(ApiException apiException) {
                            alipayInProgress = false;
                            //支付失败
                            ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
                            finish();
                        }
                    }, mContext));
        }
    }

    /**
     * Busy flag for WeChat requests, used the same way as alipayInProgress.
     */
    private boolean wxInProgress = false;

    private void startWxPay() {
        if (!wxInProgress) {
            wxInProgress = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("order_no", payInfo.getOrderOn());
            map.put("user_id", UserInfo.getUserId());
            String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
            String token = UserInfo.getToken();
            HttpClient.getInstance().execute(OrderApi.getInstance().wxPayOrder(token, sign, map.get("order_no"), map.get("user_id")),
                    new CallbackWrapper(new RequestListener<WxPayEntity>() {
                        @Override
                        public void onSuccess(WxPayEntity entity) {
                            wxInProgress = false;
                            String url = entity.getMweb_url();
                            // The URL only has to be non-empty and contain "http" somewhere.
                            if (!TextUtils.isEmpty(url) && url.contains("http")) {
                                // The WeChat screen gets both the payment URL and the original
                                // order JSON under the "url" and "pur_data" keys.
                                ActivityLauncher.startActivityWithIntent(ArkPayActivity.this, ArkWXPayActivity.class, new Intent(ArkPayActivity.this, ArkWXPayActivity.class)
                                        .putExtra("url", url).putExtra("pur_data", payInfoJson));
                            } else {
                                //支付失败
                                ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
                            }
                            // The chooser closes on both branches; the outcome of a WeChat payment
                            // is left to ArkWXPayActivity.
                            finish();
                        }

                        @Override
                        public void onError(ApiException apiException) {
                            wxInProgress = false;
                            //支付失败
                            ArkCallbackManager.getInstance().notifyPayFailed("支付失败");
                            // Request failure closes the screen after the failure notice, matching
                            // the Alipay path.
                            finish();
                        }
                    }, mContext));
        }
    }

}
