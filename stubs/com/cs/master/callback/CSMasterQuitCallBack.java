// Stand-in for the CSMaster framework's quit callback (com.cs.master.callback.CSMasterQuitCallBack).
// CSMasterSDK only stores it, so it declares no methods.
package com.cs.master.callback;

public interface CSMasterQuitCallBack {
}
