/*
 * Provides one shared entry point for family group-chat operations: an in-memory map of team info
 * keyed by chat id, a single "current" team slot, and Rx wrappers over the HTTP endpoints declared
 * in the private Api interface, plus one call into the NIM message service to clear local history.
 * Every interface method builds the Api through RxNet and returns a cold Single, so no request is
 * sent until a caller subscribes. The work runs on the IO scheduler and the result is delivered on
 * the Android main thread. Action endpoints map success to a fixed message string and failure to
 * an error carrying the server message; data endpoints unwrap through RxHelper.handleBeanData. The
 * public helpers at the end instead return the raw ServiceResult composed with Transformer.
 */
package com.dratavan.xchat_android_core.team.model;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyRecordsInfo;
import com.dratavan.xchat_android_core.team.bean.RespTeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Only one instance exists, reachable through get(); the constructor is private, so all callers
 * share the same cache and current-team state.
 */
public class TeamModel extends BaseModel implements ITeamModel {
    /**
     * Volatile so a team set on one thread is seen by readers on another; it is only replaced as a
     * whole and never checked against the map cache.
     */
    private volatile TeamInfo currentTeamInfo;
    /**
     * A Hashtable, so single get/put calls are synchronized, but it rejects null keys and values:
     * a null chatId or null TeamInfo throws NullPointerException.
     */
    private volatile Map<String, TeamInfo> teamInfoMapCache;

    /**
     * Creates the cache here so it is never null once get() has returned.
     */
    private TeamModel() {
        teamInfoMapCache = new Hashtable<String, TeamInfo>();
    }

    /**
     * Holder idiom: instance is created when TeamModelHolder is first loaded, which happens on the
     * first get() call, and class loading makes that creation thread-safe without locks.
     */
    private static class TeamModelHolder {
        private static TeamModel instance = new TeamModel();
    }

    /**
     * Returns the interface type, so the public raw helpers at the end of the class need a cast to
     * TeamModel to be called.
     */
    public static ITeamModel get() {
        return TeamModel.TeamModelHolder.instance;
    }


    /**
     * Returns null when nothing was stored for chatId; a null chatId throws because the map is a
     * Hashtable.
     */
    @Override
    public TeamInfo getTeamInfoCache(String chatId) {
        return teamInfoMapCache.get(chatId);
    }

    /**
     * Overwrites any entry already stored for the same chatId; entries are never removed by this
     * class.
     */
    @Override
    public void setTeamInfoCache(String chatId, TeamInfo teamInfo) {
        teamInfoMapCache.put(chatId, teamInfo);
    }


    /**
     * May be null until setCurrentTeamInfo is called.
     */
    @Override
    public TeamInfo getCurrentTeamInfo() {
        return currentTeamInfo;
    }

    /**
     * Accepts null, unlike setTeamInfoCache, since this is a plain field.
     */
    @Override
    public void setCurrentTeamInfo(TeamInfo currentTeamInfo) {
        this.currentTeamInfo = currentTeamInfo;
    }

