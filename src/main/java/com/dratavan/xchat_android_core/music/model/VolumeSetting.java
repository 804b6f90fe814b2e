/*
 * Reads and writes the two player volumes in app preferences. The music volume uses the key
 * "volume" with a default of 50, and the recording volume uses "recordingVolume" with a default of
 * 100. Each call looks up PreferenceHelper through the application context.
 */
package com.dratavan.xchat_android_core.music.model;

import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.pref.PreferenceHelper;

public class VolumeSetting {

    // 获取背景音乐音量
    public static int getMusicVolume() {
        return PreferenceHelper.get(BasicConfig.INSTANCE.getAppContext()).getInt("volume", 50);
    }

    // 获取录制音量
    public static int getVoiceVolume() {
        return PreferenceHelper.get(BasicConfig.INSTANCE.getAppContext()).getInt("recordingVolume", 100);
    }

    // 设置背景音乐音量
    public static void putMusicVolume(int volume) {
        PreferenceHelper.get(BasicConfig.INSTANCE.getAppContext()).putInt("volume", volume);
    }

    // 设置录制音量
    public static void putVoiceVolume(int recordingVolume) {
        PreferenceHelper.get(BasicConfig.INSTANCE.getAppContext()).putInt("recordingVolume", recordingVolume);
    }
}
