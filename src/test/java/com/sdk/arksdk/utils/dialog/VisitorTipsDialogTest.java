/*
 * A player with a mobile but no real name logs in again three times from the saved account, and
 * each login shows the visitor tips dialog. The close and not-now buttons only dismiss it, with no
 * screen started. The go-to-real-name button dismisses it and starts ArkRealNameActivity. The
 * helper knows a login has finished when the game's result text changes, then takes the latest
 * dialog.
 */
package com.sdk.arksdk.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Visitor tips: an account with a mobile but no real name gets the visitor tips at each login. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTipsDialogTest {
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    /** Logs in again from the game (saved account) and returns the tips dialog that login showed. */
    private static Dialog loginShowsTips(GameActivity game) {
        // The text before the login is kept, because the wait below ends only when the text
        // differs from it.
        String before = game.result.getText().toString();
        Host.click(game, "Login");
        Host.waitFor(() -> !game.result.getText().toString().equals(before));
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // The text of the go-to-real-name button shows that the latest dialog is the tips dialog
        // and not some other one.
        assertEquals("去认证", ((TextView) tips.findViewById(
                game.getResources().getIdentifier("ark_tv_go_bind", "id", game.getPackageName()))).getText().toString());
        return tips;
    }

    private static void tap(Dialog dialog, String id) {
        // The view id is resolved by name from the dialog's own context, since the dialog holds no
        // activity reference here.
        dialog.findViewById(dialog.getContext().getResources().getIdentifier(id, "id", dialog.getContext().getPackageName()))
                .performClick();
    }

    @Test
    public void tipsCloseNotNowAndGoToRealName() {
        GameActivity game = Host.game();
        ArkBindingMobileActivityTest.newPlayerWithMobile(game, "tipsuser01", "13600000001");

        Dialog tips = loginShowsTips(game);
        tap(tips, "ark_iv_close");
        assertFalse(tips.isShowing());

        tips = loginShowsTips(game);
        tap(tips, "ark_tv_no_bind");
        assertFalse(tips.isShowing());
        // A null here means the not-now button started no activity.
        assertNull(Host.next());

        tips = loginShowsTips(game);
        tap(tips, "ark_tv_go_bind");
        assertFalse(tips.isShowing());
        assertEquals(ArkRealNameActivity.class, Host.next().getClass());
    }
}
