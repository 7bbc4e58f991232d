/*
 * Checks that NetworkUtils.checkUrlAvailable depends on the full URL it is given, not just the
 * host, and that SdkUtils.getMetaData gives an empty string for a missing key.
 */
package com.sdk.arksdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.arkserver.ArkApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** NetworkUtils' URL check answers for the URL asked; SdkUtils' meta-data lookup of a missing key. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {
    @Test
    public void urlCheckAnswersForThisUrl() {
        String base = ArkApiServer.start();
        assertTrue(NetworkUtils.checkUrlAvailable(base + "user/login"));
        // The same server answers true for user/login but false for this order page, so a
        // reachable host is not enough.
        assertFalse(NetworkUtils.checkUrlAvailable(base + "wxpage?order_no=none"));
    }

    @Test
    public void missingMetaDataIsEmpty() {
        // A missing key gives "" rather than null, so callers can use the result without a null
        // check.
        assertEquals("", SdkUtils.getMetaData("noSuchKey", RuntimeEnvironment.getApplication()));
    }
}
