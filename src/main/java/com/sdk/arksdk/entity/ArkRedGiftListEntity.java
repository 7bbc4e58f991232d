/*
 * Red-packet task list returned by red/giftList, with a total amount and one GiftEntity per task.
 */
package com.sdk.arksdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包任务列表
 */
public class ArkRedGiftListEntity {
    private String total_money;
    /**
     * Starts empty, so getList is non-null when the key is missing; an explicit JSON null still
     * overwrites it with null.
     */
    private List<GiftEntity> list = new ArrayList<>();

    public String getTotal_money() {
        return total_money;
    }

    public List<GiftEntity> getList() {
        return list;
    }

    /**
     * 红包任务，status: 1 未完成, 2 可领取, 3 已领取
     */
    public static class GiftEntity {
        /**
         * Task id, sent back as gift_id when a task is claimed.
         */
        private String id;
        private String money;
        private String title;
        private int status;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getTitle() {
            return title;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The only setter, so a task's status can be changed locally without fetching the list
         * again.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
