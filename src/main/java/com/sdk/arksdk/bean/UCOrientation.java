/*
 * Screen orientation choices passed to initApplication and stored on ArkSdkManager before its
 * init.
 */
package com.sdk.arksdk.bean;

/**
 * 屏幕方向
 */
public enum UCOrientation {
    Portrait,
    Landscape,
    SensorLandscape,
    SensorPortrait
}
