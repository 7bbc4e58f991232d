/*
 * Result of red/bindRole and red/claimGift: the bound role and the balance, kept as the string the
 * server sends.
 */
package com.sdk.arksdk.entity;

/**
 * 绑定角色、领取红包的结果：角色和余额（元）
 */
public class ArkRedBindRoleEntity {
    private String role_id;
    private String role_name;
    private String money;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getMoney() {
        return money;
    }
}
