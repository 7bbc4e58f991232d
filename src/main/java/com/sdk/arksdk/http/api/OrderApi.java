/*
 * Builds ApiRequest objects for the user, order and red-packet endpoints. Each method fixes the
 * path and Gson target type, then adds form fields in a fixed order, token and sign first where
 * present; login and settings send no token. Nothing is sent here: callers pass the returned
 * request with a CallbackWrapper to HttpClient.execute. Endpoints typed Object let Gson produce a
 * generic map, list, number, string or null, which callers do not map to a class.
 */
package com.sdk.arksdk.http.api;

import com.google.gson.JsonObject;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.entity.ArkRedBindRoleEntity;
import com.sdk.arksdk.entity.ArkRedGiftListEntity;
import com.sdk.arksdk.entity.ArkRedRoleInfoEntity;
import com.sdk.arksdk.entity.ArkSendCodeEntity;
import com.sdk.arksdk.entity.WxPayEntity;

import java.util.Map;

/**
 * Ark接口：每个方法生成一个请求（路径、表单字段、返回类型），交给HttpClient执行
 */
public class OrderApi {

    public static OrderApi getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final OrderApi instance = new OrderApi();
    }

    private OrderApi() {
    }

    /* =============== 用户 =============== */

    public ApiRequest<ArkLoginUserInfoEntity> login(String sign, String account, String password) {
        // Sends no token; the ArkLoginUserInfoEntity it returns holds one.
        return new ApiRequest<ArkLoginUserInfoEntity>("user/login", ArkLoginUserInfoEntity.class)
                .field("sign", sign).field("account", account).field("password", password);
    }

    public ApiRequest<JsonObject> settings(String sign, String cp_id) {
        // JsonObject keeps the raw structure, so callers read the setting keys themselves.
        return new ApiRequest<JsonObject>("sdk/settings", JsonObject.class)
                .field("sign", sign).field("cp_id", cp_id);
    }

    public ApiRequest<Object> heartbeat(String token, String sign, String user_id, String session) {
        // Only success or failure matters; the data is read as a generic Object.
        return new ApiRequest<Object>("user/heartbeat", Object.class)
                .field("token", token).field("sign", sign).field("user_id", user_id).field("session", session);
    }

    public ApiRequest<ArkSendCodeEntity> sendCode(String token, String sign, String phone, String type) {
        // ArkSendCodeEntity has no fields, so any data beyond success is dropped.
        return new ApiRequest<ArkSendCodeEntity>("user/sendCode", ArkSendCodeEntity.class)
                .field("token", token).field("sign", sign).field("phone", phone).field("type", type);
    }

    public ApiRequest<ArkLoginUserInfoEntity> bindMobile(String token, String sign, String user_id, String user_type, String phone,
                                                         String code, String email, String type, String identity_card, String real_name) {
        // Ten fields; null arguments go out as empty values through ApiRequest.field. The response
        // returns the updated user entity.
        return new ApiRequest<ArkLoginUserInfoEntity>("user/bindMobile", ArkLoginUserInfoEntity.class)
                .field("token", token).field("sign", sign).field("user_id", user_id).field("user_type", user_type)
                .field("phone", phone).field("code", code).field("email", email).field("type", type)
                .field("identity_card", identity_card).field("real_name", real_name);
    }

    public ApiRequest<Object> realNameAuth(String token, String sign, String user_id, String real_name, String identity_card) {
        // Success is signalled only by a zero code; the data is untyped.
        return new ApiRequest<Object>("user/realName", Object.class)
                .field("token", token).field("sign", sign).field("user_id", user_id)
                .field("real_name", real_name).field("identity_card", identity_card);
    }

    /**
     * @param role user_id 和角色字段 role_id, role_name, role_level, role_vip, server_id, server_name
     */
    public ApiRequest<Object> reportRole(String token, String sign, Map<String, String> role) {
        // Role entries follow token and sign in the map's iteration order; a role key named token
        // or sign would overwrite that value in place.
        return new ApiRequest<Object>("role/report", Object.class)
                .field("token", token).field("sign", sign).fields(role);
    }

    /* =============== 订单 =============== */

    /**
     * @param order user_id 和 cp_order_id, product_id, product_name, product_desc, product_count,
     *              product_price（分）, ext, role_id, server_id
     */
    public ApiRequest<ArkPayInfoStateBean> createOrder(String token, String sign, Map<String, String> order) {
        // Map values are strings, so product_price goes in fen as text, e.g. "600" for 6 yuan. The
        // result carries orderOn and the per-channel flags.
        return new ApiRequest<ArkPayInfoStateBean>("order/create", ArkPayInfoStateBean.class)
                .field("token", token).field("sign", sign).fields(order);
    }

    public ApiRequest<String> alipayOrder(String token, String sign, String order_no, String user_id) {
        // The data is read as a String; if the server sends an object instead, Gson fails and
        // HttpClient reports PARSE_ERROR.
        return new ApiRequest<String>("order/alipay", String.class)
                .field("token", token).field("sign", sign).field("order_no", order_no).field("user_id", user_id);
    }

    public ApiRequest<WxPayEntity> wxPayOrder(String token, String sign, String order_no, String user_id) {
        // The result carries mweb_url for the H5 payment page.
        return new ApiRequest<WxPayEntity>("order/wxpay", WxPayEntity.class)
                .field("token", token).field("sign", sign).field("order_no", order_no).field("user_id", user_id);
    }

    public ApiRequest<Object> queryOrder(String token, String sign, String order_no, String pay_type) {
        // pay_type tells the server which channel to check; the data is untyped.
        return new ApiRequest<Object>("order/query", Object.class)
                .field("token", token).field("sign", sign).field("order_no", order_no).field("pay_type", pay_type);
    }

    /* =============== 红包 =============== */

    public ApiRequest<ArkRedRoleInfoEntity> redRoleInfo(String token, String sign, String user_id) {
        // Returns the balance, the bound Alipay account and the integer withdrawal tiers.
        return new ApiRequest<ArkRedRoleInfoEntity>("red/roleInfo", ArkRedRoleInfoEntity.class)
                .field("token", token).field("sign", sign).field("user_id", user_id);
    }

    public ApiRequest<ArkRedGiftListEntity> redGiftList(String token, String sign, String user_id, String role_id) {
        // Needs role_id as well as user_id; the result is the task list with per-task status.
        return new ApiRequest<ArkRedGiftListEntity>("red/giftList", ArkRedGiftListEntity.class)
                .field("token", token).field("sign", sign).field("user_id", user_id).field("role_id", role_id);
    }

    public ApiRequest<Object> redBindAlipay(String token, String sign, String user_id, String ali_acc, String ali_name) {
        // The values are sent as given; the bound account comes back in redRoleInfo as ali_acc and
        // ali_name.
        return new ApiRequest<Object>("red/bindAlipay", Object.class)
                .field("token", token).field("sign", sign).field("user_id", user_id)
                .field("ali_acc", ali_acc).field("ali_name", ali_name);
    }

    public ApiRequest<Object> redWithdraw(String token, String sign, String user_id, String role_id, String role_name, String money) {
        // money is sent as given; no check against the trans_level tiers happens here.
        return new ApiRequest<Object>("red/withdraw", Object.class)
                .field("token", token).field("sign", sign).field("user_id", user_id)
                .field("role_id", role_id).field("role_name", role_name).field("money", money);
    }

    public ApiRequest<ArkRedBindRoleEntity> redBindRole(String token, String sign, String user_id, String role_id, String role_name,
                                                        String role_level, String server_id) {
        // Returns the bound role and the balance in the same shape as redClaimGift.
        return new ApiRequest<ArkRedBindRoleEntity>("red/bindRole", ArkRedBindRoleEntity.class)
                .field("token", token).field("sign", sign).field("user_id", user_id).field("role_id", role_id)
                .field("role_name", role_name).field("role_level", role_level).field("server_id", server_id);
    }

    public ApiRequest<ArkRedBindRoleEntity> redClaimGift(String token, String sign, String user_id, String role_id, String gift_id) {
        // gift_id is a GiftEntity id; the result has the same shape as redBindRole.
        return new ApiRequest<ArkRedBindRoleEntity>("red/claimGift", ArkRedBindRoleEntity.class)
                .field("token", token).field("sign", sign).field("user_id", user_id)
                .field("role_id", role_id).field("gift_id", gift_id);
    }
}
