// Stand-in for the CSMaster framework's result callback (com.cs.master.callback.CSMasterCallBack).
package com.cs.master.callback;

import com.cs.master.entity.CSMasterErrorInfo;

public interface CSMasterCallBack<T> {
    void onSuccess(T obj);

    void onFailed(CSMasterErrorInfo errorInfo);
}
