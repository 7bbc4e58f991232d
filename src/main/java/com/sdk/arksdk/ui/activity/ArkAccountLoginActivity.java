/*
 * Collects an account and password, checks both locally and hands them to ArkRequestManager.login
 * with a listener of its own. The base class supplies the layout and views through getRootView,
 * initView and bindEvenListener, with ids resolved by resource name. A flag blocks repeat
 * submissions until the request answers. A success closes the screen, and an error is shown as a
 * toast.
 */
package com.sdk.arksdk.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.manager.ArkRequestManager;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.SdkUtils;

/**
 * Account login screen: account and password (letters and digits, 8 to 16 characters) and a
 * login button. Closes when the login succeeds.
 */
public class ArkAccountLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;
    private boolean loginInProgress = false;

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_account_login");
    }

    @Override
    protected void initView() {
        accountInput = findViewById(ResourceUtils.getViewId(mContext, "ark_edit_account"));
        passwordInput = findViewById(ResourceUtils.getViewId(mContext, "ark_edit_password"));
        loginButton = findViewById(ResourceUtils.getViewId(mContext, "ark_btn_login"));
    }

    @Override
    protected void bindEvenListener() {
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids come from a runtime lookup by name, so the comparison repeats that lookup on each
        // click.
        if (view.getId() == ResourceUtils.getViewId(this, "ark_btn_login")) {
            // Inputs are trimmed, so surrounding spaces are neither checked nor sent.
            String account = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            // The account is checked before the password, so only the first failing field is
            // reported.
            if (!SdkUtils.isAlphanumeric(account)) {
                Toast.makeText(this, "账号须为8-16位字母或数字", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!SdkUtils.isAlphanumeric(password)) {
                Toast.makeText(this, "密码须为8-16位字母或数字", Toast.LENGTH_SHORT).show();
                return;
            }
            login(account, password);
        }
    }

    @Override
    public void finish() {
        // Skips a second finish, for example when the login success arrives after the user has
        // already pressed back.
        if (!isFinishing())
            super.finish();
    }

    private void login(String account, String password) {
        // Taps are ignored while a login request is pending. Both callbacks clear the flag.
        if (!loginInProgress) {
            loginInProgress = true;
            ArkRequestManager.getInstance().login(account, password, new RequestListener<ArkLoginUserInfoEntity>() {
                @Override
                public void onSuccess(ArkLoginUserInfoEntity entity) {
                    loginInProgress = false;
                    finish();
                }

                @Override
                public void onError(ApiException apiException) {
                    loginInProgress = false;
                    Toast.makeText(ArkAccountLoginActivity.this, apiException.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