    /**
     * Page size is fixed at "10"; page is passed through unchanged as a string, so its numbering
     * base is whatever the server uses. handleBeanData turns the ServiceResult into the bare
     * RespTeamMemberInfo.
     */
    @Override
    public Single<RespTeamMemberInfo> getTeamMemberList(String teamId, final String page) {
        return RxNet.create(Api.class)
                .queryGroupMember(teamId, page, "10")
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Members are joined with commas and no trailing separator, for example {"11","22","33"} gives
     * "11,22,33"; an empty array sends an empty string and a null array throws before any request.
     * On success the Single emits a fixed success string; otherwise it fails with a Throwable
     * whose message is the server's message.
     */
    @Override
    public Single<String> createTeam(String familyId, String uid, String icon, String name, boolean isVerify, String[] members) {
        StringBuilder builder = new StringBuilder();
        // The separator is added only when i is below the last index, so a single member "11" is
        // sent as just "11".
        for (int i = 0; i < members.length; i++) {
            builder.append(members[i]);
            if (i < members.length - 1) {
                builder.append(",");
            }
        }

        // flatMap is used instead of handleBeanData because the caller only needs an outcome
        // message, not the String payload inside the result.
        return RxNet.create(Api.class)
                .createGroup(familyId, uid, icon, name, isVerify, builder.toString())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        // Only isSuccess decides the outcome; the data field of the result is
                        // ignored.
                        if (result.isSuccess()) {
                            return Single.just("创建成功。");
                        }
                        // Errors are plain Throwables, so subscribers must read getMessage to show
                        // the reason; a null server message gives a null message.
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same success/failure mapping as createTeam, with a different fixed success string; uid is
     * sent alongside chatId to the remove endpoint.
     */
    @Override
    public Single<String> deleteTeam(String chatId, String uid) {
        return RxNet.create(Api.class)
                .removeGroup(chatId, uid)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("删除成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Leaves the group for the calling user; only chatId is sent, so the user is identified on the
     * server side. Emits a fixed success string or fails with the server message.
     */
    @Override
    public Single<String> quiteTeam(String chatId) {
        return RxNet.create(Api.class)
                .leaveGroup(chatId)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("推出群组成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs synchronously on the calling thread through the NIM SDK and always uses the Team
     * session type, so account must be a team id, not a user account.
     */
    @Override
    public void clearChattingHistory(String account) {
        NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.Team);
    }

    /**
     * The int page is converted with String.valueOf, for example 2 becomes "2"; page size is fixed
     * at "10" as in getTeamMemberList.
     */
    @Override
    public Single<List<TeamMemberInfo>> queryErbanNo(String teamId, String key, final int page) {
        return RxNet.create(Api.class)
                .queryGroupMemberByErbanNO(teamId, key, String.valueOf(page), "10")
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins members with commas exactly like createTeam, so the endpoint receives all target uids
     * in one request despite the single-member name of the Api method.
     */
    @Override
    public Single<String> addMemberToTeam(String teamId, String[] members) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < members.length; i++) {
            builder.append(members[i]);
            if (i < members.length - 1) {
                builder.append(",");
            }
        }

        return RxNet.create(Api.class)
                .addSingleMemberToGroup(teamId, builder.toString())
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("添加成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Sends target as the uid parameter and enable as ope. A null enable is left out of the query
     * by Retrofit, so the server sees no ope value at all.
     */
    @Override
    public Single<String> muteNotification(String chatId, String target, Boolean enable) {
        return RxNet.create(Api.class)
                .optMessageNotify(chatId, target, enable)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fails right away, without a network call, when the user has no family; the check must stay
     * before getFamilyId so that a missing family becomes an Rx error rather than a
     * NullPointerException.
     */
    @Override
    public Single<List<TeamInfo>> queryJoin() {
        if (FamilyModel.Instance().getMyFamily() == null) {
            return Single.error(new Throwable("无家族信息."));
        }
        // Reads getMyFamily a second time instead of reusing the checked value.
        String familyId = FamilyModel.Instance().getMyFamily().getFamilyId();
        return RxNet.create(Api.class)
                .queryJoin(familyId)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<TeamInfo> updateTeamIcon(String chatId, String icon) {
        return RxNet.create(Api.class)
                .updateGroupInfo(chatId, icon, null, null)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same partial update as updateTeamIcon, but only name is sent besides chatId.
     */
    @Override
    public Single<TeamInfo> updateTeamName(String chatId, String name) {
        return RxNet.create(Api.class)
                .updateGroupInfo(chatId, null, name, null)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only isVerify is sent; passing null would omit it too, sending an update that carries chatId
     * alone.
     */
    @Override
    public Single<TeamInfo> updateTeamJoinAuthMethod(String chatId, Boolean isNeedVerify) {
        return RxNet.create(Api.class)
                .updateGroupInfo(chatId, null, null, isNeedVerify)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Always asks the server; it neither reads nor fills teamInfoMapCache, so callers that want
     * caching must call setTeamInfoCache with the result themselves.
     */
    @Override
    public Single<TeamInfo> getTeamInfo(String chatId) {

        return RxNet.create(Api.class)
                .getGroupInfo(chatId)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Mutes or unmutes one member through the disable endpoint; enable goes to the mute parameter.
     * Uses the same fixed success string as muteNotification.
     */
    @Override
    public Single<String> muteTeamMember(String chatId, String target, Boolean enable) {
        return RxNet.create(Api.class)
                .groupMemberMute(chatId, target, enable)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The flag chooses between two separate endpoints rather than being sent as a parameter: true
     * calls setManager, false calls cancelManager. Both branches map the result the same way and
     * emit the same success string.
     */
    @Override
    public Single<String> setTeamManager(String chatId, String target, boolean isSetManager) {
        // Returns early so the cancel request below is built only when isSetManager is false.
        if (isSetManager) {
            return RxNet.create(Api.class)
                    .setManager(chatId, target)
                    .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                        @Override
                        public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                            if (result.isSuccess()) {
                                return Single.just("设置成功。");
                            }
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        // Reached only when isSetManager is false.
        return RxNet.create(Api.class)
                .cancelManager(chatId, target)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Removes target from the group; on success it emits the same generic success string as the
     * settings calls, so callers cannot tell the action apart from the message.
     */
    @Override
    public Single<String> kickOutTeamMember(String chatId, String target) {

        return RxNet.create(Api.class)
                .groupMemberKickOut(chatId, target)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功。");
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * tid is sent as the chatId parameter; the Single emits the member count unwrapped from the
     * result.
     */
    @Override
    public Single<Integer> getTeamMemberCount(String tid) {
        return RxNet.create(Api.class)
                .groupMemberCount(tid)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * week is sent as the page parameter with a fixed pageSize of 10, and erbanNo is null so
     * Retrofit leaves it out, which gives unfiltered records.
     */
    @Override
    public Single<TeamTransactionInfo> queryTeamTransactionRecords(String tid, int week) {
        return RxNet.create(Api.class)
                .queryTeamTransactionRecords(tid, null, week, 10)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same request as queryTeamTransactionRecords with the erbanNo filter added; a null erbanNO
     * makes the two methods send identical queries.
     */
    @Override
    public Single<TeamTransactionInfo> searchTeamTransactionRecords(String tid, String erbanNO, int week) {
        return RxNet.create(Api.class)
                .queryTeamTransactionRecords(tid, erbanNO, week, 10)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * amount is a double and is formatted by Retrofit's default string conversion, so 5.0 is sent
     * as "5.0". Emits the LuckyMoneyInfo returned by the dispatch endpoint.
     */
    @Override
    public Single<LuckyMoneyInfo> sendLuckyMoney(String tid, double amount, int count, String message) {
        return RxNet.create(Api.class)
                .sendLuckyMoney(tid, amount, count, message)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike its neighbours it skips handleBeanData and returns the whole ServiceResult, so the
     * subscriber must check success and code itself; only the schedulers are applied.
     */
    @Override
    public Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(String redPacketId) {
        return RxNet.create(Api.class)
                .receiveLuckyMoney(redPacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unwraps the claim records for one red packet through handleBeanData.
     */
    @Override
    public Single<LuckyMoneyRecordsInfo> receiveLuckyMoneyRecords(String redPacketId) {
        return RxNet.create(Api.class)
                .receiveLuckyMoneyRecord(redPacketId)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Retrofit service description; every parameter is sent as a URL query parameter, even on
     * POST, and each response body is parsed into a ServiceResult wrapper.
     */
    private interface Api {

        /**
         * 添加成员到群聊
         */
        @POST("/family/group/member/add")
        Single<ServiceResult<String>> addSingleMemberToGroup(@Query("chatId") String chatId,
                                                             @Query("targetUids") String targetUids);

        /**
         * 取消管理员
         */
        @POST("/family/group/member/unManager")
        Single<ServiceResult<String>> cancelManager(@Query("chatId") String chatId,
                                                    @Query("targetUid") String targetUid);

        /**
         * 创建群聊
         */
        @POST("/family/group/create")
        Single<ServiceResult<String>> createGroup(@Query("familyId") String familyId,
                                                  @Query("uid") String uid,
                                                  @Query("icon") String icon,
                                                  @Query("name") String name,
                                                  @Query("isVerify") Boolean isVerify,
                                                  @Query("members") String members);

        /**
         * 获取群聊信息
         */
        @GET("/family/group/get")
        Single<ServiceResult<TeamInfo>> getGroupInfo(@Query("tid") String tid);

        /**
         * Counts members of the chat; the result is unwrapped by getTeamMemberCount or returned
         * raw by groupMemberCount.
         */
        @POST("/family/group/member/count")
        Single<ServiceResult<Integer>> groupMemberCount(@Query("chatId") String chatId);

        /**
         * Removes one member; the Java parameter name is plural but only a single targetUid query
         * value is sent.
         */
        @POST("/family/group/member/kick")
        Single<ServiceResult<String>> groupMemberKickOut(@Query("chatId") String chatId,
                                                         @Query("targetUid") String targetUids);

        /**
         * mute true or false is sent as given; a null value is omitted from the query.
         */
        @POST("/family/group/member/disable")
        Single<ServiceResult<String>> groupMemberMute(@Query("chatId") String chatId,
                                                      @Query("targetUid") String targetUids,
                                                      @Query("mute") Boolean mute);

        /**
         * 退出群聊
         */
        @POST("/family/group/member/leave")
        Single<ServiceResult<String>> leaveGroup(@Query("chatId") String chatId);

        /**
         * Notification switch for one user in a chat; ope carries the on/off value.
         */
        @POST("/family/group/member/mute")
        Single<ServiceResult<String>> optMessageNotify(@Query("chatId") String chatId,
                                                       @Query("uid") String uid,
                                                       @Query("ope") Boolean ope);

        /**
         * 查询家族群聊
         */
        @GET("/family/group/query")
        Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(@Query("familyId") String familyId,
                                                                @Query("uid") String uid);

        /**
         * 查询家族群聊的成员
         */
        @GET("/family/group/member/queryMember")
        Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(@Query("chatId") String chatId,
                                                                   @Query("page") String page,
                                                                   @Query("pageSize") String pageSize);

        /**
         * 按照erbanno查找成员
         */
        @GET("/family/group/member/queryByErbanNo")
        Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(@Query("chatId") String chatId,
                                                                              @Query("key") String key,
                                                                              @Query("page") String page,
                                                                              @Query("pageSize") String pageSize);

        /**
         * Groups joinable within a family, queried by familyId only.
         */
        @GET("/family/group/queryJoin")
        Single<ServiceResult<List<TeamInfo>>> queryJoin(@Query("familyId") String familyId);


        /**
         * 获取群的交易记录
         */
        @GET("/family/group/money/record/week")
        Single<ServiceResult<TeamTransactionInfo>> queryTeamTransactionRecords(@Query("groupId") String tid,
                                                                               @Query("erbanNo") String erbanNo,
                                                                               @Query("page") int page,
                                                                               @Query("pageSize") int pageSize);

        /**
         * 红包领取
         */
        @POST("/family/red_packet/claim")
        Single<ServiceResult<LuckyMoneyInfo>> receiveLuckyMoney(@Query("redPacketId") String redPacketId);


        /**
         * 红包领取记录
         */
        @GET("/family/red_packet/record")
        Single<ServiceResult<LuckyMoneyRecordsInfo>> receiveLuckyMoneyRecord(@Query("redPacketId") String redPacketId);


        /**
         * 删除群
         *
         * @param uid 用户id
         */
        @POST("/family/group/remove")
        Single<ServiceResult<String>> removeGroup(@Query("chatId") String chatId,
                                                  @Query("uid") String uid);

        /**
         * 发送红包
         */
        @POST("/family/red_packet/dispatch")
        Single<ServiceResult<LuckyMoneyInfo>> sendLuckyMoney(@Query("tid") String tid,
                                                             @Query("amount") double amount,
                                                             @Query("count") int count,
                                                             @Query("message") String message);


        /**
         * 设置管理员
         */
        @POST("/family/group/member/setManager")
        Single<ServiceResult<String>> setManager(@Query("chatId") String chatId,
                                                 @Query("targetUid") String targetUid);

        /**
         * 更新群组信息
         */
        @POST("/family/group/update")
        Single<ServiceResult<TeamInfo>> updateGroupInfo(@Query("chatId") String chatId,
                                                        @Query("icon") String icon,
                                                        @Query("name") String name,
                                                        @Query("isVerify") Boolean isVerify);
    }

    /**
     * Raw counterpart of createTeam: members must already be a comma-joined string, and the
     * ServiceResult is passed through Transformer unchanged in type instead of being mapped to a
     * message.
     */
    public Single<ServiceResult<String>> createGroup(String familyId, String uid, String icon, String name, boolean isVerify, String members) {
        return RxNet.create(Api.class)
                .createGroup(familyId, uid, icon, name, isVerify, members)
                .compose(new Transformer<ServiceResult<String>>());
    }

    /**
     * Raw counterpart of deleteTeam; the caller inspects the returned ServiceResult.
     */
    public Single<ServiceResult<String>> removeGroup(String chatId, String uid) {
        return RxNet.create(Api.class)
                .removeGroup(chatId, uid)
                .compose(new Transformer<ServiceResult<String>>());
    }

    /**
     * Unlike getTeamMemberList, the caller chooses pageSize here.
     */
    public Single<ServiceResult<RespTeamMemberInfo>> queryGroupMember(String chatId, String page, String pageSize) {
        return RxNet.create(Api.class)
                .queryGroupMember(chatId, page, pageSize)
                .compose(new Transformer<ServiceResult<RespTeamMemberInfo>>());
    }

    /**
     * Raw counterpart of muteNotification, taking a primitive boolean so the ope value is always
     * sent.
     */
    public Single<ServiceResult<String>> optMessageNotify(String chatId, String uid, boolean ope) {
        return RxNet.create(Api.class)
                .optMessageNotify(chatId, uid, ope)
                .compose(new Transformer<ServiceResult<String>>());
    }

    /**
     * Raw counterpart of muteTeamMember; a null mute is omitted from the query.
     */
    public Single<ServiceResult<String>> groupMemberMute(String chatId, String targetUid, Boolean mute) {
        return RxNet.create(Api.class)
                .groupMemberMute(chatId, targetUid, mute)
                .compose(new Transformer<ServiceResult<String>>());
    }

    /**
     * Raw counterpart of kickOutTeamMember.
     */
    public Single<ServiceResult<String>> groupMemberKickOut(String chatId, String targetUid) {
        return RxNet.create(Api.class)
                .groupMemberKickOut(chatId, targetUid)
                .compose(new Transformer<ServiceResult<String>>());
    }


    /**
     * Raw form of the set branch of setTeamManager.
     */
    public Single<ServiceResult<String>> setManager(String chatId, String targetUid) {
        return RxNet.create(Api.class)
                .setManager(chatId, targetUid)
                .compose(new Transformer<ServiceResult<String>>());
    }

    /**
     * Raw form of the cancel branch of setTeamManager.
     */
    public Single<ServiceResult<String>> cancelManager(String chatId, String targetUid) {
        return RxNet.create(Api.class)
                .cancelManager(chatId, targetUid)
                .compose(new Transformer<ServiceResult<String>>());
    }

    /**
     * Raw counterpart of quiteTeam.
     */
    public Single<ServiceResult<String>> leaveGroup(String chatId) {
        return RxNet.create(Api.class)
                .leaveGroup(chatId)
                .compose(new Transformer<ServiceResult<String>>());
    }


    /**
     * The only method that reaches queryFamilyGroups, which takes a uid as well as the family id.
     */
    public Single<ServiceResult<List<TeamInfo>>> queryFamilyGroups(String familyId, String uid) {
        return RxNet.create(Api.class)
                .queryFamilyGroups(familyId, uid)
                .compose(new Transformer<ServiceResult<List<TeamInfo>>>());
    }

    /**
     * Raw counterpart of queryErbanNo with caller-chosen page and pageSize strings.
     */
    public Single<ServiceResult<List<TeamMemberInfo>>> queryGroupMemberByErbanNO(String chatId, String key, String page, String pageSize) {
        return RxNet.create(Api.class)
                .queryGroupMemberByErbanNO(chatId, key, page, pageSize)
                .compose(new Transformer<ServiceResult<List<TeamMemberInfo>>>());
    }

    /**
     * Raw counterpart of getTeamMemberCount.
     */
    public Single<ServiceResult<Integer>> groupMemberCount(String chatId) {
        return RxNet.create(Api.class)
                .groupMemberCount(chatId)
                .compose(new Transformer<ServiceResult<Integer>>());
    }

    /**
     * Raw counterpart of getTeamInfo; like it, this method does not touch teamInfoMapCache.
     */
    public Single<ServiceResult<TeamInfo>> getGroupInfo(String tid) {
        return RxNet.create(Api.class)
                .getGroupInfo(tid)
                .compose(new Transformer<ServiceResult<TeamInfo>>());
    }
}
