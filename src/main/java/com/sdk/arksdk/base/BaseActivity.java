/*
 * Base for the SDK's screens. onCreate applies the orientation chosen in ArkSdkManager, hides the
 * navigation bar, sets the layout from getRootView, hands any intent extras to getBundleExtras,
 * then calls initView and bindEvenListener. Subclasses can rely on this order: views exist before
 * initView runs, and extras are read before any view setup.
 */
package com.sdk.arksdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.BarUtils;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.sdk.arksdk.utils.NotProguard;

@NotProguard
public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArkSdkManager.getInstance().applyOrientation(this);
        //不显示底部功能栏
        BarUtils.setNavBarVisibility(this, false);
        setContentView(getRootView());
        mContext = this;
        Bundle mBundleExtra = getIntent().getExtras();
        // getBundleExtras is skipped when the intent carries no extras, so overrides never receive
        // null.
        if (getIntent().getExtras() != null) {
            getBundleExtras(mBundleExtra);
        }
        initView();
        bindEvenListener();
    }

    /**
     * 初始化View控件
     */
    protected abstract void initView();

    /**
     * 获取Bundle数据
     *
     * @param bundle
     */
    protected void getBundleExtras(Bundle bundle) {
    }

    /**
     * 绑定事件监听器
     */
    protected void bindEvenListener() {
    }

    /**
     * 获取布局文件id
     */
    protected abstract int getRootView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
