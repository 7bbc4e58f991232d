/*
 * Tests the red-envelope screen reached from the badge in the user centre. openRedEnvelopes
 * creates a new account, binds a phone and reports the role's level while the real-name screen is
 * still open. It then passes real name, opens the user centre and its red badge, and waits until
 * the total reads 16.00. The test claims the level-30 gift, which first asks for the role to be
 * bound, then checks the balance, each row's state and the withdraw button against the 5.00 limit.
 * Finally it binds an Alipay account from the withdraw dialog.
 */
package com.sdk.arksdk.ui.activity;

import static com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest.tap;
import static com.sdk.arksdk.ui.activity.ArkBindingMobileActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.arkserver.ArkApiServer;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.soldetix.example.GameActivity;
import com.soldetix.example.Host;
import com.soldetix.init.GdChannel;
import com.soldetix.init.bean.ReportingLogBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Red envelopes: the red-envelope screen from the user centre's badge. */
@RunWith(RobolectricTestRunner.class)
public class ArkRedEnvelopesActivityTest {
    @BeforeClass
    public static void server() {
        ArkApiServer.start();
    }

    /** The game reports its role reaching this level (GdChannel.gameLog, upgrade). */
    static void reportLevel(GameActivity game, String level) {
        ReportingLogBean bean = new ReportingLogBean();
        // The player name set here is what the screen later shows on its level line after 30级.
        bean.setType(3);
        bean.setPlayerId("r1");
        bean.setPlayerName("勇者");
        bean.setLevel(level);
        bean.setVipLevel("1");
        bean.setServerId("s1");
        bean.setServerName("一区");
        GdChannel.gameLog(game, bean);
    }

    /** A verified player whose role reached the level opens the red envelopes from the user centre's badge. */
    static Activity openRedEnvelopes(GameActivity game, String account, String phone, String level) {
        Activity realName = ArkBindingMobileActivityTest.newPlayerWithMobile(game, account, phone);
        // The level is reported before real name passes, so the role has reached it by the time
        // the user centre is opened.
        reportLevel(game, level);
        ArkBindingMobileActivityTest.passRealName(realName);
        ArkSdkManager.getInstance().openUserCenter();
        Activity user = Host.next();
        tap(user, "ark_red");
        Activity red = Host.next();
        // The screen fills from the server; waiting for the total of 16.00 also shows that its
        // data has arrived.
        Host.waitFor(() -> text(red, "ark_tv_money_total").equals("16.00"));
        return red;
    }

    static String text(Activity screen, String id) {
        return ((TextView) Host.view(screen, id)).getText().toString();
    }

    static TextView rowButton(Activity red, int row) {
        ListView list = Host.view(red, "ark_list");
        // The button id is looked up by name at run time. getChildAt only returns rows that have
        // been laid out, so only rows on screen can be read.
        return list.getChildAt(row).findViewById(red.getResources().getIdentifier("ark_btn", "id", red.getPackageName()));
    }

    /**
     * Checks one row's label, the drawable resource its background was created from, and its text
     * colour.
     */
    private static void assertStatus(Activity red, int row, String text, String background, int color) {
        TextView button = rowButton(red, row);
        assertEquals(text, button.getText().toString());
        assertEquals(red.getResources().getIdentifier(background, "drawable", red.getPackageName()),
                shadowOf(button.getBackground()).getCreatedFromResId());
        assertEquals(color, button.getCurrentTextColor());
    }

    @Test
    public void roleBalanceGiftsClaimAfterBindingRoleAndAlipayBinding() {
        GameActivity game = Host.game();
        Activity red = openRedEnvelopes(game, "reduser01", "13700000001", "30");
        View withdraw = Host.view(red, "ark_btn_tixian");
        assertEquals("30级    勇者", text(red, "ark_level"));
        assertEquals("0.00", text(red, "ark_tv_money_k"));
        // Three rows are laid out: row 0 can already be claimed, row 1 is the level-30 gift, and
        // row 2 is not yet reached, as the status checks below confirm.
        assertEquals(3, ((ListView) Host.view(red, "ark_list")).getChildCount());
        assertTrue(Host.screen(red).contains("￥5.00, 角色等级达到30级"));
        assertFalse(withdraw.isEnabled());

        rowButton(red, 1).performClick(); // level 30's 5.00: the role is bound first
        // The first tap shows the bind-role dialog instead of claiming the gift.
        assertEquals(View.VISIBLE, Host.view(red, "ark_rl_dialog").getVisibility());
        // Confirming binds the role on the server; claiming needs a second tap on the same row.
        tap(red, "ark_btn_bind_sure");
        Host.waitFor(() -> "角色绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(withdraw.isEnabled()); // 0.00 is under 5
        rowButton(red, 1).performClick();
        // The available balance changes only after the server answers, so the test waits until it
        // reads 5.00.
        Host.waitFor(() -> text(red, "ark_tv_money_k").equals("5.00"));
        assertTrue(withdraw.isEnabled()); // 5.00 reaches 5
        assertStatus(red, 0, "可领取", "ark_shape_red_ke_btn_bg", Color.WHITE);
        assertStatus(red, 1, "已领取", "ark_shape_red_yi_btn_bg", Color.WHITE);
        assertStatus(red, 2, "未完成", "ark_shape_red_wei_btn_bg", Color.parseColor("#a4a4a4"));

        View ali = Host.view(red, "ark_rl_dialog_ali");
        // The Alipay row is shown while no Alipay account is bound.
        assertEquals(View.VISIBLE, Host.view(red, "ark_ll_ali").getVisibility());
        withdraw.performClick();
        // With no Alipay account bound, withdraw asks for one by toast and opens the Alipay dialog
        // instead of withdrawing.
        assertEquals("请绑定支付宝账号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, ali.getVisibility());
        type(red, "ark_edit_alr_acc", "pay@example.com");
        type(red, "ark_edit_ali_name", "张三");
        tap(red, "ark_btn_sub");
        // The dialog closes once the server accepts the binding, and after that the Alipay row is
        // hidden.
        Host.waitFor(() -> ali.getVisibility() == View.GONE);
        assertEquals(View.GONE, Host.view(red, "ark_ll_ali").getVisibility());
    }
}
