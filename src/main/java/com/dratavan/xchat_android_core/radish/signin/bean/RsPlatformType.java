/*
 * Pairs a ShareSDK share platform with a flag for whether sharing to it uses up a share.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import cn.sharesdk.framework.Platform;
import lombok.Data;

@Data
public class RsPlatformType {

    private boolean isConsumeShare;  //是否消耗分享
    private Platform platform;

    /**
     * Declaring this constructor removes the default no-arg one, so both values must be given.
     */
    public RsPlatformType(boolean isConsumeShare, Platform platform) {
        this.isConsumeShare = isConsumeShare;
        this.platform = platform;
    }
}
