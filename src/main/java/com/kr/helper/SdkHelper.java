/*
 * Static helpers for SDK start-up: they get the application context from AppContextHolder, read
 * asset text, return a device identifier and load a native library. All except getPid and init
 * need AppContextHolder to already hold an app instance.
 */
package com.kr.helper;

import android.content.Context;

import com.device.DeviceInfo;

import app.sdk.init.AppContextHolder;
import app.asset.crypto.AssetDecryptor;

/**
 * sdk服务，初始化所需方法
 */
public class SdkHelper {

    /**
     * 获取application的context
     *
     * @return context
     */
    public static Context getContext() {
        return AppContextHolder.getAppInstance().getApplicationContext();
    }

    /**
     * 获取配置数据
     *
     * @param key 配置名
     * @return 读取的字符串
     */
    public static String getData(String key) {
        // Reads the asset named by key through AssetDecryptor, using the application context
        // rather than any caller context.
        return AssetDecryptor.readAssetText(AppContextHolder.getAppInstance().getApplicationContext(), key);
    }

    /**
     * 获取产品标识
     *
     * @return 产品值
     */
    public static String getPid() {
        // The product id returned here is simply DeviceInfo.getImei.
        return DeviceInfo.getImei();
    }

    /**
     * 加载so库
     *
     * @param libName so文件名
     */

    public static void init(String libName) {
        // Throws UnsatisfiedLinkError if the named library cannot be found.
        System.loadLibrary(libName);
    }
}
