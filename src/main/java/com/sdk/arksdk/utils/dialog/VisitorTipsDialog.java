/*
 * Shows a visitor-tips dialog from a lazily created shared instance. The dialog field links the
 * steps: showVisitorTips builds and shows a dialog only when none is showing, and each of the
 * three buttons dismisses it. The dismiss listener then clears the field, so the next call builds
 * a fresh one. The go-bind button also opens ArkRealNameActivity.
 */
package com.sdk.arksdk.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.utils.ResourceUtils;

public class VisitorTipsDialog {
    public static VisitorTipsDialog instance;

    public static VisitorTipsDialog getInstance() {
        if (instance == null) {
            synchronized (VisitorTipsDialog.class) {
                if (instance == null) {
                    instance = new VisitorTipsDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Non-null from creation until dismissal. A dialog built while the activity was finishing is
     * never shown, and the next call replaces it.
     */
    private Dialog dialog;

    public void showVisitorTips(final Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (activity == null) {
            return;
        }

        // The style, the layout and the view ids below are all looked up by name at run time
        // through ResourceUtils.
        dialog = new Dialog(activity, ResourceUtils.getStyleId(activity, "ark_cash_dialog"));
        View dialogView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "ark_dialog_visitor_tips"), null);

        dialogView.findViewById(ResourceUtils.getViewId(activity, "ark_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialogView.findViewById(ResourceUtils.getViewId(activity, "ark_tv_no_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialogView.findViewById(ResourceUtils.getViewId(activity, "ark_tv_go_bind")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ActivityLauncher.startActivity(activity, ArkRealNameActivity.class);
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        // Back presses and outside taps also dismiss, which runs the listener below just as the
        // buttons do.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
            }
        });

        if (!activity.isFinishing()){
            dialog.show();
            // Width is set to 270 dp, converted with SizeUtils, and height wraps the content;
            // these attributes are applied to the window after show().
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            params.width = SizeUtils.dp2px(270);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }

    }
}
