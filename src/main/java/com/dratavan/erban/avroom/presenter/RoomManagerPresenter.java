/*
 * Fetches one page of room managers, removes those whose user profile is flagged as super admin,
 * and reports the list to ManagerListView. It also sets or clears a user's manager flag through
 * ManagerModel. The list request runs on the io scheduler and flatMaps into a zip of a profile
 * lookup with the original list. It delivers on the main thread until the presenter's DESTROY
 * event. A failure reports the FailReasonException code, or -1 for any other error.
 */
package com.dratavan.erban.avroom.presenter;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.avroom.view.ManagerListView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.room.model.ManagerModel;
import com.dratavan.xchat_android_core.room.model.RoomBaseModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RoomManagerPresenter extends BaseMvpPresenter<ManagerListView> {
    /**
     * Holds only the latest list subscription, since each call overwrites it. Delivery is stopped
     * by bindUntilEvent, not by this field.
     */
    private Disposable disposable;

    public void queryManagerList(int page) {
        disposable = new RoomBaseModel().queryManagerList(page)
                .subscribeOn(Schedulers.io())
                .flatMap(
                    new Function<List<ChatRoomMember>, SingleSource<List<ChatRoomMember>>>() {
                        @Override
                        public SingleSource<List<ChatRoomMember>> apply(List<ChatRoomMember> chatRoomMemberList) throws Exception {
                            return buildManagerFilter(chatRoomMemberList);
                        }
                    }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(
                    new Consumer<List<ChatRoomMember>>() {
                        @Override
                        public void accept(List<ChatRoomMember> chatRoomMemberList) throws Exception {
                            onQueryManagerListSuccess(chatRoomMemberList);
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            onQueryManagerListFail(throwable);
                        }
                    }
                );
    }

    /**
     * Builds a Single that loads the user profiles of every member with a positive id and then
     * removes super admins from the original list in place. Null members and ids of zero or below
     * are left out of the lookup and are never removed.
     */
    private static SingleSource<List<ChatRoomMember>> buildManagerFilter(List<ChatRoomMember> chatRoomMemberList) throws Exception {
        List<String> uids = new ArrayList<>();
        for (ChatRoomMember member : chatRoomMemberList) {
            if (member == null || member.getUserId() <= 0) continue;
            uids.add(String.valueOf(member.getUserId()));
        }
        // 查询非超级管理员
        return Single.zip(
            UserModel.get().loadUserInfoByUids(uids),
            Single.just(chatRoomMemberList),
            new BiFunction<List<UserInfo>, List<ChatRoomMember>, List<ChatRoomMember>>() {
                @Override
                public List<ChatRoomMember> apply(List<UserInfo> userInfoList, List<ChatRoomMember> chatRoomMembers) throws Exception {
                    // Keys are uid strings so they can be matched against
                    // String.valueOf(member.getUserId()). For example, profile uid 88 flagged as
                    // super admin yields key "88", which removes the member with id 88. Only the
                    // key's presence is checked.
                    Map<String, Boolean> map = new HashMap<>();
                    for (UserInfo userInfo : userInfoList) {
                        if (userInfo != null && userInfo.isSuperAdmin())
                            map.put(String.valueOf(userInfo.getUid()), true);
                    }
                    Iterator<ChatRoomMember> iterator = chatRoomMembers.iterator();
                    while (iterator.hasNext()) {
                        ChatRoomMember member = iterator.next();
                        if (member == null || member.getUserId() <= 0) continue;
                        if (map.containsKey(String.valueOf(member.getUserId()))) {
                            iterator.remove();
                        }
                    }
                    return chatRoomMembers;
                }
            }
        );
    }

    private void onQueryManagerListSuccess(List<ChatRoomMember> chatRoomMemberList) throws Exception {
        if (getMvpView() != null) {
            getMvpView().queryManagerListSuccess(chatRoomMemberList);
        }
    }

    private void onQueryManagerListFail(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            // Errors other than FailReasonException, such as network or parsing errors, reach the
            // view as code -1.
            getMvpView().queryManagerListFail(throwable instanceof FailReasonException
                    ? ((FailReasonException) throwable).getCode() : -1);
        }
    }

    public void markManager(long uid, boolean manager) {
        // The flag is passed to ManagerModel unchanged. On success the view gets only the uid; on
        // failure it gets the server code and message. This callback is not tied to the lifecycle,
        // so the getMvpView checks guard against a detached view.
        ManagerModel.get().markManager(uid, manager, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().markManagerListSuccess(uid);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (getMvpView() != null) {
                    getMvpView().markManagerListFail(code, error);
                }
            }
        });
    }
}
