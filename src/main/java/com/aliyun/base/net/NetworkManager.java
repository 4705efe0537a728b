package com.aliyun.base.net;

import android.content.Context;

import fm.xiami.util.NetworkUtil;

public class NetworkManager {

    /**
     * True when the device has a connected network of any type.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.getNetworkType(context) != NetworkUtil.NET_TYPE_NULL;
    }
}
