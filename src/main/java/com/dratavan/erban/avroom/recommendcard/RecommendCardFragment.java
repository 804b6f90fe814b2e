/*
 * Shows one tab's paged list of recommend cards of a single type, taken from the fragment
 * arguments. RefreshRecyclerView calls back into createAdapter, createLayoutManager and getSingle,
 * and getSingle loads each page from RecommendCardModel.getBagList. The fragment is registered on
 * EventBus while its view exists. A type 1 web notification marks the unused and used tabs stale,
 * and they reload on their next onResume rather than right away.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.base.list.IRecyclerListener;
import com.dratavan.erban.base.list.RefreshRecyclerView;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration2;
import com.dratavan.erban.ui.webview.event.WebStringEvent;
import com.dratavan.xchat_android_core.room.recommendpos.RecommendCardModel;
import com.dratavan.xchat_android_core.room.recommendpos.bean.RecommendCard;
import com.dratavan.xchat_android_core.web.bean.H5NotifyData;

import io.reactivex.Single;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 推荐卡列表 </p>
 *
 */
public class RecommendCardFragment extends BaseFragment implements IRecyclerListener<RecommendCard, BaseViewHolder> {

    /**
     * Stays 0 if there are no arguments; becomes 4 if the arguments lack "extra_type".
     */
    private int type;
    Unbinder unbinder;
    /**
     * Written on the main thread by onRefreshData and consumed in onResume.
     */
    private boolean needsRefresh = false;
    RefreshRecyclerView<FragmentEvent, RecommendCard, BaseViewHolder> refreshRecyclerView;


    /**
     * The type goes through arguments so it survives fragment recreation.
     */
    public static RecommendCardFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", type);
        RecommendCardFragment fragment = new RecommendCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recommend_card;
    }

    @Override
    public void initiate() {
        if (getArguments() != null) {
            type = getArguments().getInt("extra_type", 4);
        }
        // Adds 5dp spacing between cards.
        refreshRecyclerView.addItemDecoration(new SpaceItemDecoration2(ScreenUtil.dip2px(5.0F), false, true));
        refreshRecyclerView.setRecyclerListener(this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mView);
        // Registered per view and paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the views are unbound, so a late event cannot reach a cleared
        // refreshRecyclerView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public CommonAdapter<RecommendCard, BaseViewHolder> createAdapter(Context context) {
        // Passes this tab's type so the adapter picks the matching row look; type must be set in
        // initiate before this runs.
        return new RecommendCardAdapter(R.layout.item_recommend_card, type);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    @Override
    public Single<List<RecommendCard>> getSingle(int pageNumber, int pageSize) {
        // The tab type selects which cards the model returns; the page number and size come from
        // RefreshRecyclerView.
        return RecommendCardModel.get().getBagList(type, pageNumber, pageSize);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshData(WebStringEvent event) {
        // Events with no data, or data that does not parse, are ignored.
        if (event.getData() == null) {
            return;
        }
        H5NotifyData data = H5NotifyData.jsonToBean(event.getData());
        if (data == null) {
            return;
        }
        // Only notifications of type 1 matter, and only the unused (1) and used (3) tabs react to
        // them.
        if (data.getType() == 1 && (type == 1 || type == 3)) {
            needsRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so several notifications received while hidden lead to one
        // reload.
        if (needsRefresh) {
            needsRefresh = false;
            refreshRecyclerView.onRefreshList();
        }
    }
}
