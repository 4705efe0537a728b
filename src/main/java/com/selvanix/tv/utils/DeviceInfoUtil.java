package com.selvanix.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The device's channel id (sent as device_id), read once in the background from the system's
 * device id, or made once and kept when the system has none.
 */
public class DeviceInfoUtil {
    private static FutureTask<String> channelId;

    public static String getChannelId(final Context context) throws InterruptedException, ExecutionException {
        FutureTask<String> task;
        synchronized (DeviceInfoUtil.class) {
            if (channelId == null) {
                channelId = new FutureTask<String>(new Callable<String>() {
                    @Override
                    public String call() {
                        String id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        if (id == null) {
                            // no system id: one made on first use and kept
                            SharedPreferences prefs = context.getApplicationContext()
                                    .getSharedPreferences("device_info", Context.MODE_PRIVATE);
                            id = prefs.getString("channel_id", null);
                            if (id == null) {
                                id = UUID.randomUUID().toString().replace("-", "");
                                prefs.edit().putString("channel_id", id).commit();
                            }
                        }
                        return id;
                    }
                });
                new Thread(channelId, "channel-id").start();
            }
            task = channelId;
        }
        return task.get();
    }
}
