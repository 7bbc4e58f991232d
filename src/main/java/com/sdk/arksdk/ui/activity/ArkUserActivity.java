/*
 * Shows the signed-in user's account screen. initView looks up each view by resource name, hides
 * the red-envelope icon, records whether UserInfo reports a red envelope, asks ArkSdkManager to
 * show a banner on the background view, and fills in the masked mobile number and the
 * UserInfo.getQq() text. Each onStart shows the icon and plays a one-second shake when that flag
 * is set. Clicks on the back, switch-account and icon views close the screen or open the login or
 * red-envelope screens. The static instance field holds the screen from initView until onDestroy.
 */
package com.sdk.arksdk.ui.activity;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.base.BaseActivity;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

public class ArkUserActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this screen in initView and reset to null in onDestroy.
     */
    public static ArkUserActivity instance = null;

    private View backView, switchAccountView;
    private TextView mobileText, qqText;
    private ImageView redView;

    /**
     * Read once in initView; onStart uses it to decide whether the icon is shown and shaken.
     */
    private boolean redEnabled = false;

    @Override
    protected int getRootView() {
        return ResourceUtils.getLayoutId(this, "ark_activity_user");
    }

    @Override
    protected void initView() {
        instance = this;

        backView = findViewById(ResourceUtils.getViewId(this, "ark_iv_back"));
        switchAccountView = findViewById(ResourceUtils.getViewId(this, "ark_btn_switch_account"));
        mobileText = findViewById(ResourceUtils.getViewId(this, "ark_tv_mobile"));
        qqText = findViewById(ResourceUtils.getViewId(this, "ark_tv_qq"));
        redView = findViewById(ResourceUtils.getViewId(this, "ark_red"));

        // Stays hidden until onStart checks the flag, so a user without a red envelope never sees
        // the icon.
        redView.setVisibility(View.GONE);
        redEnabled = UserInfo.hasRedEnvelope();

        ArkSdkManager.getInstance().showBanner(this, findViewById(ResourceUtils.getViewId(this, "ark_iv_bg")));

        showAccountInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back from another screen replays the shake.
        if (redEnabled) {
            redView.setVisibility(View.VISIBLE);
            shakeView(redView, 0.9f, 1.1f, 10f, 1000);
        }
    }

    private void showAccountInfo() {
        String mobile = UserInfo.getMobile();
        // Only an 11-character number is masked: the first 3 and last 4 characters are kept around
        // four asterisks, e.g. 13812345678 becomes 138****5678. Any other value, or an empty one,
        // leaves the text view as it was.
        if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
            mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
            mobileText.setText(mobile);
        }

        qqText.setText(UserInfo.getQq());
    }

    @Override
    protected void bindEvenListener() {
        backView.setOnClickListener(this);
        switchAccountView.setOnClickListener(this);
        redView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void finish() {
        // A second finish call on a screen that is already closing is ignored.
        if (!isFinishing())
            super.finish();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Views are matched by id; the three listeners are registered in bindEvenListener.
        if (backView.getId() == viewId) {
            finish();
        } else if (switchAccountView.getId() == viewId) {
            ActivityLauncher.startActivity(this, ArkAccountLoginActivity.class);
        } else if (redView.getId() == viewId) {
            ActivityLauncher.startActivity(this, ArkRedEnvelopesActivity.class);
        }
    }

    /**
     * 抖动动画
     *
     * @param view      需要执行动画的View
     * @param scaleMin  最小X、Y轴缩放比例
     * @param scaleMax  最大X、Y轴缩放比例
     * @param rotate    旋转角度
     * @param durations 动画执行时长
     */
    private void shakeView(View view, float scaleMin, float scaleMax, float rotate, long durations) {
        if (view == null) {
            return;
        }
        // Both scale tracks start and end at 1, dip to scaleMin at a quarter of the run and hold
        // scaleMax from half to three quarters. With the onStart values (0.9, 1.1, 1000 ms), the
        // view shrinks to 90% by 250 ms and stays at 110% from 500 to 750 ms.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.25f, scaleMin), Keyframe.ofFloat(0.5f, scaleMax),
                Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1, 1));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1),
                Keyframe.ofFloat(0.25f, scaleMin), Keyframe.ofFloat(0.5f, scaleMax),
                Keyframe.ofFloat(0.75f, scaleMax), Keyframe.ofFloat(1, 1));
        // Rotation alternates between -rotate and +rotate at every tenth of the run, nine tilts in
        // all, and returns to 0 at the end. With rotate 10 and 1000 ms, each tilt lasts 100 ms.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.1f, -rotate), Keyframe.ofFloat(0.2f, rotate),
                Keyframe.ofFloat(0.3f, -rotate), Keyframe.ofFloat(0.4f, rotate),
                Keyframe.ofFloat(0.5f, -rotate), Keyframe.ofFloat(0.6f, rotate),
                Keyframe.ofFloat(0.7f, -rotate), Keyframe.ofFloat(0.8f, rotate),
                Keyframe.ofFloat(0.9f, -rotate), Keyframe.ofFloat(1, 0));
        // One animator drives all three holders, so scale and rotation share a single timeline; no
        // repeat is set, so it plays once per call.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotation);
        anim.setDuration(durations);
        anim.start();
    }
}
