/*
 * Declares the share operations a caller can request. Each returns an RxJava Single that emits a
 * result text once the chosen social platform finishes the share, and fails otherwise. ShareModel
 * implements it.
 */
package com.dratavan.xchat_android_core.share;

import cn.sharesdk.framework.Platform;

import com.dratavan.xchat_android_core.share.bean.ShareCommonInfo;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

import io.reactivex.Single;

/**
 * The overloads that take a boolean decide whether the image URL is switched from http to https.
 * The shorter overloads leave the image URL as given.
 */
public interface IShareModel {
    /**
     * 分享h5
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform);

    /**
     * 分享h5
     */
    Single<String> shareH5(WebJsBeanInfo.DataBean webViewInfo, Platform platform, boolean shouldBeHttps);

    /**
     * 分享房间
     */
    Single<String> shareRoom(Platform platform, long roomUid, String title);

    /**
     * 分享房间
     */
    Single<String> shareRoom(Platform platform, long roomUid, String title, boolean isHttps);

    /**
     * 分享家族
     */
    Single<String> shareFamily(Platform platform, String familyId, String familyIcon, String title);

    /**
     * 分享 家族群
     */
    Single<String> shareFamilyTeam(Platform platform, String familyId, String icon, String title);

    /**
     * 分享普通文本
     */
    Single<String> shareText(Platform platform, String content);


    /**
     * 分享通用
     */
    Single<String> shareCommon(Platform platform, ShareCommonInfo info, boolean showToastMsg);
}
