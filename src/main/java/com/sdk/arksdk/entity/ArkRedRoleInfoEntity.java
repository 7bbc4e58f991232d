/*
 * Filled by Gson from the red/roleInfo response; getters only.
 */
package com.sdk.arksdk.entity;

import java.util.List;

/**
 * 红包角色信息：角色、余额（元）、绑定的支付宝、可提现档位
 */
public class ArkRedRoleInfoEntity {
    private String level;
    private String role_name;
    private String gift_money;
    /**
     * Same names as the fields sent by OrderApi.redBindAlipay.
     */
    private String ali_acc;
    private String ali_name;
    private String role_id;
    /**
     * No default here, unlike ArkRedGiftListEntity.list, so a missing key leaves it null.
     */
    private List<Integer> trans_level;

    public String getLevel() {
        return level;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getGift_money() {
        return gift_money;
    }

    public String getAli_acc() {
        return ali_acc;
    }

    public String getAli_name() {
        return ali_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public List<Integer> getTrans_level() {
        return trans_level;
    }
}
