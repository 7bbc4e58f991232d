/*
 * Opens WebViewDailogFragment on GdInit.fragmentManager with a page URL and a close_show flag,
 * then checks what it loads and how its WebViewClient routes links. open builds the arguments,
 * shows the dialog and flushes the transaction. web and showing then read the dialog's WebView and
 * whether it is still up. Each test calls Host.game() before opening any dialog. Payment-app
 * schemes go to the system and close the dialog, https links load in place, and tel: is swallowed.
 * A link under the SDK URL shows a toast and closes the dialog.
 */
package com.soldetix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldetix.example.Host;
import com.soldetix.init.fragment.WebViewDailogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Web dialog: channel code opens WebViewDailogFragment through GdInit.fragmentManager. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {
    private static final String PAGE = "https://pay.example/order";

    /**
     * closeShow becomes close_show: 1 must leave the close glyph visible, and 0 must make it GONE.
     */
    private WebViewDailogFragment open(int closeShow) {
        Bundle args = new Bundle();
        args.putString("webUrl", PAGE);
        args.putInt("close_show", closeShow);
        WebViewDailogFragment dialog = new WebViewDailogFragment();
        dialog.setArguments(args);
        dialog.show(GdInit.fragmentManager, "web");
        // Running the pending transactions now makes getDialog() non-null as soon as open returns,
        // so callers can read the WebView straight away.
        GdInit.fragmentManager.executePendingTransactions();
        return dialog;
    }

    private static WebView web(WebViewDailogFragment dialog) {
        return dialog.getDialog().findViewById(R.id.gdint_webview);
    }

    private static boolean showing(WebViewDailogFragment dialog) {
        // Idles 10 ms first so that work queued on the main looper, such as a dismiss, has run. A
        // null getDialog() counts as not showing.
        Host.idleFor(10);
        return dialog.getDialog() != null && dialog.getDialog().isShowing();
    }

    @Test
    public void dialogShowsThePageAndTheCloseGlyphClosesIt() {
        Host.game();
        WebViewDailogFragment dialog = open(1);
        assertTrue(showing(dialog));
        assertEquals(PAGE, shadowOf(web(dialog)).getLastLoadedUrl());
        // The page must be requested with a Referer header equal to the SDK URL from
        // GdInit.infoBean.
        assertEquals(GdInit.infoBean.getSdkUrl(), shadowOf(web(dialog)).getLastAdditionalHttpHeaders().get("Referer"));
        View close = dialog.getDialog().findViewById(R.id.gdint_web_close_ttf);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(showing(dialog));

        // A second dialog with close_show 0 must hide the glyph entirely (GONE, not INVISIBLE).
        WebViewDailogFragment noClose = open(0);
        assertEquals(View.GONE, noClose.getDialog().findViewById(R.id.gdint_web_close_ttf).getVisibility());
    }

    @Test
    public void linksGoToTheSystemOrCloseTheDialog() {
        Host.game();
        // Each payment-app scheme must be handed to the system. shouldOverrideUrlLoading returns
        // true, an ACTION_VIEW intent carries the exact URL, and the dialog closes.
        for (String url : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startapp?x=1"}) {
            // A fresh dialog is opened per scheme because each link closes the dialog it came
            // from.
            WebViewDailogFragment dialog = open(1);
            WebView web = web(dialog);
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sent.getAction());
            assertEquals(url, sent.getDataString());
            assertFalse(url, showing(dialog));
        }

        WebViewDailogFragment dialog = open(1);
        WebView web = web(dialog);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An https link is consumed (true) but loaded in the same WebView, as the last loaded URL
        // shows.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://pay.example/next"));
        assertEquals("https://pay.example/next", shadowOf(web).getLastLoadedUrl());
        // tel: is consumed yet leaves the dialog open. The null check below also proves that
        // neither this nor the https link started an intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertTrue(showing(dialog));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A link made of the SDK URL plus startapp?order=1 must raise the 充值成功 toast and close the
        // dialog.
        assertTrue(client.shouldOverrideUrlLoading(web, GdInit.infoBean.getSdkUrl() + "startapp?order=1"));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertFalse(showing(dialog));
    }
}
