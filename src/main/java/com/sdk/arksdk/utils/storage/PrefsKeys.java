/*
 * Names of the three SharedPreferences files and the keys stored in each: SDK config in SP_CONFIG,
 * the OAID in SP_DEVICE, and the logged-in user's fields in PREFS_NAME, which UserInfo reads and
 * writes.
 */
package com.sdk.arksdk.utils.storage;

/**
 * 本地存储的文件名和键名
 */
public final class PrefsKeys {

    private PrefsKeys() {
    }

    /** 文件名 */
    public static final String SP_CONFIG = "ark_config";
    public static final String SP_DEVICE = "ark_device";
    /**
     * UserInfo.clear wipes this whole file, so every user key below disappears together.
     */
    public static final String PREFS_NAME = "ark_user";

    /** SP_CONFIG */
    public static final String KEY_CP_ID = "cp_id";
    public static final String KEY_SECRET_KEY = "secret_key";

    /** SP_DEVICE */
    public static final String KEY_OAID = "oaid";

    /** PREFS_NAME（登录用户） */
    public static final String TOKEN = "token";
    public static final String USERNAME = "username";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String PASSWORD = "password";
    public static final String USER_ID = "user_id";
    public static final String USER_TYPE = "user_type";
    public static final String MOBILE = "mobile";
    public static final String NICKNAME = "nickname";
    public static final String QQ = "qq";
    public static final String REAL_NAME = "real_name";
    public static final String ID_CARD = "id_card";
    /**
     * Stored as text; UserInfo.hasRedEnvelope treats only "1" as enabled.
     */
    public static final String RED_ENVELOPE = "red_envelope";
}
