/*
 * Shows the signed-in user's friends as a refreshable list. Friend account ids come from
 * IMFriendModel. UserModel then loads their profiles, which are keyed by uid in insertion order
 * and flattened into a FriendListAdapter. The list reloads on pull to refresh, on relationship
 * events with code 2, and 250 ms after a login user info update. When hosted by
 * SelectFriendActivity, users passed up by the adapter open that activity's confirm dialog; the
 * "isSend" and "key_type" arguments set the mode and the adapter type.
 */
package com.dratavan.erban.ui.im.friend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 朋友列表 </p>
 */

public class FriendListFragment extends BaseFragment{

	private RecyclerView recyclerView;
	private SmartRefreshLayout refreshLayout;
	private FriendListAdapter adapter = null;
	private boolean sendMode;
	private int type = 0;
	/**
	 * Non-null only when attached to a SelectFriendActivity; otherwise picked friends are ignored.
	 */
	private SelectFriendActivity selectActivity;
	/**
	 * The list last given to the adapter; each load or clear replaces it with a new list.
	 */
	private List<UserInfo> friends;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof SelectFriendActivity){
			selectActivity = (SelectFriendActivity)activity;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the @Subscribe handler gets
		// events only between these two calls.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_fans_list;
	}

	@Override
	public void onFindViews() {
		refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.swipe_refresh);
		recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
	}

	@Override
	public void onSetListener() {
	}

	@Override
	public void initiate() {
		// The whole friend list arrives in one load, so paging is turned off.
		refreshLayout.setEnableLoadmore(false);
		adapter = new FriendListAdapter(getActivity());
		// Without arguments sendMode stays false and the adapter keeps type 0, the chat mode.
		if(getArguments()!=null){
			sendMode = getArguments().getBoolean("isSend");
			adapter.setType(getArguments().getInt("key_type",0));
		}
		adapter.setListener(this::onFriendClick);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(this::onRefresh);
		// The relationship subscription goes into mCompositeDisposable with the fragment's other
		// subscriptions.
		Disposable disposable = IMNetEaseManager.get()
				.getRelationShipEventObservable()
				.subscribe(this::onRelationShipEvent);
		mCompositeDisposable.add(disposable);
		loadFriends();
	}

	private void onFriendClick(UserInfo info) {
		if(selectActivity!=null&&info!=null){
			selectActivity.showSureDialog(String.valueOf(info.getUid()),info.getAvatar(),info.getNick());
		}
	}

	private void onRefresh(RefreshLayout refreshLayout) {
		loadFriends();
	}

	private void onRelationShipEvent(RelationShipEvent event) {
		// Only code 2 reloads, and it loads just the accounts carried by the event, not the full
		// friend list; other codes are ignored.
		if(event.event==2){
			loadFriendInfos(event.accounts);
		}
	}

	private void loadFriends(){
		// Stopping the spinner up front means a refresh ends even when no request is made.
		refreshLayout.finishRefresh();
		List<String> friendAccounts = IMFriendModel.get().getMyFriendsAccounts();
		loadFriendInfos(friendAccounts);
	}

	private void loadFriendInfos(List<String> accounts) {
		refreshLayout.finishRefresh();
		// A null or empty account list clears the rows without any request.
		if (ListUtils.isEmpty(accounts)){
			if (adapter!=null){
				friends = new ArrayList<>();
				adapter.setNewData(friends);
			}
			return;
		}
		// The map keeps the response order; a repeated uid keeps its first position but the later
		// UserInfo, e.g. [A(1), B(2), A'(1)] gives {1: A', 2: B}.
		UserModel.get().loadUserInfoByUids(accounts)
				.compose(bindToLifecycle())
				.map(new Function<List<UserInfo>, LinkedHashMap<Long, UserInfo>>() {
					@Override
					public LinkedHashMap<Long, UserInfo> apply(List<UserInfo> userInfos) throws Exception {
				LinkedHashMap<Long, UserInfo> userMap = new LinkedHashMap<>();
				for (UserInfo info : userInfos) {
					userMap.put(info.getUid(), info);
				}
				return userMap;
			}
		}).subscribe(new SingleObserver<LinkedHashMap<Long, UserInfo>>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onSuccess(LinkedHashMap<Long, UserInfo> value) {
				handleResult(value);
			}

			@Override
			public void onError(Throwable e) {
				// On failure the spinner stops and the error message is toasted, while the rows
				// already shown stay unchanged.
				refreshLayout.finishRefresh();
				toast(e.getMessage());
			}

			public void handleResult(LinkedHashMap<Long, UserInfo> value) {
				showFriendMap(value);
				refreshLayout.finishRefresh();
			}
		});
	}


	/**
	 * A non-empty list hides the status view and replaces the rows. Null or empty installs a fresh
	 * empty list, and the status view is left as it was.
	 */
	private void showFriendList(List<UserInfo> friends) {
		if (friends != null && !friends.isEmpty()) {
			this.friends = friends;
			hideStatus();
			adapter.setNewData(friends);
		} else {
			this.friends = new ArrayList<>();
			adapter.setNewData(this.friends);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent userInfoUpdateEvent) {
		// The reload runs 250 ms later on the main thread, posted through the RecyclerView.
		recyclerView.postDelayed(()->{
			reloadFriends();
		},250);
	}

	private void reloadFriends() {
		// The delayed call can run after the activity is gone or finishing, so it returns early
		// and only logs.
		if (getActivity() == null || getActivity().isFinishing()){
			com.orhanobut.logger.Logger.i("界面已销毁");
			return;
		}
		List<String> ids = IMFriendModel.get().getMyFriendsAccounts();
		loadFriendInfos(ids);
	}

	public void showFriendMap(LinkedHashMap<Long, UserInfo> map) {
		hideStatus();
		// An empty map falls back to the adapter's current rows. For example, if the map has 0
		// entries and the adapter holds 3 users, the same 3 are set again instead of clearing the
		// list.
		List<UserInfo> userList = adapter != null ? adapter.getData() : null;
		int length = map.size();
		if (length > 0) {
			userList = new ArrayList<>(length);
			for (Map.Entry<Long, UserInfo> entry : map.entrySet()) {
				userList.add(entry.getValue());
			}
		}
		showFriendList(userList);
	}
}
