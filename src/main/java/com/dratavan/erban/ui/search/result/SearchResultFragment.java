/*
 * Shows the results of a user or room search in a list. newInstance stores the type and the
 * user-or-room flag in arguments. initiate reads them back, builds a SearchAdapter configured with
 * them and wires its two callbacks. search passes a keyword to SearchPresenter, which answers
 * through showSearchResult or showMessage; both use the adapter created in initiate. When the
 * room-open callback fires, it looks up the searched user's current room through AvRoomModel and
 * enters it. Forwarded row taps go to the host SearchActivity's confirmation dialog.
 */
package com.dratavan.erban.ui.search.result;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.ui.search.SearchActivity;
import com.dratavan.erban.ui.search.SearchAdapter;
import com.dratavan.erban.ui.search.view.SearchView;
import com.dratavan.erban.ui.search.presenter.SearchPresenter;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(SearchPresenter.class)
public class SearchResultFragment extends BaseMvpFragment<SearchView, SearchPresenter> implements SearchView {

    private RecyclerView recyclerView;
    private SearchAdapter adapter;
    private int searchType;
    private SearchActivity searchActivity;
    private boolean searchUser;

    /**
     * Keys "type" and "searchUser" must match the ones read in initiate.
     */
    public static Fragment newInstance(int type, boolean searchUser) {
        Fragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("searchUser", searchUser);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With any other host, searchActivity stays null and forwarded row taps do nothing.
        if (activity instanceof SearchActivity){
            searchActivity = (SearchActivity) activity;
        }
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // Without arguments the fields keep 0 and false, meaning type 0 and room search.
        if (getArguments() != null) {
            searchType = getArguments().getInt("type");
            searchUser = getArguments().getBoolean("searchUser");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; results arrive through showSearchResult.
        adapter = new SearchAdapter(getActivity(), null);
        adapter.setSearchType(searchType, searchUser);
        // The adapter only registers this child click for types 4, 5 and 6.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data. The uid is passed as a string,
                // with the avatar and nick.
                SearchRoomInfo data = (SearchRoomInfo) adapter.getData().get(position);
                if (searchActivity != null){
                    searchActivity.showSureDialog("" + data.getUid(), data.getAvatar(), data.getNick());
                }
            }
        });

        adapter.setOnRoomOpenListener(uid -> {
            // Negative uids are ignored. Otherwise a progress dialog is shown, and bindToLifecycle
            // ties the room lookup to this fragment's lifecycle.
            if (uid < 0) {
                return;
            }
            getDialogManager().showProgressDialog(getContext());
            AvRoomModel.get().getUserRoom(uid)
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Object t) {
                            // The Single is typed as Object, so the result is cast to RoomResult
                            // here.
                            handleRoomResult((RoomResult) t);
                        }

                        private void handleRoomResult(RoomResult roomResult) {
                            getDialogManager().dismissDialog();
                            // Only a result whose data has a positive uid opens that room. A null
                            // result, null data or a uid of 0 or less shows the "TA已离开房间" toast.
                            if (roomResult != null && roomResult.getData() != null && roomResult.getData().getUid() > 0) {
                                AVRoomActivity.start(getActivity(), roomResult.getData().getUid(), true, false);
                            } else {
                                toast("TA已离开房间");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is dismissed on both success and error. The error toast
                            // appears only when the message is non-empty.
                            getDialogManager().dismissDialog();
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                toast(e.getMessage());
                            }
                        }
                    });
        });

        recyclerView.setAdapter(adapter);
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_search;
    }

    public void search(String keyword) {
        // Maps the mode to the presenter's search type, 2 for users and 1 for rooms. This is
        // separate from searchType.
        int type = searchUser ? 2 : 1;
        getMvpPresenter().searchRooms(keyword, type);
    }

    @Override
    public void showSearchResult(List<SearchRoomInfo> list) {
        // A non-empty list replaces the data and hides the status view. A null or empty list
        // clears the rows and shows the no-data state.
        if (list != null && list.size() > 0) {
            hideStatus();
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewData(null);
            showNoData(R.drawable.icon_common_failure, getString(R.string.dearch_no_data));
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

}
