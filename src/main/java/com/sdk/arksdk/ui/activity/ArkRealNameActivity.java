/*
 * Submits a real name and ID card number for the logged-in user. Once the server accepts them, it
 * stores them, tells the game and routes onward. The launching intent sets the route:
 * EntranceClass picks the next step, and PayDataJsonName carries the pay parameters as JSON for a
 * resumed payment. Input is checked locally first, and a flag stops a second tap from sending
 * another request while one is pending.
 */
package com.sdk.arksdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.manager.ArkCallbackManager;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name screen: name and ID card go to the server. On success they are stored and, by
 * "EntranceClass", the user centre opens (10003), the pending pay in "PayDataJsonName" goes on
 * (10004) or the screen just closes (10005 or none).
 */
public class ArkRealNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameInput;
    private EditText idCardInput;
    private View submitButton;
    private int entranceClass = 0;
    private String payDataJson;
    private boolean submitInProgress = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Without the extra, entranceClass is 0, which matches no route, so a success only closes
        // the screen.
        entranceClass = extras.getInt("EntranceClass", 0);
        // May be null; it is read only on the 10004 route.
        payDataJson = extras.getString("PayDataJsonName");
    }

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_real_name");
    }

    @Override
    protected void initView() {
        nameInput = findViewById(ResourceUtils.getViewId(mContext, "ark_edit_name"));
        idCardInput = findViewById(ResourceUtils.getViewId(mContext, "ark_edit_id_card"));
        submitButton = findViewById(ResourceUtils.getViewId(mContext, "ark_btn_submit"));
    }

    @Override
    protected void bindEvenListener() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId(this, "ark_btn_submit")) {
            // Both fields are trimmed before checking, so a name made only of spaces counts as
            // empty.
            String name = nameInput.getText().toString().trim();
            String idCard = idCardInput.getText().toString().trim();
            if (StringUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!SdkUtils.isIdCard(idCard)) {
                Toast.makeText(this, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
                return;
            }
            submit(name, idCard);
        }
    }

    @Override
    public void finish() {
        if (!isFinishing())
            super.finish();
    }

    private void submit(final String name, final String idCard) {
        // Taps are ignored while a request is pending. Both callbacks clear the flag.
        if (!submitInProgress) {
            submitInProgress = true;
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", UserInfo.getUserId());
            map.put("real_name", name);
            map.put("identity_card", idCard);
            // The signature covers user_id, real_name and identity_card, the same values passed to
            // the request.
            String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
            // The token is read once, when the request is built.
            String token = UserInfo.getToken();
            HttpClient.getInstance().execute(OrderApi.getInstance().realNameAuth(token, sign, map.get("user_id"), map.get("real_name"), map.get("identity_card")),
                    new CallbackWrapper(new RequestListener<Object>() {
                        @Override
                        public void onSuccess(Object response) {
                            submitInProgress = false;
                            // Saved locally before the game is notified of the success.
                            UserInfo.setRealName(name, idCard);
                            ArkCallbackManager.getInstance().notifyAuthSuccess();
                            if (entranceClass == 10003) {
                                ActivityLauncher.startActivity(ArkRealNameActivity.this, ArkUserActivity.class);
                            } else if (entranceClass == 10004) {
                                // Gson returns null for null JSON text, so a 10004 entry without
                                // pay data skips the payment.
                                ArkPayParam param = new Gson().fromJson(payDataJson, ArkPayParam.class);
                                if (param != null) {
                                    // The payment resumes with the parameters decoded from the
                                    // extra.
                                    ArkSdkManager.getInstance().pay(param);
                                }
                            }
                            // Runs on every success route, after any next screen has been started.
                            finish();
                        }

                        @Override
                        public void onError(ApiException apiException) {
                            // Only the flag is reset, so the user can correct the input and submit
                            // again; no message is shown here.
                            submitInProgress = false;
                        }
                    }, mContext));
        }
    }
}
