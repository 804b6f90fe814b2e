package com.dratavan.xchat_android_core.share.bean;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

/**
 * 分享家族
 */
public class InAppSharingFamilyInfo extends InAppSharingInfo<FamilyInfo> {
}
