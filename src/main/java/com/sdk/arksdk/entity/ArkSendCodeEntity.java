package com.sdk.arksdk.entity;

/**
 * 发送验证码接口返回（界面不读取其中字段）
 */
public class ArkSendCodeEntity {
}
