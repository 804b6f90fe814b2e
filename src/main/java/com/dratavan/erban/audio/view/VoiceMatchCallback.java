/*
 * A callback told when a voice match arrives, with two flags, and when matching turns on or off.
 */
package com.dratavan.erban.audio.view;

import com.dratavan.xchat_android_core.audio.bean.VoiceMatchInfo;

/**
 * 声选匹配回调
 */

public interface VoiceMatchCallback {

    void onVoiceMatched(VoiceMatchInfo voiceMatchInfo, boolean userStart, boolean userMatch);

    void onMatchStateChanged(boolean matching);

}
