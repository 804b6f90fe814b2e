package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;

/**
 * 分享世界
 */
public class InAppSharingMiniWorldInfo extends InAppSharingInfo<MiniWorldDetailInfo> {
}
