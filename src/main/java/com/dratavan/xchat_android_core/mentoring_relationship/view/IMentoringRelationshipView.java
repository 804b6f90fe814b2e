/*
 * Callback contract that a presenter drives once model calls finish, splitting each outcome into a
 * success and a failure method.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.view;

import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

/**
 * I导师申请，导师领取相关 ViewInterface
 */
public interface IMentoringRelationshipView extends MvpView {

    void onLoadTitle(PickUpApprenticeInfo info);

    void onGetApprentice(long uid);

    /**
     * Receives both a code and a message, so the view can branch on the code instead of on the
     * text.
     */
    void onGetApprenticeFail(String code, String error);

    void onGetDataFail(String error);

    void onGetResultsMarquee(List<MentoringResultMarqueeInfo> infoList, int type);

    /**
     * The relationType is passed back so that one view can tell which list finished loading.
     */
    void onGetMyMasterAndApprenticeData(List<MentoringUserInfo> mentoringUserInfos, int relationType);

    void onGetMyMasterAndApprenticeDataFail(String error,int relationType);

    void onGetRankingData(List<MentoringRankingDataInfo.MasterVosBean>rankingDataInfoList);

    void onGetRankingDataFail(String error);
}
