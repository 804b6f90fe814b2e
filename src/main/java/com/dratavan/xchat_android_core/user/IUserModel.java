/*
 * Contract for user-account operations, each returning an RxJava Single or a plain value. It
 * covers profile completion and updates, lookups by uid, the cached login user, photos, invite and
 * share codes, room history, remarks, union membership, payment passwords, gift walls, charm
 * progress and medal ordering. No implementation is shown here, so threading and error handling
 * are left to each implementer.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.CharmInfo;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.RandomNickInfo;
import com.dratavan.xchat_android_core.user.bean.UserDetailGiftAchievementInfo;
import com.dratavan.xchat_android_core.user.bean.UserGameInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInviteInfo;
import com.dratavan.xchat_android_core.user.bean.UserMedal;

import io.reactivex.Single;

import java.util.List;

public interface IUserModel extends IModel {
    /*====================================== update ======================================*/
    /**
     * 完善用户信息
     */
    void requestCompleteUserInfo(UserInfo userInfo, String city, String desc, String photoUrl);

    /**
     * This overload takes more profile fields and emits the resulting UserInfo, so callers can
     * react to the outcome.
     */
    Single<UserInfo> requestCompleteUserInfo(UserInfo userInfo, String avatar, String balance, String bindPhone, String city, String descrip);

    /**
     * 更新用户信息
     *
     * @param userInfo 用户信息
     */
    Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo);

    /**
     * Searches by erbanNo with paging, but emits a single UserInfo rather than a list.
     */
    Single<UserInfo> searchUserInfo(String erbanNo, int page, int pageSize);

    /*====================================== get ================================================*/

    /**
     * 获取指定的用户信息
     *
     * @param uid 用户id
     */
    Single<UserInfo> getUserInfo(long uid);

    /**
     * 获取用户的简要信息
     *
     * @param uid 用户id
     */
    Single<UserInfo> getSimpleUser(String uid);

    /**
     * Sits beside getUserInfo and, by its name, always queries the server.
     */
    Single<UserInfo> getUserInfoFromServer(long uid);

    /**
     * 是否为当前用户
     */
    boolean isMyseft(long uid);

    boolean isMyseft(String account);

    /**
     * 获取缓存的当前用户信息
     *
     * @return 当前用户信息
     */
    UserInfo getCacheLoginUserInfo();

    /**
     * 更新当前自己信息
     *
     * @return 用户信息
     */
    Single<UserInfo> updateCurrentUserInfo();

    /**
     * 保存用户基本信息，本地保存
     */
    void onlyUpdateLoginUserInfoCache();

    /***
     * 获得当前用户的用户信息
     */
    Single<UserInfo> getCurrentUserInfo();

    /**
     * These synchronous accessors read details of the current user, like getCacheLoginUserInfo.
     */
    String getNick();

    String getAvatar();

    int getGender();

    /**
     * Returns the nested UserInfo.Location type, despite the method name.
     */
    UserInfo.Location getUserExpand();

    /*======================================photo=================================================*/

    /**
     * 请求添加一个相片
     *
     * @param photoUrl 图片地址
     */
    Single<UserInfo> requestAddPhoto(String photoUrl);

    /**
     * 请求删除一个相片
     *
     * @param photoId 传入图片的id
     */
    Single<UserInfo> requestDeletePhoto(long photoId);

    Single<UserInviteInfo> getInViteCode();

    Single<String> getShareCode();

    Single<List<RoomHistoryInfo>> getInRoomRecord();

    /**
     * Emits the raw ServiceResult, so callers check success themselves.
     */
    Single<ServiceResult> deleteInRoomRecord();

    void upDataWjLog();

    Single<List<UserGameInfo>> getGameWeek(long uid);

    Single<String> updateUserRemark(long targetUid, String remark);

    Single<UserInfo> getUnionInfo();

    Single<String> applyJoinUnion(long unionId);

    /**
     * The int selects the action; the meaning of each value is defined by the implementation or
     * the server.
     */
    Single<String> useOrDelete(long userId, int useOrDelete);

    Single<String> getUserRemark(long uid, long targetUid);

    /**
     * The type argument decides between opening and closing the mode.
     */
    Single<String> openOrClosePatriarchMode(String password, int type);

    /* 随机获取昵称 */
    Single<RandomNickInfo> requestRandomNick();

    Single<List<GiftWallInfo>> requestUserGiftWall(long uid, int type);

    /**
     * 用户详情
     * 获取收到的成就 礼物
     *
     * @param uid
     */
    Single<UserDetailGiftAchievementInfo> getAchievementList(long uid);

    /**
     * 获取用户的魅力进度
     *
     * @param uid
     */
    Single<CharmInfo> getCharmcourse(long uid);

    /**
     * Returns the full ServiceResult envelope rather than unwrapped data; number and type are
     * passed through as given.
     */
    Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int number, int type);

    Single<String> setPayPwd(String payPassword);

    Single<String> resetPayPwd(String oldPassword, String newPassword);

    Single<String> verifyPaymentPassword(String password);

    /**
     * Takes uids as strings and emits a list of UserInfo.
     */
    Single<List<UserInfo>> loadUserInfoByUids(List<String> targetUids);

    /*勋章墙*/

    /**
     * 向服务器发送用户自定义的勋章排序
     */
    Single<ServiceResult<String>> sortUserMedal(String medalIds);

    /**
     * 获取用户的所有勋章
     */
    Single<ServiceResult<List<UserMedal>>> getUserMedalList();

}
