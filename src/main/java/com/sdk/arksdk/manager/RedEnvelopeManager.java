/*
 * Issues the red-packet activity requests for the logged-in user. Each request starts from a map
 * holding user_id and adds its own fields. It then signs the query of the whole map and passes the
 * same map values, with the saved token, to the OrderApi call. Requests run through execute, which
 * wraps the caller's listener in a CallbackWrapper using the launcher's current context. bindRole
 * takes its role from the last one ArkRequestManager reported, not from the caller.
 */
package com.sdk.arksdk.manager;

import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.entity.ArkRedBindRoleEntity;
import com.sdk.arksdk.entity.ArkRedGiftListEntity;
import com.sdk.arksdk.entity.ArkRedRoleInfoEntity;
import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.ApiRequest;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.listener.ResultListener;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 红包活动接口：角色信息、任务列表、绑定角色、领取、绑定支付宝、提现
 */
public class RedEnvelopeManager {

    public static RedEnvelopeManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final RedEnvelopeManager instance = new RedEnvelopeManager();
    }

    private RedEnvelopeManager() {
    }

    public void fetchRoleInfo(ResultListener<ArkRedRoleInfoEntity> listener) {
        Map<String, String> map = userMap();
        execute(OrderApi.getInstance().redRoleInfo(UserInfo.getToken(), sign(map), map.get("user_id")), listener);
    }

    public void fetchGiftList(String roleId, ResultListener<ArkRedGiftListEntity> listener) {
        Map<String, String> map = userMap();
        map.put("role_id", roleId);
        execute(OrderApi.getInstance().redGiftList(UserInfo.getToken(), sign(map), map.get("user_id"), map.get("role_id")), listener);
    }

    public void bindAlipay(String account, String realName, ResultListener<Object> listener) {
        Map<String, String> map = userMap();
        map.put("ali_acc", account);
        map.put("ali_name", realName);
        execute(OrderApi.getInstance().redBindAlipay(UserInfo.getToken(), sign(map), map.get("user_id"), map.get("ali_acc"),
                map.get("ali_name")), listener);
    }

    public void withdraw(String roleId, String roleName, String money, ResultListener<Object> listener) {
        Map<String, String> map = userMap();
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("money", money);
        execute(OrderApi.getInstance().redWithdraw(UserInfo.getToken(), sign(map), map.get("user_id"), map.get("role_id"),
                map.get("role_name"), map.get("money")), listener);
    }

    /**
     * 绑定最后上报的角色
     */
    public void bindRole(ResultListener<ArkRedBindRoleEntity> listener) {
        // Null until reportRoleInfo has run in this process.
        ArkRoleInfo role = ArkRequestManager.getInstance().getLastRole();
        if (role == null) {
            // The missing role is reported locally through the same wrapper, with code -1 and no
            // network request, so the listener sees it like a server error.
            new CallbackWrapper<ArkRedBindRoleEntity>(listener, ActivityLauncher.getInstance().getContext(), false)
                    .onError(new ApiException(-1, "请先进入游戏选择角色"));
            return;
        }
        Map<String, String> map = userMap();
        map.put("role_id", role.getRole_id());
        map.put("role_name", role.getRole_name());
        map.put("role_level", role.getRole_level());
        map.put("server_id", role.getServer_id());
        execute(OrderApi.getInstance().redBindRole(UserInfo.getToken(), sign(map), map.get("user_id"), map.get("role_id"),
                map.get("role_name"), map.get("role_level"), map.get("server_id")), listener);
    }

    public void claimGift(String roleId, String giftId, ResultListener<ArkRedBindRoleEntity> listener) {
        Map<String, String> map = userMap();
        map.put("role_id", roleId);
        map.put("gift_id", giftId);
        execute(OrderApi.getInstance().redClaimGift(UserInfo.getToken(), sign(map), map.get("user_id"), map.get("role_id"),
                map.get("gift_id")), listener);
    }

    /**
     * user_id is read from UserInfo on each call, so requests follow the currently saved login.
     */
    private static Map<String, String> userMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserInfo.getUserId());
        return map;
    }

    /**
     * Every field must be in the map before this is called, since the signature covers only what
     * the map holds at that moment.
     */
    private static String sign(Map<String, String> map) {
        return SignUtils.sign(SdkUtils.buildSignedQuery(map));
    }

    /**
     * Each listener gets a new CallbackWrapper, and the context is looked up at call time rather
     * than stored.
     */
    private static <T> void execute(ApiRequest<T> request, ResultListener<T> listener) {
        HttpClient.getInstance().execute(request, new CallbackWrapper<T>(listener, ActivityLauncher.getInstance().getContext(), false));
    }
}
