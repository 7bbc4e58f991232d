/*
 * Checks what GdApplication's start leaves in place: GdInit's static fields read from manifest
 * meta-data, the channel SDK's game id, and the secret stored by ArkSigner that buildSignedQuery
 * appends. It also removes some meta-data and reruns onCreate, which prints a warning naming the
 * missing key and sets the fields shown. Last come the rules of buildSignedQuery, isIdCard and
 * isAlphanumeric.
 */
package com.soldetix.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.cs.master.entity.CSMasterConfigInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.storage.ArkSigner;
import com.sdk.arksdk.utils.storage.PrefsKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** App start: Robolectric creates GdApplication from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * The secret stored from arkconfig.properties, which every signed query ends with.
     */
    private static final String SECRET = "ark_demo_cp";

    @Test
    public void applicationReadsMetaDataAndStartsChannelAndArk() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GdApplication);
        assertEquals(1001, GdInit.topGameId);
        assertEquals(2001, GdInit.gameId);
        assertEquals(3001, GdInit.channelId);
        assertEquals("csmaster", GdInit.channelName);
        assertEquals("", GdInit.channelVer);
        assertEquals("com.soldetix.example.GameActivity", GdInit.mainActivity);
        assertEquals("v1", GdInit.oaidVer);
        assertEquals("release", GdInit.mainRun);
        // GdChannel.appCreate -> csmaster Init.appCreate -> CSMasterSDK.onCreate read the channel config
        CSMasterConfigInfo config = ReflectionHelpers.getField(CSMasterSDK.getInstance(), "configInfo");
        assertEquals("2001", config.getSdkConfigMap().get("game_id"));
        // ArkSdkManager.init stored arkconfig.properties; the secret signs queries
        assertEquals(SECRET, ArkSigner.getInstance(PrefsKeys.SP_CONFIG).getString(PrefsKeys.KEY_CP_ID));
        // Map.of gives an immutable map, so it is copied into a HashMap because buildSignedQuery
        // may write to it, as the null case below shows.
        assertEquals("a=1&" + SECRET, SdkUtils.buildSignedQuery(new HashMap<>(Map.of("a", "1"))));
    }

    @Test
    public void missingMetaDataWarnsAndDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        // The internal mutable package info is the same Bundle that onCreate reads, so removals
        // here affect the rerun.
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
        meta.remove("topGameId");
        meta.remove("channelVer");
        meta.remove("mainRun");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is captured with auto-flush so that the warning text can be read after
        // onCreate returns.
        System.setOut(new PrintStream(printed, true));
        try {
            app.onCreate();
        } finally {
            // The original stream is put back even if onCreate throws, so later output is not
            // lost.
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text, text.contains("name=\"topGameId\""));
        // gameId is still in the meta-data, so the warning does not name it.
        assertFalse(text, text.contains("name=\"gameId\""));
        // A missing topGameId is read as 0.
        assertEquals(0, GdInit.topGameId);
        assertEquals(2001, GdInit.gameId);
        // With their keys removed, channelVer still reads "" and mainRun still reads "release".
        assertEquals("", GdInit.channelVer);
        assertEquals("release", GdInit.mainRun);
    }

    @Test
    public void signedQuerySortsKeysBlanksEmptyValuesAndEndsWithSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", "42");
        params.put("amount", null);
        params.put("b", "");
        params.put("Z", "up");
        // Keys sort in String order, so the uppercase "Z" comes before "amount". A null value and
        // an empty value both give "key=", and the secret follows the last "&".
        assertEquals("Z=up&amount=&b=&user_id=42&" + SECRET, SdkUtils.buildSignedQuery(params));
        // The null value is replaced by "" in the caller's own map.
        assertEquals("", params.get("amount"));
        // An empty map gives only the secret, with no "&" before it.
        assertEquals(SECRET, SdkUtils.buildSignedQuery(new TreeMap<>()));
    }

    @Test
    public void idCardAndAccountRules() {
        // Valid forms are 18 characters (17 digits plus a digit, x or X) or 15 characters (14
        // digits plus a digit or X).
        assertTrue(SdkUtils.isIdCard("110101199003074514"));
        assertTrue(SdkUtils.isIdCard("11010119900307451x"));
        assertTrue(SdkUtils.isIdCard("11010119900307X"));
        assertTrue(SdkUtils.isIdCard("110101900307451"));
        // Lengths of 16 and 19, a final Y and a leading X are all rejected, as are the empty
        // string and null.
        assertFalse(SdkUtils.isIdCard("1101011990030745"));
        assertFalse(SdkUtils.isIdCard("1101011990030745145"));
        assertFalse(SdkUtils.isIdCard("11010119900307451Y"));
        assertFalse(SdkUtils.isIdCard("X10101199003074514"));
        assertFalse(SdkUtils.isIdCard(""));
        assertFalse(SdkUtils.isIdCard(null));

        // From 8 to 16 ASCII letters and digits: 7 or 17 characters, an underscore, Chinese
        // characters and the empty string all fail.
        assertTrue(SdkUtils.isAlphanumeric("abcd1234"));
        assertTrue(SdkUtils.isAlphanumeric("ABCDEFGH12345678"));
        assertFalse(SdkUtils.isAlphanumeric("abc1234"));
        assertFalse(SdkUtils.isAlphanumeric("ABCDEFGH123456789"));
        assertFalse(SdkUtils.isAlphanumeric("abcd_1234"));
        assertFalse(SdkUtils.isAlphanumeric("玩家abcd1234"));
        assertFalse(SdkUtils.isAlphanumeric(""));
    }
}
