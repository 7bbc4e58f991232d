/*
 * Builds one vertical screen with a button per GdChannel call, and each callback writes its
 * outcome into the shared result view. Every lifecycle, result, permission, focus and key callback
 * is also relayed to the matching GdActivity static method. onCreate builds the UI, registers the
 * logout listener and sets the content view before it calls GdActivity.onCreate. The other
 * overrides call super before forwarding, except onKeyDown, which asks GdActivity first. The
 * purchase and role-report payloads are fixed sample values.
 */
package com.soldetix.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetix.init.GdActivity;
import com.soldetix.init.GdChannel;
import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.init.bean.ReportingLogBean;
import com.soldetix.init.bean.UserInfoBean;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.LoginCallbackListener;
import com.soldetix.init.utils.LogoutCallbackListener;

/**
 * Example host game activity (the host's part, not the SDK's): forwards every lifecycle call to
 * GdActivity and offers one button per GdChannel call, showing each callback's result.
 */
public class GameActivity extends Activity {
    /**
     * Shared status line that every button callback overwrites, so it only ever shows the latest
     * outcome.
     */
    public TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        result = new TextView(this);
        result.setText("游戏主界面");
        root.addView(result);
        // A new listener is created on each click, and every login attempt reports into the same
        // result view.
        addButton(root, "Login", v -> GdChannel.gameLogin(this, new LoginCallbackListener() {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                result.setText("登录成功 token=" + userInfo.getToken());
            }

            @Override
            public void onFailed(int code, String msg) {
                result.setText("登录失败 " + code + " " + msg);
            }
        }));
        // Fixed sample order built on each click; no result text is set because gamePurchase is
        // given no callback here.
        addButton(root, "Pay", v -> {
            PurchaseBean bean = new PurchaseBean();
            bean.setAmount("6");
            bean.setProductId("gem_60");
            bean.setProductName("60钻石");
            bean.setCount(1);
            bean.setRoleId("r1");
            bean.setRoleName("勇者");
            bean.setLevel("10");
            bean.setVipLevel("1");
            bean.setServerId("s1");
            bean.setServerName("一区");
            GdChannel.gamePurchase(this, bean);
        });
        // Type 2 is passed to gameLog as is, and the text is set right after the call returns, not
        // on any confirmation.
        addButton(root, "Report role", v -> {
            ReportingLogBean bean = new ReportingLogBean();
            bean.setType(2);
            bean.setPlayerId("r1");
            bean.setPlayerName("勇者");
            bean.setLevel("10");
            bean.setVipLevel("1");
            bean.setServerId("s1");
            bean.setServerName("一区");
            GdChannel.gameLog(this, bean);
            result.setText("角色已上报");
        });
        // One listener instance serves both the app-level logout hook and the Logout button, so
        // both paths render the same text.
        LogoutCallbackListener logout = (code, msg) -> result.setText("已登出 " + code + " " + msg);
        GdChannel.setAppLogoutListener(this, logout);
        addButton(root, "Logout", v -> GdChannel.gameLogout(this, logout));
        addButton(root, "Anti-addiction", v -> GdChannel.gameShowFcm(this, new FcmCallbackListener() {
            @Override
            public void onFcmResult(boolean realNamed) {
                result.setText(realNamed ? "已实名" : "未实名");
            }
        }));
        setContentView(root);
        // Called after setContentView, so the view hierarchy is already in place when GdActivity
        // runs.
        GdActivity.onCreate(this);
    }

    /**
     * Buttons are appended in call order, so the on-screen order follows the addButton calls in
     * onCreate.
     */
    private void addButton(LinearLayout root, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        root.addView(button);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GdActivity.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GdActivity.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GdActivity.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GdActivity.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GdActivity.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GdActivity.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GdActivity.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GdActivity.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GdActivity.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GdActivity.onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        GdActivity.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GdActivity.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // GdActivity sees the key first; the default Activity handling, such as finishing on Back,
        // runs only when it returns false.
        return GdActivity.onKeyDown(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
