// Stand-in for the CSMaster framework's channel parameters (the type of CSMasterBaseSDK.configInfo):
// the values of the keys the channel's getConfigKeys names, read from the channel config asset.
package com.cs.master.entity;

import java.util.HashMap;
import java.util.Map;

public class CSMasterConfigInfo {
    private final Map<String, String> sdkConfigMap = new HashMap<>();

    public Map<String, String> getSdkConfigMap() {
        return sdkConfigMap;
    }
}
