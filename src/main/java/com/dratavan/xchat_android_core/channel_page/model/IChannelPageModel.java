/*
 * Declares landing-page fetching, checking the stored fetch flag, login- and splash-triggered
 * fetch paths, and a jumped-page marker.
 */
package com.dratavan.xchat_android_core.channel_page.model;

import com.dratavan.xchat_android_core.channel_page.bean.ChannelPageInfo;

import io.reactivex.Single;

public interface IChannelPageModel {
    Single<ChannelPageInfo> getChannelPage();
    Single<Boolean> isValidFlag();
    Single<ChannelPageInfo> getChannelPageWhenLogin();
    Single<ChannelPageInfo> handleSplashOrLinkedmeJump(boolean isSplashOrLinkedme);
    void setTureJumpChannelPage();
    boolean isHasJumpChannelPage();
}
