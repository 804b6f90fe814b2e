/*
 * Shows the user's friends by taking IM friend accounts and loading a user profile for each to
 * fill the list. loadFriendInfo converts each account id string, requests profiles for the
 * accounts, wraps each UserInfo and hands the result to showFriends, which replaces the adapter's
 * rows or shows the no-friends status. The list loads once when the adapter is created, again for
 * the accounts carried by a relationship event with code 2, and again from the full friend list
 * 250 ms after the login user's info changes. EventBus registration follows onCreate and
 * onDestroy, while the relationship subscription lives in the fragment's disposable set.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.adapter.PublicChatHallFriendListAdapter;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicChatHallFriendFragment extends BaseFragment{


    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PublicChatHallFriendListAdapter adapter = null;

    public static PublicChatHallFriendFragment newInstance(){
        return new PublicChatHallFriendFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the @Subscribe handler below only
        // receives events while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Turns off pull-to-refresh; the list changes only through the loads below.
        refreshLayout.setEnabled(false);
        // The adapter and first load happen once; a later initiate gives the new RecyclerView a
        // fresh layout manager and rebinds the existing adapter with its rows.
        if(adapter == null) {
            adapter = new PublicChatHallFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            loadFriends();
        }else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        // Subscribed on each initiate and added to mCompositeDisposable, so it is disposed along
        // with the fragment's other requests.
        Disposable reSub = IMNetEaseManager.get().getRelationShipEventObservable().subscribe(new Consumer<RelationShipEvent>() {
            @Override
            public void accept(RelationShipEvent relationShipEvent) {
                onRelationShipEvent(relationShipEvent);
            }
        });
        mCompositeDisposable.add(reSub);
    }

    private void onRelationShipEvent(RelationShipEvent relationShipEvent) {
        // Only events with code 2 trigger a load, and that load uses just the accounts the event
        // carries, whose profiles then replace the rows shown.
        if (relationShipEvent.event == 2) {
            loadFriendInfo(relationShipEvent.accounts);
        }
    }

    private void loadFriends(){
        loadFriendInfo(IMFriendModel.get().getMyFriendsAccounts());
    }

    private void loadFriendInfo(List<String> accounts) {
        // Null or empty accounts show the no-friends status without sending any request.
        if (ListUtils.isEmpty(accounts)) {
            showNoData(getString(R.string.no_frenids_text));
            return;
        }
        List<Long> uids = new ArrayList<>(accounts.size());
        for (String account : accounts) {
            // Each account must be a numeric string; Long.valueOf throws NumberFormatException
            // otherwise, before the request is sent.
            uids.add(Long.valueOf(account));
        }
        UserModel.get().loadUserInfoByUids(accounts)
                .subscribe(new SingleObserver<List<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        onUserInfosLoaded(userInfos);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure only shows the message as a toast; the rows already shown
                        // stay.
                        toast(throwable.getMessage());
                    }
                });
    }

    void onUserInfosLoaded(List<UserInfo> userInfos) {
        List<PublicChatHallFriendInfo> friendList = new ArrayList<>();
        for(UserInfo userInfo : userInfos) {
            PublicChatHallFriendInfo friendInfo = new PublicChatHallFriendInfo();
            friendInfo.setUserInfo(userInfo);
            friendList.add(friendInfo);
        }
        showFriends(friendList);
    }

    private void showFriends(List<PublicChatHallFriendInfo> friendInfoList){
        // Replaces all rows in the adapter; a null or empty profile list shows the no-friends
        // status instead.
        if(friendInfoList != null && !friendInfoList.isEmpty()){
            hideStatus();
            adapter.setNewData(friendInfoList);
            adapter.notifyDataSetChanged();
        }else{
            showNoData(getString(R.string.no_frenids_text));
        }
    }

    private void reloadFriends(){
        loadFriendInfo(IMFriendModel.get().getMyFriendsAccounts());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        // Posts the reload 250 ms later on the RecyclerView's main-thread queue, so it runs after
        // this handler returns.
        recyclerView.postDelayed(this::reloadFriends, 250);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

}
