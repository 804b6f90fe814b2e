/*
 * Contract for family data: two plain getters read what the model holds, and every other method is
 * a request returning a Single that emits once. Paging goes as int in some calls and as String in
 * others, so check each signature. Results come in several wrappers: RespFamily for family pages,
 * RespFamilymember for member pages, TradeMoneyRecord for bills and FamilyMoneyManagementInfo for
 * the summary.
 */
package com.dratavan.xchat_android_core.family.model;

import com.dratavan.xchat_android_core.family.bean.FamilyCustomServiceInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyPlazaInfo;
import com.dratavan.xchat_android_core.family.bean.FindBannerInfo;
import com.dratavan.xchat_android_core.family.bean.response.RespFamilyRankList;
import com.dratavan.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.dratavan.xchat_android_core.family.bean.response.memberList.RespFamilymember;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.TradeMoneyRecord;

import java.util.List;

import io.reactivex.Single;

/**
 * 家族model：当前用户的家族缓存与家族相关请求
 */
public interface IFamilyModel {

    /**
     * Returns synchronously rather than through a Single, so its value is whatever the model holds
     * at the call.
     */
    FamilyInfo getMyFamily();

    FamilyCustomServiceInfo getCustomServiceInfo();

    /**
     * Fetches the current user's family; the Single yields a String rather than the FamilyInfo
     * itself.
     */
    Single<String> syncMyFamilyFromServer();

    Single<FamilyCustomServiceInfo> loadFamilyCustomServiceInfo();

    Single<FamilyInfo> refreshFamilyCurrencyAmount();

    Single<String> exitFamily();

    Single<FamilyPlazaInfo> loadFamilyPlaza();

    Single<List<FindBannerInfo>> loadFamilyBanner();

    Single<RespFamily> searchFamilyInfos(String key, int page);

    Single<RespFamily> loadFamilyInfoList(int page);

    Single<FamilyInfo> loadFamilyHomeInfo(String familyId);

    Single<String> applyJoinFamily(String familyId, String content);

    Single<String> kickOutFamily(String targetId);

    /**
     * Every field goes as a string, verifyType too, though FamilyInfo holds it as an int.
     */
    Single<String> modifyFamilyInfo(String familyId, String familyName, String inputfile, String verifyType);

    Single<FamilyMoneyManagementInfo> loadFamilyBillSummary();

    Single<RespFamilymember> loadFamilyMemberList(String familyId, String page, String pageSize);

    Single<RespFamilymember> searchFamilyMemberList(String familyId, String page, String pageSize, String key);

    Single<String> joinFamilyGroup(String chatId, String msg);

    /**
     * Amounts are doubles; transferCurrency names a receiver, while contributeCurrency takes only
     * the amount.
     */
    Single<String> transferCurrency(String targetUid, double money);

    Single<String> contributeCurrency(double money);

    Single<RespFamilymember> getNotInTeamMember(String tid, String key, int page, int pageSize);

    Single<String> inviteIntoFamily(String targetId);

    Single<FamilyInfo> loadFamilySimpleInfo(String familyId);

    /**
     * Unlike the other page calls, this one yields a bare list rather than a wrapper with a count.
     */
    Single<List<FamilyGameInfo>> loadFamilyGameList(String familyId, int page, int pageSize);

    Single<TradeMoneyRecord> loadFamilyMemberBillRecordList(String targetUid, String page, String pageSize, String time);

    Single<RespFamilyRankList> loadFamilyRankingList(int type, String page, String pageSize);
}
