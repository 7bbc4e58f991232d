/*
 * Static helpers: an application-wide Context set by init, regex checks on user input, and mapping
 * a login entity to ArkLoginUserInfo. It also builds a sorted key=value query ending in a stored
 * secret key, and reads manifest meta-data. getContext throws until init has run.
 */
package com.sdk.arksdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.utils.storage.ArkSigner;
import com.sdk.arksdk.utils.storage.PrefsKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 初始化工具类
 */

public final class SdkUtils {

    private SdkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 在Application中初始化
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context rather than the passed one means this static field never
        // holds an Activity.
        SdkUtils.appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (appContext != null) return appContext;
        throw new NullPointerException("u should init first");
    }

    /**
     * 匹配数字字母正则验证
     */
    public static boolean isAlphanumeric(String str) {
        // The whole string must be 8 to 16 ASCII letters or digits: "abc12345" passes, while
        // "abc1234" and "abc_12345" do not.
        Pattern p = Pattern.compile("[a-zA-Z0-9]{8,16}");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 判断邮箱
     */
    public static boolean isEmail(String content) {
        if (TextUtils.isEmpty(content)){
            return false;
        }

        String format = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";

        Pattern p = Pattern.compile(format);

        Matcher m = p.matcher(content);

        return m.matches();
    }
    /**
     * 判断身份证
     */
    public static boolean isIdCard(String content) {
        if (TextUtils.isEmpty(content)){
            return false;
        }

        // Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or x/X, so an X is
        // allowed only at the end.
        String format = "^(\\d{14}|\\d{17})(\\d|[xX])$";

        Pattern p = Pattern.compile(format);

        Matcher m = p.matcher(content);

        return m.matches();
    }

    public static ArkLoginUserInfo toLoginUserInfo(ArkLoginUserInfoEntity entity){
        ArkLoginUserInfo info = new ArkLoginUserInfo();
        // A null entity still yields a fresh, unpopulated info object, never null.
        if (entity != null){
            info.setToken(entity.getToken());
            info.setUser_id(entity.getUser_id());
        }
        return info;
    }

    /**
     * 构建已签名的请求串
     */
    public static String buildSignedQuery(Map<String, String> params){
        Set<String> keys = params.keySet();
        List<String> keyList = new ArrayList<>();
        String query = "";
        for (String paramKey : keys) {
            keyList.add(paramKey);
        }
        // Keys sort in String natural order, so uppercase keys come before lowercase ones.
        Collections.sort(keyList);
        for (String paramKey : keyList) {
            String paramValue = params.get(paramKey);
            if (TextUtils.isEmpty(paramValue)){
                paramValue = "";
                // Null or empty values are written back into the caller's map as "", so the map
                // must accept put. For example, {b=2, a=null} gives "a=&b=2&" followed by the
                // secret.
                params.put(paramKey,paramValue);
            }
            query = query + paramKey+"="+paramValue+"&";
        }
        // The secret is appended after the final '&' with no key name.
        return query + ArkSigner.getInstance(PrefsKeys.SP_CONFIG).getString(PrefsKeys.KEY_SECRET_KEY);
    }

    public static String getMetaData(String key, Context context) {
        String result = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing key or absent meta-data leaves the empty result.
            if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
                // Non-string values are returned via toString, so an integer entry of 100 becomes
                // "100".
                result = appInfo.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

}
