// Stand-in for the CSMaster framework's own settings (the type of CSMasterBaseSDK.masterConfig),
// read from the channel config asset.
package com.cs.master.entity;

public class CSMasterConfig {
    private boolean landscape = true;

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }
}
