/*
 * Keeps one draft of publish data per logged-in user, stored as Gson JSON in the private "config"
 * preferences under the key "<uid>.cache_publish_data". Loading is one-shot: a draft that is found
 * is cleared at once, so it has to be saved again to survive.
 */
package com.dratavan.erban.community.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dratavan.erban.community.publish.CachePublishData;
import com.dratavan.xchat_android_core.auth.AuthModel;

/**
 * 发布数据缓存
 */
public class PublishDataCache {
    /**
     * Created on the first call of either method from that call's context, then reused by all
     * later calls.
     */
    private static SharedPreferences preferences;

    public static void savePublishData(Context context, CachePublishData publishData) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = preferences.edit();
        String json = new Gson().toJson(publishData);
        editor.putString(AuthModel.get().getCurrentUid() + ".cache_publish_data", json);
        // commit writes synchronously on the calling thread, so the draft is on disk before the
        // method returns.
        editor.commit();
    }

    public static CachePublishData loadPublishData(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        // If the key is missing, getString returns null and Gson's fromJson yields null, so the
        // caller gets no draft.
        CachePublishData cachePublishData = new Gson().fromJson(preferences.getString(AuthModel.get().getCurrentUid() + ".cache_publish_data",
                null), CachePublishData.class);

        if (cachePublishData != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // The value is overwritten with an empty string rather than removed, and commit blocks
            // again.
            editor.putString(AuthModel.get().getCurrentUid() + ".cache_publish_data", "");
            editor.commit();
        }

        return cachePublishData;
    }
}
