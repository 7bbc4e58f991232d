/*
 * Starts OAID retrieval through MdidSdkHelper, registering itself as the listener, and reports the
 * outcome through an optional OaidCallback. initOaid turns every immediate result code except
 * 1008614 into onFailure. For 1008614 nothing is reported there; the answer arrives later through
 * OnSupport, which calls onSuccess with the supplier's OAID.
 */
package com.sdk.arksdk.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidIdentifierListener implements IIdentifierListener {
    /**
     * May be null; every use checks it first, so with no callback the class only logs.
     */
    private OaidCallback callback;

    public OaidIdentifierListener(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化oaid加载代码，根据InitSdk的返回值处理结果<br />
     *
     * 1008611(不支持的设备厂商) <br />
     * 1008612(不支持的设备) <br />
     * 1008613(加载配置文件出错) <br />
     * 1008614(结果会在回调中返回) <br />
     * 1008615(反射调用出错) <br />
     */
    public void initOaid(Context context) {
        int errCode = initSdk(context);
        if (errCode == 1008612) {//不支持的设备
            if(callback!=null){
                callback.onFailure();
            }
            LogUtils.e("ArkClubSDK", "Oaid：不支持的设备");

        } else if (errCode == 1008613) {//加载配置文件出错
            LogUtils.e("ArkClubSDK", "Oaid：supplierconfig.json加载配置文件出错");
            if(callback!=null){
                callback.onFailure();
            }
        } else if (errCode == 1008611) {//不支持的设备厂商
            if(callback!=null){
                callback.onFailure();
            }
            LogUtils.e("ArkClubSDK", "Oaid：不支持的设备厂商");

        } else if (errCode == 1008614){//返回支持的调用
            //oaid将在OnSupport中返回
        }else if (errCode == 1008615){//反射调用出错
            if(callback!=null){
                callback.onFailure();
            }
            LogUtils.e("ArkClubSDK", "Oaid：反射调用出错");
        } else {
            if(callback!=null){
                callback.onFailure();
            }
        }
        LogUtils.d(getClass().getSimpleName(),"return value: "+String.valueOf(errCode));
        LogUtils.e("ArkClubSDK", "Oaid：return value--->" + String.valueOf(errCode));
    }

    private int initSdk(Context context) {
        // Passes this object as the listener, so a deferred result arrives in OnSupport below.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    private int fallbackCode(Context context) {
        return 0;
    }

    /**
     * 获取oaid后回调此函数
     * @param isSupport 当前手机厂商是否支持oaid
     * @param idSupplier id相关接口
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // A null supplier produces neither onSuccess nor onFailure. isSupport is not consulted, so
        // a supplier is forwarded whatever that flag says.
        if (idSupplier != null) {
            String oaid = idSupplier.getOAID();
            if(callback!=null){
                callback.onSuccess(oaid);
            }
        }
    }

    public interface OaidCallback{
        void onSuccess(String oaid);
        void onFailure();
    }
}
