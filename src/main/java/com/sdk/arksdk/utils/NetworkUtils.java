/*
 * Answers connectivity questions through ConnectivityManager, probes whether a URL answers with
 * HTTP 200, reads a process name from /proc and converts dp to pixels. The no-argument network
 * checks take their context from ActivityLauncher's singleton. isWifiConnected and dpToPx take a
 * context from the caller. Only checkUrlAvailable uses the static fields: its worker thread writes
 * them, and the calling thread reads urlAvailable after joining.
 */
package com.sdk.arksdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sdk.arksdk.ActivityLauncher;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络相关的工具类
 */
public class NetworkUtils {
    /**
     * Static state shared by checkUrlAvailable calls, which run one at a time.
     */
    private static HttpURLConnection connection;
    private static int responseCode = -1;
    private static URL url;
    private static boolean urlAvailable = false;

    public static boolean hasWifiNetwork() {
        // True whenever the manager returns wifi info at all; connection state is not read here.
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityLauncher.getInstance().getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null;
    }
    /**
     * 判断WiFi是否可用
     */
    public static boolean isWifiConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo wifiNetwork = connectivityManager.getActiveNetworkInfo();

            return wifiNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }

        return false;
    }

    /**
     * Being synchronized makes concurrent callers take turns, so one call's worker cannot
     * overwrite the static fields while another call is still waiting on them. The caller blocks
     * until the worker thread ends.
     */
    public static synchronized boolean checkUrlAvailable(final String urlString) {
        // 在后台线程中尝试连接URL，连接异常时重试，最多尝试2次；结果写入静态标记，本方法等线程结束后返回它
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                System.out.println("Url地址----》"+urlString);
                // The flag is cleared but the loop still runs: new URL throws for null or an empty
                // string, so both attempts fail and false is returned.
                if (urlString == null || urlString.length() <= 0){
                    urlAvailable = false ;
                }
                int counts = 0;
                // At most two attempts are made. For example, if the first attempt throws, counts
                // rises to 1; if the second then gets a 404, false is stored and the loop breaks.
                while (counts < 2) {
                    try {
                        url = new URL(urlString);
                        connection = (HttpURLConnection) url.openConnection();
                        int overtime = 2000;
                        connection.setConnectTimeout(overtime);
                        responseCode = connection.getResponseCode();
                        connection.disconnect();
                        System.out.println(counts+"= "+responseCode);
                        urlAvailable = responseCode == HttpURLConnection.HTTP_OK;
                        if (urlAvailable) {
                            System.out.println("URL可用====================！");
                        }
                        // Any response ends the loop, and only exceptions cause a retry. A non-200
                        // reply clears the flag.
                        break;
                    } catch (Exception e) {
                        counts++;
                        System.out.println("URL不可用，*************连接第 " + counts+" 次"+e);
                        urlAvailable = false ;
                    }
                }
            }
        };
        thread.start();
        try {
            // Waiting here turns the background request into a blocking call, so the return below
            // reads the worker's final value.
            thread.join();
        } catch (InterruptedException e) {
            // On interruption the interrupt status is restored, and the method returns the flag as
            // it stands at that moment without waiting for the worker.
            Thread.currentThread().interrupt();
        }
        return urlAvailable;
    }

    /**
     * 判断移动网络是否可用
     */
    public static boolean hasMobileNetwork(){
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityLauncher.getInstance().getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 判断活动网络是否可用
     */
    public static boolean hasActiveNetwork(){
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityLauncher.getInstance().getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // cmdline separates arguments with NUL characters, and trim removes every char at
                // or below U+0020, so the NUL padding goes as well as spaces.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as a pid with no /proc entry, is printed, and the method falls
            // through to return null.
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * dp转为px
     */
    public static int dpToPx(Context context,float dp){
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * scale + 0.5f);
    }


}
