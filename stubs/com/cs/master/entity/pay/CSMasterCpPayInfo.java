// Stand-in for the CSMaster framework's CP pay request (com.cs.master.entity.pay.CSMasterCpPayInfo).
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

public class CSMasterCpPayInfo {
    /** Whole yuan as text, e.g. "6" (CSMasterSDK parses it with Integer.parseInt). */
    private String amount = "";
    private String productId = "";
    private String productName = "";
    private int count = 1;
    private String zoneId = "";
    private String zoneName = "";
    /** Passed through by the order server as the order's extra. */
    private String extra = "";
    private CSMasterPlatformSubUserInfo cpUserInfo;

    public String getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getCount() {
        return count;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public String getExtra() {
        return extra;
    }

    public CSMasterPlatformSubUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCpUserInfo(CSMasterPlatformSubUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
