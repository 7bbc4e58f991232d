/*
 * Binds a phone number to the current account with an SMS code. The user types a number, asks for
 * a code, and then submits number and code. Each click passes the same format check and then one
 * of two guarded requests, and a busy flag drops repeat taps while a request is pending. A
 * successful code request starts a 60-second countdown on the code button. A successful bind saves
 * the returned username and mobile, opens the real-name screen and closes this one.
 */
package com.sdk.arksdk.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkSendCodeEntity;
import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.storage.ArkSigner;
import com.sdk.arksdk.utils.storage.PrefsKeys;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ArkBindingMobileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static handle to the live screen, set in initView and cleared in onDestroy, so it is null
     * whenever no instance is showing.
     */
    public static ArkBindingMobileActivity instance;


    private View backButton;
    private View bindButton;
    private EditText mobileInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView qqText;
    private View loginLayout;
    /**
     * Busy flags: each is set before its request is sent and cleared in both onSuccess and
     * onError, so a second tap while a call is pending does nothing.
     */
    private boolean bindingInProgress = false;
    private boolean codeRequestInProgress = false;


    /**
     * Counts down 60 s in 1 s ticks and keeps the code button disabled until it ends, so a new
     * code cannot be requested during that window.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(false);
                // Whole seconds left, rounded down by integer division; for example 42,700 ms left
                // shows "42s".
                getCodeButton.setText(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            if (getCodeButton != null) {
                getCodeButton.setEnabled(true);
                // Restores the button's initial label and makes it clickable again.
                getCodeButton.setText("获取验证码");
            }
        }
    };


    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_binding_mobile");
    }

    @Override
    protected void initView() {
        instance=this;
        backButton = findViewById(ResourceUtils.getViewId(mContext, "ark_iv_back"));
        bindButton = findViewById(ResourceUtils.getViewId(mContext, "ark_btn_binding"));
        mobileInput = findViewById(ResourceUtils.getViewId(mContext, "ark_edit_mobile"));
        codeInput = findViewById(ResourceUtils.getViewId(mContext, "ark_edit_code"));
        getCodeButton=findViewById(ResourceUtils.getViewId(mContext, "ark_tv_get_code"));
        qqText=findViewById(ResourceUtils.getViewId(mContext, "ark_tv_qq"));
        loginLayout = findViewById(ResourceUtils.getViewId(mContext, "arl_ll_login"));
        initQqText();
    }

    private void initQqText() {
        qqText.setText(UserInfo.getQq());
    }

    @Override
    protected void bindEvenListener() {
        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // View ids are looked up by resource name on every click rather than through R constants,
        // so each branch compares against the id resolved at runtime.
        if (view.getId() == ResourceUtils.getViewId(this, "ark_iv_back")) {
            finish();
        }else if (view.getId() == ResourceUtils.getViewId(this, "ark_btn_binding")) {
            String mobile = mobileInput.getText().toString().trim();
            String code = codeInput.getText().toString().trim();
            // Only the length (11), the leading "1" and emptiness are checked; the characters are
            // not checked to be digits.
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Any trimmed code of 4 or more characters passes; the server does the real check.
            if (StringUtils.isEmpty(code) || code.length() < 4) {
                Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            bindMobile(mobile, code);
        }else if (view.getId() == ResourceUtils.getViewId(this, "ark_tv_get_code")) {
            String mobile = mobileInput.getText().toString().trim();
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11 || !mobile.startsWith("1")) {
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            requestCode(mobile);
        }else if (view.getId()==ResourceUtils.getViewId(this, "arl_ll_login")) {
            // Opens the account login screen without closing this one.
            ActivityLauncher.startActivity(this, ArkAccountLoginActivity.class);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops later ticks from touching the views of a destroyed screen.
        instance=null;
        countDownTimer.cancel();
    }

    @Override
    public void finish() {
        // Both success callbacks call finish, and so can the back button, so this guard keeps
        // super.finish from running a second time.
        if (!isFinishing())
            super.finish();
    }

    /**
     * 绑定手机号
     */
    private void bindMobile(String mobile, String code) {
        // Runs only when no bind request is pending; the flag is cleared in both callbacks, so a
        // failure allows a retry.
        if (!bindingInProgress) {
            bindingInProgress = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", UserInfo.getUserId());
            map.put("user_type", UserInfo.getUserType());
            map.put("phone", mobile);
            map.put("code", code);
            map.put("email", "");
            // The same "type" value is sent with the code request in requestCode.
            map.put("type", "3");
            map.put("identity_card", "");
            map.put("real_name", "");
            // The signature covers every entry in the map, and the request then passes those same
            // entries one by one, so the values signed and the values sent are the same.
            String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
            String token = ArkSigner.getInstance(PrefsKeys.PREFS_NAME).getString(PrefsKeys.TOKEN);
            HttpClient.getInstance().execute(OrderApi.getInstance().bindMobile(token, sign, map.get("user_id"), map.get("user_type"),
                    map.get("phone"), map.get("code"), map.get("email"), map.get("type"), map.get("identity_card"), map.get("real_name")),
                    new CallbackWrapper(new RequestListener<ArkLoginUserInfoEntity>() {
                        @Override
                        public void onSuccess(ArkLoginUserInfoEntity entity) {
                            bindingInProgress = false;
                            // The returned username is stored under both USERNAME and
                            // LOGIN_ACCOUNT.
                            ArkSigner.getInstance(PrefsKeys.PREFS_NAME).put(PrefsKeys.USERNAME, entity.getUsername());
                            ArkSigner.getInstance(PrefsKeys.PREFS_NAME).put(PrefsKeys.LOGIN_ACCOUNT, entity.getUsername());
                            ArkSigner.getInstance(PrefsKeys.PREFS_NAME).put(PrefsKeys.MOBILE, entity.getMobile());
                            // The real-name screen is started before this one finishes.
                            ActivityLauncher.startActivity(ArkBindingMobileActivity.this, ArkRealNameActivity.class);
                            finish();
                        }

                        @Override
                        public void onError(ApiException apiException) {
                            // No message is shown here; any error display is left to
                            // CallbackWrapper.
                            bindingInProgress = false;
                        }
                    }, mContext));
        }
    }

    private void requestCode(String mobile) {
        if (!codeRequestInProgress) {
            codeRequestInProgress = true;
            // Clears any code typed earlier, so the submitted code belongs to the newest request.
            codeInput.setText("");
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", mobile);
            map.put("type", "3");
            String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
            String token = ArkSigner.getInstance(PrefsKeys.PREFS_NAME).getString(PrefsKeys.TOKEN);
            HttpClient.getInstance().execute(OrderApi.getInstance().sendCode(token, sign, map.get("phone"), map.get("type")),
                    new CallbackWrapper(new RequestListener<ArkSendCodeEntity>() {
                        @Override
                        public void onSuccess(ArkSendCodeEntity entity) {
                            Toast.makeText(ArkBindingMobileActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                            codeRequestInProgress = false;
                            // Cancels any countdown already running, so the start() that follows
                            // restarts it at the full 60 s instead of being skipped.
                            resetCodeButton();
                            countDownTimer.start();
                        }
                        @Override
                        public void onError(ApiException apiException) {
                            codeRequestInProgress = false;
                        }
                    }, mContext, false));
        }
    }

    /**
     * Stops the countdown and re-enables the button; both null checks let it run even before the
     * views are bound.
     */
    protected void resetCodeButton() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("获取验证码");
        }
    }
}
