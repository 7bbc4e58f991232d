// Stand-in for the CSMaster framework's order answer (com.cs.master.entity.pay.CSMasterGotPayInfo).
package com.cs.master.entity.pay;

public class CSMasterGotPayInfo {
    private final String orderId;
    private final String extra;

    public CSMasterGotPayInfo(String orderId, String extra) {
        this.orderId = orderId;
        this.extra = extra;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtra() {
        return extra;
    }
}
