/*
 * Contract for the hall operations HallModel implements. Each returns an RxJava Single that emits
 * the result or an error, except getHallId, which reads local state synchronously.
 */
package com.dratavan.xchat_android_core.module_hall.hall;

import com.dratavan.xchat_android_core.module_hall.hall.bean.ApplyResult;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HallInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.ListMemberInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OwnerHallInfo;

import io.reactivex.Single;

import java.util.List;

public interface IHallModel {

    /**
     * Synchronous and makes no network call. In HallModel it returns 0 until a hall id is known
     * and again after logout.
     */
    long getHallId();

    Single<String> applyJoinHall(long hallId);

    Single<ApplyResult> dealApply(String url, int type);

    Single<ListMemberInfo> getAllMembers(long hallId, int page, int pageSize);

    Single<HallInfo> getHallInfo(long hallId, long curHallId);

    Single<ListMemberInfo> queryMembers(long hallId, String key);

    Single<List<OptionInfo>> getHallMenusByUid(long uid);

    Single<List<AuthInfo>> getHallAuths(long uid, int roleType);

    Single<String> quit(long uid);

    Single<String> setManager(long hallId, long targetUid);

    Single<String> removeManager(long hallId, long targetUid);

    Single<ListMemberInfo> getHallManager(long hallId);

    /**
     * Only the manager uid is passed in, because the implementation supplies the requesting user
     * itself.
     */
    Single<List<AuthInfo>> getHallManagerAuths(long managerUid);

    Single<String> setHallManagerAuths(long managerUid, long hallId, String authStr);

    Single<String> removeFromHall(long targetUid);

    Single<String> inviteMember(long targetUid);

    Single<OwnerHallInfo> getOwnerHallInfo(long targetUid);
}
