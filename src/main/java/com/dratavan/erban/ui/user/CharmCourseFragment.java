/*
 * Shows one user's charm course list in a recycler view. newInstance stores the user id in the
 * arguments, initiate reads it back and builds an adapter over the shared charmCourses list, with
 * a loading view as the adapter's empty view. Each time the fragment becomes visible,
 * loadCharmCourse fetches CharmInfo for that id. On success it reports the charm value to the
 * callback and refills the list in place. A missing result or an error swaps the empty view to
 * emptyView, and an error reports 0 as the charm value.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.LayoutUserCarStoreBinding;
import com.dratavan.erban.ui.user.listener.UserSelectionListener;
import com.dratavan.erban.ui.user.adapter.UserCharmAdapter;
import com.dratavan.erban.utils.LoadingViewHelper;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.CharmInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 魅力课程
 */
@ContentLayout(layoutId = R.layout.layout_user_car_store)
public class CharmCourseFragment extends BaseBindingFragment<LayoutUserCarStoreBinding> {
    /**
     * Read from the "userid" argument in initiate, defaulting to 0 when the key is absent.
     */
    private long userId;
    /**
     * Receives the fetched charm value after a successful load, or 0 after a failed one.
     */
    private UserSelectionListener charmValueCallback;
    private View emptyView;
    private View loadingView;
    /**
     * The same list instance the adapter is built with, so it is refilled in place rather than
     * replaced.
     */
    private List<CharmInfo.CharmCourseBean> charmCourses = new ArrayList<>();

    private UserCharmAdapter charmAdapter;

    public void setCharmValueCallback(UserSelectionListener charmValueCallback) {
        this.charmValueCallback = charmValueCallback;
    }

    public static CharmCourseFragment newInstance(long userId) {
        CharmCourseFragment fragment = new CharmCourseFragment();
        Bundle bundle = new Bundle();
        // The key "userid" must match the one initiate reads, or the fragment falls back to user
        // 0.
        bundle.putLong("userid", userId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A load runs only on becoming visible, so every switch back to this page fetches again;
        // becoming hidden does nothing.
        if (isVisibleToUser) {
            loadCharmCourse();
        }
    }

    @Override
    protected void onInitArguments(Bundle savedInstanceState) {
        super.onInitArguments(savedInstanceState);
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
    }

    @Override
    public void initiate() {
        userId = getArguments().getLong("userid", 0);
        mBinding.recyclerView.setVisibility(View.VISIBLE);
        charmAdapter = new UserCharmAdapter(getActivity(), charmCourses);
        mBinding.recyclerView.setAdapter(charmAdapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Inflated once and shown after a load ends with no courses or with an error.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
        loadingView = LayoutInflater.from(mContext).inflate(R.layout.user_detail_fragment_loading_view, null);
        LoadingViewHelper.showLoading(mContext, loadingView);
        // Until the first response arrives, an empty list shows the spinning loading view instead
        // of the empty view.
        charmAdapter.setEmptyView(loadingView);
    }

    private void loadCharmCourse() {
        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so these
        // callbacks do not run after that point.
        UserModel.get().getCharmcourse(userId).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SingleObserver<CharmInfo>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(CharmInfo value) {
                showCharmInfo(value);
            }

            private void showCharmInfo(CharmInfo charmInfo) {
                // With no info or no course list, only the empty view changes and the callback is
                // not told any charm value.
                if (charmInfo == null || charmInfo.getCharmCourse() == null) {
                    if (charmCourses != null && charmCourses.size() > 0) {
                    }

                    if (charmAdapter != null) {
                        charmAdapter.setEmptyView(emptyView);
                    }
                    return;
                }

                if (charmCourses == null || mBinding == null) {
                    return;
                }

                if (charmValueCallback != null) {
                    charmValueCallback.onUserSelected(charmInfo.getCharmValue());
                }

                // clear and addAll keep the list instance the adapter already holds.
                charmCourses.clear();
                charmCourses.addAll(charmInfo.getCharmCourse());
                if (charmAdapter != null) {
                    // Switching to emptyView before the new data means an empty course list shows
                    // the empty view, not the loading spinner.
                    charmAdapter.setEmptyView(emptyView);
                    charmAdapter.setNewData(charmCourses);
                } else {
                    // Only reached if initiate has not built the adapter yet; the refilled list is
                    // attached directly.
                    charmAdapter = new UserCharmAdapter(getActivity(), charmCourses);
                    mBinding.recyclerView.setAdapter(charmAdapter);

                }
            }

            @Override
            public void onError(Throwable e) {

                if (charmValueCallback != null) {
                    // On failure the listener receives 0 as the charm value.
                    charmValueCallback.onUserSelected(0);
                }

                if (charmCourses != null && charmCourses.size() <= 0) {
                }

                if (charmAdapter != null) {
                    charmAdapter.setEmptyView(emptyView);
                }
            }
        });
    }
}
