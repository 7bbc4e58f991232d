// Stand-in for the device's MSA OAID service (com.bun.miitmdid.core.MdidSdkHelper). The OAID is
// derived from the device's ANDROID_ID, or from a random id kept in the app's preferences when the
// device has none. It answers OnSupport(true, supplier) and returns 1008614 ("the result comes
// through the listener"), the code OaidIdentifierListener treats as OK.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final String oaid = deviceOaid(context);
        if (listener != null) {
            listener.OnSupport(true, new IdSupplier() {
                @Override
                public String getOAID() {
                    return oaid;
                }
            });
        }
        return INIT_INFO_RESULT_DELAY;
    }

    private static String deviceOaid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            SharedPreferences prefs = context.getSharedPreferences("msa_oaid", Context.MODE_PRIVATE);
            androidId = prefs.getString("device_id", null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", androidId).apply();
            }
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
