/*
 * Static helpers around the NetEase IM SDK for hall messages. updateMessageExtension writes a
 * HallImMsgInfo into a stored message's local extension and saves it back through MsgService.
 * fetchTeam wraps a team lookup in an RxJava Single bound to the caller's lifecycle: loadTeam
 * answers from the UIKit team provider's cache when it can, and otherwise starts a remote fetch
 * whose callback, onTeamFetched, completes the emitter.
 */
package com.dratavan.erban.module_hall.im;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.module_hall.im.HallImMsgInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Map;

public class HallImHelper {

    public static void updateMessageExtension(String uuid, HallImMsgInfo hallImMsgInfo) {
        IMMessage imMessage = IMNetEaseManager.get().queryMessageByUuid(uuid);
        // A uuid with no stored message does nothing and reports nothing.
        if (imMessage != null) {
            Map<String, Object> update = HallImMsgInfo.convertToMap(hallImMsgInfo);
            imMessage.setLocalExtension(update);
            NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
        }
    }

    public static <E> Single<Team> fetchTeam(LifecycleProvider<E> lifecycleObservable, String tid) {
        // An empty or null id fails at once, without calling the SDK.
        if (TextUtils.isEmpty(tid)) return Single.error(new Throwable("群ID为空"));
        return Single.create((SingleOnSubscribe<Team>) emitter -> loadTeam(tid,emitter))
                .compose(lifecycleObservable.bindToLifecycle());
    }

    private static void loadTeam(String tid, SingleEmitter emitter) throws Exception {
        Team team = NimUIKit.getTeamProvider().getTeamById(tid);
        if (team != null) {
            emitter.onSuccess(team);
        }else {
            // The emitter completes later, from the SDK callback, not within this call.
            NimUIKit.getTeamProvider().fetchTeamById(tid, (success, t, code)
                    -> onTeamFetched(emitter,success,t,code));
        }
    }

    private static void onTeamFetched(SingleEmitter emitter, boolean success, Team team, int code) {
        // A failed fetch and a successful fetch with no team give the same error; the code is not
        // passed on.
        if (success && team != null) emitter.onSuccess(team);
        else emitter.onError(new Throwable("获取群信息失败"));
    }

}
