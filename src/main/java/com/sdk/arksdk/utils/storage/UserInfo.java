/*
 * Persists the logged-in user in the PREFS_NAME file: save writes the login response fields plus
 * the account and password that were entered, setRealName updates the two verification fields, and
 * the getters read them back. Every getter returns "" for a missing key, so callers must test for
 * an empty string, not null. clear removes all of these keys at once.
 */
package com.sdk.arksdk.utils.storage;

import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;

/**
 * 登录用户信息（存于PREFS_NAME）
 */
public final class UserInfo {

    private UserInfo() {
    }

    /**
     * Makes a new ArkSigner on every call; Android returns the same SharedPreferences object for
     * the same name within a process, so separate calls still see each other's writes.
     */
    private static ArkSigner store() {
        return ArkSigner.getInstance(PrefsKeys.PREFS_NAME);
    }

    private static String get(String key) {
        return store().getString(key);
    }

    /**
     * 保存登录接口返回的用户信息和帐号密码
     */
    public static void save(ArkLoginUserInfoEntity e, String account, String password) {
        ArkSigner s = store();
        // Each put is applied separately. A null from the entity removes that key, and the getter
        // then returns "".
        s.put(PrefsKeys.TOKEN, e.getToken());
        s.put(PrefsKeys.USER_ID, e.getUser_id());
        s.put(PrefsKeys.USERNAME, e.getUsername());
        s.put(PrefsKeys.USER_TYPE, e.getUser_type());
        s.put(PrefsKeys.MOBILE, e.getMobile());
        s.put(PrefsKeys.NICKNAME, e.getNickname());
        s.put(PrefsKeys.QQ, e.getQq());
        s.put(PrefsKeys.REAL_NAME, e.getReal_name());
        s.put(PrefsKeys.ID_CARD, e.getId_card());
        // String.valueOf turns whatever getRed_envelope returns into text, for example 1 into "1",
        // which is the form hasRedEnvelope checks.
        s.put(PrefsKeys.RED_ENVELOPE, String.valueOf(e.getRed_envelope()));
        s.put(PrefsKeys.LOGIN_ACCOUNT, account);
        s.put(PrefsKeys.PASSWORD, password);
    }

    public static void setRealName(String realName, String idCard) {
        store().put(PrefsKeys.REAL_NAME, realName);
        store().put(PrefsKeys.ID_CARD, idCard);
    }

    public static void clear() {
        store().clear();
    }

    public static String getToken() {
        return get(PrefsKeys.TOKEN);
    }

    public static String getAccount() {
        return get(PrefsKeys.LOGIN_ACCOUNT);
    }

    public static String getPassword() {
        return get(PrefsKeys.PASSWORD);
    }

    public static String getUserId() {
        return get(PrefsKeys.USER_ID);
    }

    public static String getUserType() {
        return get(PrefsKeys.USER_TYPE);
    }

    public static String getMobile() {
        return get(PrefsKeys.MOBILE);
    }

    public static String getNickname() {
        return get(PrefsKeys.NICKNAME);
    }

    public static String getQq() {
        return get(PrefsKeys.QQ);
    }

    public static String getRealName() {
        return get(PrefsKeys.REAL_NAME);
    }

    public static String getIdCard() {
        return get(PrefsKeys.ID_CARD);
    }

    /**
     * 是否开放红包（登录返回red_envelope为1）
     */
    public static boolean hasRedEnvelope() {
        // The constant comes first, so a missing value ("") simply gives false; "1" gives true,
        // while "0" or "" give false.
        return "1".equals(get(PrefsKeys.RED_ENVELOPE));
    }
}
