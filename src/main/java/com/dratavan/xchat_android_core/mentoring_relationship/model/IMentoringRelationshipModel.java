/*
 * Contract for mentoring-relationship server operations, each exposed as an RxJava Single that
 * emits once with the result or an error. Most actions resolve to a plain String, while queries
 * return typed beans or lists. Callers subscribe to the returned Single, so no request is
 * presumably made until subscription, and each call is independent, with no call order required by
 * the interface.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.model;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringRankingDataInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringResultMarqueeInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringUserInfo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.PickUpApprenticeInfo;

import io.reactivex.Single;

import java.util.List;

public interface IMentoringRelationshipModel extends IModel {

    Single<PickUpApprenticeInfo> canPickUpApprentice();
    
    Single<String> buildMentoringRelationship(long apprUid, long tutorUid, int type);
    
    Single<Long> requestToPickUpApprentice();
    
    Single<String> grabApprentices(long uid);
    
    Single<String> releaseMentoringRelationship(long otherUid, long myUid);
    
    Single<String> inviteEnable(long otherUid, long myUid);
    
    Single<String> sendInvitation(long apprenticeUid, long tutorUid);
    
    Single<MentoringRankingDataInfo> getMentoringRankingData(int rankType, int role);
    
    /**
     * Unlike the other calls, the result stays wrapped in ServiceResult, so the caller reads the
     * gift payload and the status from it.
     */
    Single<ServiceResult<GiftReceiveInfo>> sendGift(int giftId, long targetUid, int giftNum, String roomUid);

    Single<List<MentoringUserInfo>> getMyMasterAndApprenticesList(int relationType);


    Single<String> sayHi(long myUid, long otherUid);

    Single<String> reportMissionThree(long myUid, long otherUid);

    Single<List<MentoringResultMarqueeInfo>> resultDisplay(int type);
}
