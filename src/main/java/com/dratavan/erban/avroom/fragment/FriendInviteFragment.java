/*
 * Shows the current user's friends in a list so they can be invited. Friend account ids come from
 * IMFriendModel, are turned into UserInfo records through UserModel, wrapped as
 * PublicChatHallFriendInfo and handed to the adapter. The list is filled once when the adapter is
 * first built. It is filled again whenever the relationship event stream reports event code 2 with
 * its own account list, and again 250 ms after any UserInfo is posted on the EventBus. Every path
 * ends in loadUserInfo, and RxJava subscriptions are kept in the base class's
 * mCompositeDisposable.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.InviteFriendListAdapter;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请好友列表Fragment
 */
public class FriendInviteFragment extends BaseFragment {
    /**
     * Kept across view recreation so initiate can reattach the same list instead of reloading it.
     */
    private InviteFriendListAdapter adapter = null;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration
        // onCurrentUserInfoUpdate is never called.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initiate() {
        // Pull-to-refresh is turned off, so updates come only from the event stream and EventBus
        // paths below.
        refreshLayout.setEnabled(false);
        // A new adapter means a first start, so friends are fetched. A kept adapter already holds
        // its data and is only reattached to the new RecyclerView with a fresh layout manager.
        if(adapter == null){
            adapter = new InviteFriendListAdapter(getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);

            loadFriends();
        }else{
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }

        // Subscribed on every initiate call; the disposable goes into mCompositeDisposable so the
        // base class can release it.
        Disposable d = IMNetEaseManager.get().getRelationShipEventObservable()
                .subscribe(event -> handleRelationEvent(event));
        mCompositeDisposable.add(d);
    }

    private void handleRelationEvent(RelationShipEvent event){
        // 好友列表加载完成
        if (event.event == 2) {
            loadUserInfo(event.accounts);
        }
    }

    /**
     * 从网易云信获得我的朋友列表
     */
    private void loadFriends(){
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();

        loadUserInfo(accounts);

    }
    /**
     * 根据uids获取用户信息
     */
    private void loadUserInfo(List<String> accounts){
        // Null or empty account lists stop here, so no request is made and the list keeps its
        // current rows.
        if(ListUtils.isEmpty(accounts)) return;

        // list转型
        List<Long> uids = new ArrayList<>(accounts.size());
        // Each account must parse as a long; a non-numeric id throws NumberFormatException before
        // the request starts.
        for(String u : accounts) uids.add( Long.valueOf(u));

        UserModel.get().loadUserInfoByUids(accounts)
                .subscribe(new SingleObserver<List<UserInfo>>(){

                    @Override
                    public void onSuccess(List<UserInfo> userInfos) {
                        onUserInfosLoaded(userInfos);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Collected so the pending request can be disposed together with the
                        // fragment's other subscriptions.
                        mCompositeDisposable.add(d);
                    }

                    public void onUserInfosLoaded(List<UserInfo> userInfos){
                        // 转型PublicChatHallFriendInfo进行存储
                        List<PublicChatHallFriendInfo> pchFriends = new ArrayList<>();
                        for(UserInfo ui : userInfos){
                            PublicChatHallFriendInfo pchTemp = new PublicChatHallFriendInfo();
                            pchTemp.setUserInfo(ui);
                            pchFriends.add(pchTemp);
                        }

                        showFriends(pchFriends);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only show the error text; the list is left as it was.
                        toast(e.getMessage());
                    }
                });

    }

    /**
     * 展示朋友
     */
    private void showFriends(List<PublicChatHallFriendInfo> list){
        // An empty result returns before hideStatus, so the existing rows and status view stay
        // unchanged.
        if(list == null || list.isEmpty()){//判空
            return;
        }

        hideStatus();
        // setNewData replaces the whole list rather than appending to it.
        adapter.setNewData(list);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    private void refreshFriends(){
        List<String> accounts = IMFriendModel.get().getMyFriendsAccounts();
        loadUserInfo(accounts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo info){
        // Runs 250 ms later on the RecyclerView's handler, then reads the friend accounts again
        // and reloads them; the posted UserInfo itself is not used.
        recyclerView.postDelayed(() -> refreshFriends(), 250);
    }
}
