/*
 * Loads room members for an invite list, either page by page or by keyword, and hands them to the
 * attached MemberSearchView after filterMembers drops users already on a mic and super admins.
 * Both requests run filterMembers inside map, so the view only ever sees the filtered list. The
 * paged request switches to the Android main thread before calling the view. The keyword request
 * has no observeOn, so its results arrive on whatever thread the model's stream emits on. Every
 * subscription goes into one CompositeDisposable, which onDestroyPresenter disposes and then sets
 * to null.
 */
package com.dratavan.erban.avroom.presenter;

import android.util.SparseArray;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.avroom.view.MemberSearchView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.model.RoomInviteModel;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends BaseMvpPresenter<MemberSearchView> {
    private RoomInviteModel roomInviteModel;
    /**
     * Collects each request's subscription so all of them can be cancelled together on destroy. It
     * is null after onDestroyPresenter runs.
     */
    private CompositeDisposable disposables;

    public RoomInvitePresenter() {
        roomInviteModel = new RoomInviteModel();
        disposables = new CompositeDisposable();
    }

    /** 分页请求房间成员 */
    public void requestMemberByPage(int page, long roomUid) {
        // The page number is captured by both callbacks and returned to the view, so it can tell
        // which page finished. For example, a failing request for page 2 reports page 2.
        Disposable disposable = roomInviteModel.getPageMembers(page, roomUid)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> chatRoomMembers) throws Exception {
                        return filterMembers(chatRoomMembers);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    (Consumer<List<ChatRoomMember>>) members -> {
                        onMemberByPageSuccess(page, members);
                    },
                    (Consumer<Throwable>) throwable -> {
                        onMemberByPageFail(page, throwable);
                    }
                );
        // After onDestroyPresenter the container is null, so a request started later is simply not
        // tracked.
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onMemberByPageSuccess(int page, List<ChatRoomMember> members) throws Exception {
        // The view may have detached before the result arrives, in which case the result is
        // dropped.
        if (getMvpView() != null) {
            getMvpView().onRequestMemberByPageSuccess(members, page);
        }
    }

    private void onMemberByPageFail(int page, Throwable throwable) throws Exception {
        Logger.e(throwable, "requestChatMemberByPage Fail.");
        if (getMvpView() != null) {
            // Only the throwable's message is forwarded, and it can be null for exceptions created
            // without one.
            getMvpView().onRequestChatMemberByPageFail(throwable.getMessage(), page);
        }
    }

    /** 请求房间成员根据关键词搜索 */
    public void requestMemberByKeyword(String keyword) {
        Logger.d((Object) ("requestChatMemberByKeyword keyword=" + keyword));
        Disposable disposable = roomInviteModel.fetchRoomMembersByKeyword(keyword)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(List<ChatRoomMember> members) throws Exception {
                        return filterMembers(members);
                    }
                })
                .subscribe(
                    (Consumer<List<ChatRoomMember>>) members -> {
                        onMemberByKeywordSuccess(members);
                    },
                    (Consumer<Throwable>) throwable -> {
                        onMemberByKeywordFail(throwable);
                    }
                );
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    private void onMemberByKeywordSuccess(List<ChatRoomMember> members) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onRequestMemberByKeywordSuccess(members);
        }
    }

    private void onMemberByKeywordFail(Throwable throwable) throws Exception {
        if (getMvpView() != null) {
            Logger.e(throwable, "requestChatMemberByKeyword Fail.");
            getMvpView().onRequestMemberByKeywordFail(throwable.getMessage());
        }
    }

    /**
     * Removes entries from the list it is given and returns that same list, so the list must
     * support removal through its ListIterator. Each member is compared by user id
     * (Objects.equals) against every value in AvRoomDataManager's mic queue map, and queue slots
     * with no member are skipped. When the map is null or empty the list is returned untouched,
     * super admins included.
     */
    private List<ChatRoomMember> filterMembers(List<ChatRoomMember> members) {
        // 移除已经在麦上的用户
        SparseArray<RoomQueueInfo> roomQueueMemberInfoValues = AvRoomDataManager.get().mMicQueueMemberMap;
        if (roomQueueMemberInfoValues != null) {
            int size = roomQueueMemberInfoValues.size();
            if (size > 0) {
                ListIterator<ChatRoomMember> iterator = members.listIterator();
                while (iterator.hasNext()) {
                    ChatRoomMember chatRoomMember = iterator.next();
                    // 移除超级管理员
                    if (SuperAdminUtil.isSuperAdmin(chatRoomMember)) {
                        iterator.remove();
                        continue;
                    }
                    // Example: the queue holds slots 0 and 1, with user 1001 in slot 1. A member
                    // with id 1001 is removed when j reaches 1.
                    for (int j = 0; j < size; j++) {
                        RoomQueueInfo roomQueueMemberInfoValue = roomQueueMemberInfoValues.valueAt(j);
                        if (roomQueueMemberInfoValue.mChatRoomMember != null) {
                            if (Objects.equals(chatRoomMember.getUserId(), roomQueueMemberInfoValue.mChatRoomMember.getUserId())) {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
        return members;
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        if (disposables != null) {
            // Disposing cancels all pending requests, so no callback reaches the view after
            // destroy.
            disposables.dispose();
            disposables = null;
        }
    }
}
