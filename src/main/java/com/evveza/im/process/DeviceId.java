/*
 * getDeviceUuid reads the stored string, stores a fresh random UUID first if none exists, and
 * parses the string back into a UUID.
 */
package com.evveza.im.process;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备ID：首次使用时生成，保存在应用私有配置里，之后一直不变
 */
public class DeviceId {
    private static final String PREFS = "wjsdk_device";
    private static final String KEY_UUID = "device_uuid";

    private final Context context;

    public DeviceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public UUID getDeviceUuid() {
        // Locking on the class rather than the instance stops two DeviceId objects from each
        // creating a different UUID on a first read in this process.
        synchronized (DeviceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String value = prefs.getString(KEY_UUID, null);
            if (value == null) {
                value = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_UUID, value).apply();
            }
            return UUID.fromString(value);
        }
    }
}
