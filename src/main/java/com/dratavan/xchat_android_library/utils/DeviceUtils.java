/*
 * Produces a device identifier that stays the same across calls, kept both in app preferences and
 * in a hidden JSON file on external storage. getUniqueId tries that file first, then the
 * preferences copy. Failing both, it derives a UUID from the Android ID or the telephony device
 * ID, or generates a random one. An id not taken from the file is kept in the static uniqueId so
 * that a later saveUniqueIdToSdcard call can write it out; calling save before getUniqueId writes
 * nothing.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_library.utils.file.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Hidden directory under external storage, resolved once when the class loads; getConfigFile
     * creates it and the system_config file inside on demand.
     */
    private static final String systemDir = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator +
            ".system1" + File.separator;

    /**
     * Set only when getUniqueId did not find the id in the external file, so saveUniqueIdToSdcard
     * writes the file just when it was missing, unreadable or not permitted.
     */
    private static String uniqueId;

    /**
     * 获取设备唯一ID
     *  获取优先级
     *  1. 从隐藏文件获取
     *  2. 从android id获取
     *  3. 如果取到的id是默认id || 从imei获取
     *  4. 以上均获取失败，则随机生成
     */
    public static String getUniqueId(Context context) {
        // Locks on the class so concurrent callers cannot both miss the stored id and persist
        // different random UUIDs.
        synchronized (DeviceUtils.class) {
            UUID deviceUuid = null;

            String id = getUniqueIdFromSdcard(context);
            Logger.i("getUniqueIdFromSdcard id=" + id);
            if (TextUtils.isEmpty(id)) {
                // The preferences copy lets later calls return the same value even without storage
                // permission.
                final SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                final String                id2   = prefs.getString("device_id", null);
                if (id2 != null) {
                    // Use the ids previously computed and stored in the prefs file
                    deviceUuid = UUID.fromString(id2);
                } else {
                    final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    // Use the Android ID unless it's broken, in which case fallback on deviceId,
                    // unless it's not available, then fallback on a random number which we store
                    // to a prefs file
                    try {
                        // One specific Android ID value is treated as unusable and routed to the
                        // telephony device ID instead.
                        if (!"9774d56d682e549c".equals(androidId)) {
                            // nameUUIDFromBytes builds a name-based (MD5) UUID, so the same
                            // Android ID always maps to the same UUID.
                            deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                        } else {
                            final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8"))
                                    : UUID.randomUUID();
                        }
                    } catch (UnsupportedEncodingException e) {
                        throw new RuntimeException(e);
                    } finally {
                        // If no UUID was produced along the way, a random one is substituted
                        // before it is stored.
                        if (deviceUuid == null || StringUtils.isEmpty((CharSequence) deviceUuid.toString()) || deviceUuid.toString().equals("null")) {
                            deviceUuid = UUID.randomUUID();
                        }
                    }
                    // Write the value out to the prefs file
                    prefs.edit().putString("device_id", deviceUuid.toString()).apply();
                }
                uniqueId = deviceUuid.toString();
            } else {
                deviceUuid = UUID.fromString(id);
                // The id already lives in the external file, so nothing is left for
                // saveUniqueIdToSdcard to write.
                uniqueId = null;
            }
            return deviceUuid.toString();
        }
    }

    public static void saveUniqueIdToSdcard(Context context) {
        if (!StorageUtils.hasStoragePermission(context)) {
            Logger.e("saveUniqueIdToSdcard fail, no StoragePermission.");
            return;
        }
        // Nothing to save when getUniqueId has not run yet or found the id in the file.
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        Logger.i("exe saveUniqueIdToSdcard");
        JsonObject oJson = new JsonObject();
        oJson.addProperty("unique_id_key", uniqueId);
        // Overwrites the config file with a one-key JSON object under unique_id_key, the format
        // getUniqueIdFromSdcard reads back.
        FileUtils.writeToFile(getConfigFile(), oJson.toString());
    }

    private static String getUniqueIdFromSdcard(Context context) {

        if (!StorageUtils.hasStoragePermission(context)) {
            Logger.e("getUniqueIdFromSdcard fail, no StoragePermission.");
            return null;
        }

        String data = FileUtils.readFile(getConfigFile());
        // getConfigFile creates the file when it is missing, so a first run reads an empty file
        // and returns null here; readFile also returns null on an I/O error.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // 存在隐藏文件
        try {
            JsonParser parser = new JsonParser();
            JsonObject object = parser.parse(data).getAsJsonObject();

            if (object != null) {
                JsonElement jsonElement = object.get("unique_id_key");
                if (jsonElement != null) {
                    // Passing the value through UUID.fromString rejects anything that is not a
                    // UUID; that IllegalArgumentException, like a JSON syntax error or a
                    // non-object root, is a RuntimeException and lands in the catch below.
                    return UUID.fromString(jsonElement.getAsString()).toString();
                } else {
                    return null;
                }
            }
        } catch (RuntimeException e) {
            Logger.e("getUniqueIdFromSdcard fail, unreadable config file.");
            return null;
        }
        return null;
    }

    private static File getConfigFile() {
        File dir = new File(systemDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A creation failure is only printed; the File is returned regardless, and later reads or
        // writes on it fail inside FileUtils, which logs them.
        final File configFile = new File(systemDir + "system_config");
        if (!configFile.exists()) {
            try {
                configFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return configFile;
    }
}
