/*
 * Loads a room's online member list page by page, plus a separate noble-user list on the first
 * page, and forwards the results to OnlineMemberView. On page 1 the two requests run side by side.
 * nobleFetched records whether the noble list has arrived; if the member page arrives first, four
 * empty noble placeholders are put at its head. The mic and manager updates ask
 * HomePartyUserListModel to adjust the caller's list and send the result back as that page. All
 * subscriptions go into one CompositeDisposable, which onDestroyPresenter disposes after resetting
 * the model's data.
 */
package com.dratavan.erban.avroom.presenter;

import com.orhanobut.logger.Logger;
import com.dratavan.erban.avroom.view.OnlineMemberView;
import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.model.HomePartyUserListModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HomePartyUserListPresenter extends BaseMvpPresenter<OnlineMemberView> {
    
    private final HomePartyUserListModel memberModel = new HomePartyUserListModel();
    /**
     * Reset to false at the start of each first-page load and on destroy. Only the noble success
     * callback sets it to true.
     */
    private boolean nobleFetched;
    private CompositeDisposable disposables;
    
    public HomePartyUserListPresenter() {
        disposables = new CompositeDisposable();
    }
    
    /**
     * Only page 1 starts the noble request. isFirstPage is captured so that the member callback
     * knows which case it is handling.
     */
    public void loadChatMembers(int page, List<OnlineChatMember> localData) {
        boolean isFirstPage = (page == 1);
        if (isFirstPage) {
            nobleFetched = false;
            Disposable nobleDisposable = memberModel.getRoomNobleUsers()
                    .subscribe((Consumer<List<OnlineChatMember>>) nobleUsers -> onNobleUsersLoaded(nobleUsers),
                            (Consumer<Throwable>) throwable -> onNobleUsersError(throwable));
            if (disposables != null) {
                disposables.add(nobleDisposable);
            }
        }
        
        // Started right after the noble request without waiting for it, so either request may
        // finish first.
        Disposable memberDisposable = memberModel.getOnLinePageMembers(page, localData, true)
                .subscribe((Consumer<List<OnlineChatMember>>) list -> onChatMembersLoaded(page, isFirstPage, list),
                        (Consumer<Throwable>) throwable -> onChatMembersError(page, throwable));
        if (disposables != null) {
            disposables.add(memberDisposable);
        }
    }
    
    private void onNobleUsersLoaded(List<OnlineChatMember> noblemen) throws Exception {
        this.nobleFetched = true;
        Logger.i("getRoomNobleUsers success, memberSize=%d", noblemen.size());
        if (getMvpView() != null) {
            getMvpView().onRequestNobleMemberSuccess(noblemen);
        }
    }
    
    /**
     * A noble failure is only logged: nobleFetched stays false and the view gets no callback.
     */
    private static void onNobleUsersError(Throwable throwable) throws Exception {
        Logger.i("getRoomNobleUsers fail, error=%s", throwable.getMessage());
    }
    
    private void onChatMembersLoaded(int page, boolean isFirstPage, List<OnlineChatMember> list) throws Exception {
        Logger.i("getOnLinePageMembers success, page=%1d memberSize=%2d", page, list.size());
        // 首页且贵族列表尚未返回时, 就预先填充4个空的贵族位占位
        if (isFirstPage && !nobleFetched) {
            final List<OnlineChatMember> empty = OnlineChatMember.newEmptyList(4);
            list.addAll(0, empty);
        }
        if (getMvpView() != null) {
            getMvpView().onRequestChatMemberByPageSuccess(list, page);
        }
    }
    
    private void onChatMembersError(int page, Throwable throwable) throws Exception {
        // The view gets both the message and the page, so it can tell which page failed.
        throwable.printStackTrace();
        Logger.i("getOnLinePageMembers fail, page=%1d error=%s", page, throwable.getMessage());
        if (getMvpView() != null) {
            getMvpView().onRequestChatMemberByPageFail(throwable.getMessage(), page);
        }
    }
    
    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        nobleFetched = false;
        memberModel.resetData();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
    
    /**
     * The changed list is reported as an ordinary page success for the given page, so the view
     * refreshes it like a loaded page. Only a success consumer is passed.
     */
    public void updateMemberMic(String account, boolean isDown, List<OnlineChatMember> localData, int page) {
        Disposable disposable = memberModel.onMemberDownUpMic(account, isDown, localData)
                .subscribe(list -> notifyMemberPage(page, list));
        if (disposables != null) {
            disposables.add(disposable);
        }
        
    }
    
    private void notifyMemberPage(int page, List<OnlineChatMember> list) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onRequestChatMemberByPageSuccess(list, page);
        }
    }
    
    
    /**
     * Follows the same path as updateMemberMic, with the manager flag in place of the mic state.
     */
    public void updateMemberManager(String account, List<OnlineChatMember> localData, boolean isManager, int page) {
        Disposable disposable = memberModel.onUpdateMemberManager(account, isManager, localData)
                .subscribe(list -> notifyManagerPage(page, list));
        if (disposables != null) {
            disposables.add(disposable);
        }
        
    }
    
    private void notifyManagerPage(int page, List<OnlineChatMember> list) throws Exception {
        if (getMvpView() != null) {
            getMvpView().onRequestChatMemberByPageSuccess(list, page);
        }
    }
}
