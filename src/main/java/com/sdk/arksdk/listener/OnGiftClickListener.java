/*
 * Reports which row of the gift task list was tapped, by its list position.
 */
package com.sdk.arksdk.listener;

/**
 * 红包任务列表项点击
 */
public interface OnGiftClickListener {
    void onGiftClick(int position);
}
