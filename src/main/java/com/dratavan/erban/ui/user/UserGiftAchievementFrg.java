/*
 * Lists a user's gift achievements in a RecyclerView fragment driven by
 * UserGiftAchievementPresenter. initiate builds the adapter over the shared items list and shows a
 * loading view as the empty view. Unless the tip was dismissed before, it also prepares a
 * dismissible tip header. Each time the page becomes visible it asks the presenter to load
 * achievements for userId. The presenter answers through showAchievements, which rebuilds items
 * and re-attaches the header, or through showError, which clears the list and shows a failure
 * view. Both paths report the presenter's total to the selection listener.
 */
package com.dratavan.erban.ui.user;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.home.adapter.UserInfoGiftAchieveMentAdapter;
import com.dratavan.erban.ui.user.achievement.AchievementView;
import com.dratavan.erban.ui.user.listener.UserSelectionListener;
import com.dratavan.erban.ui.user.presenter.UserGiftAchievementPresenter;
import com.dratavan.erban.ui.widget.ReCycleViewMain;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.utils.LoadingViewHelper;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.user.UserInfoUiMgr;
import com.dratavan.xchat_android_core.user.bean.GiftAchievementInfo;
import com.dratavan.xchat_android_core.user.bean.UserGiftAchievementItem;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料
 */
@CreatePresenter(UserGiftAchievementPresenter.class)
public class UserGiftAchievementFrg extends BaseMvpFragment<AchievementView, UserGiftAchievementPresenter>
        implements AchievementView {

    /**
     * Package-private so the generated ButterKnife binding can assign it, and null after
     * onDestroyView.
     */
    ReCycleViewMain recyclerView;
    private UserInfoGiftAchieveMentAdapter adapter;
    /**
     * The same list instance is handed to the adapter in initiate and refilled on each result.
     */
    List<UserGiftAchievementItem> items = new ArrayList<>();

    private long userId;
    private AchievementCallback callback;
    private View loadingView;
    private View emptyView;
    private View giftTipHeader;
    private UserSelectionListener listener;
    private Unbinder unbinder;

    @Override
    public int getRootLayoutId() {
        return R.layout.gift_achievement_recyclerview;
    }

    @Override
    public void onFindViews() {

    }

    @Override
    public void onSetListener() {

    }

    public void setListener(UserSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The id is stored under "userid", the key read back in initiate and setUserVisibleHint.
     */
    public static UserGiftAchievementFrg newInstance(long k) {
        UserGiftAchievementFrg fragment = new UserGiftAchievementFrg();
        Bundle bundle = new Bundle();
        bundle.putLong("userid", k);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds recyclerView into mView and keeps the Unbinder so onDestroyView can clear it.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A zero userId means it has not been set yet, so the argument is read first.
            if (userId == 0) {
                userId = getArguments().getLong("userid");
            }
            // Runs on every change to visible, so each return to this page reloads the list.
            getMvpPresenter().loadAchievements(userId);
        }
    }

    @Override
    public void initiate() {
        adapter = new UserInfoGiftAchieveMentAdapter(mContext, items);
        userId = getArguments().getLong("userid");
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        emptyView = LayoutInflater.from(mContext).inflate(R.layout.gift_achievement_empty, null);
        ImageView noDataIcon = (ImageView) emptyView.findViewById(R.id.no_data_icon);
        TextView noDataText = (TextView) emptyView.findViewById(R.id.no_data_text);
        noDataText.setText("暂时还没有收到礼物哦~");
        noDataIcon.setImageResource(R.drawable.icon_common_failure);

        loadingView = LayoutInflater.from(mContext).inflate(R.layout.user_detail_fragment_loading_view, null);
        LoadingViewHelper.showLoading(mContext, loadingView);

        // The tip header is inflated only while the stored flag says it has not been closed, and
        // it is attached only after a non-empty result.
        if (!DemoCache.getGiftAchievementClickTips()) {
            giftTipHeader = LayoutInflater.from(mContext).inflate(R.layout.list_head_userinfo_gift_list, null);
            giftTipHeader.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving the flag keeps the tip away on later screens, and nulling the field
                    // stops showAchievements from adding it back.
                    DemoCache.saveGiftAchievementClickTips(true);
                    if (adapter != null)
                        adapter.removeAllHeaderView();
                    giftTipHeader = null;
                }
            });
        }

        // Until a result arrives, an empty list shows the loading view.
        adapter.setEmptyView(loadingView);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first adapter position gets 10 dp of top spacing.
                if (position == 0) {
                    outRect.top = UIUtil.dip2px(mContext, 10.0);
                }
            }
        });

        // A non-null uid from UserInfoUiMgr replaces the id taken from the arguments.
        Long currentUserId = UserInfoUiMgr.get().getUid();
        if (currentUserId != null) {
            userId = currentUserId;
        }
    }

    @Override
    public void showAchievements(List<GiftAchievementInfo> achievements) {

        if (listener != null) {
            listener.onPageSelected2(getMvpPresenter().getTotal());
        }
        // Clearing first means each result replaces the old list rather than adding to it.
        items.clear();
        int i = 0;
        for (GiftAchievementInfo achievement : achievements) {
            UserGiftAchievementItem item = i == 0 ? new UserGiftAchievementItem(achievement, false)
                    : new UserGiftAchievementItem(achievement, false);
            items.add(item);
            i++;
        }

        adapter.setNewData(items);

        // Headers are removed first so that, after each load, the tip header is the only header
        // left attached.
        if (achievements.size() > 0) {
            if (adapter != null) {
                adapter.removeAllHeaderView();
            }

            if (giftTipHeader != null) {
                adapter.setHeaderView(giftTipHeader);
            }

        } else {

            // With no achievements, no header is left above the empty view.
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
        }
    }

    @Override
    public void showError(Throwable error) {
        if (listener != null) {
            listener.onPageSelected2(getMvpPresenter().getTotal());
        }
        // The else branch covers an error that arrives before initiate built the adapter: it
        // creates an adapter and attaches it before showing the failure view.
        if (adapter != null) {
            items.clear();
            adapter.setNewData(items);
            // Swaps the loading view for the failure view built in initiate.
            adapter.setEmptyView(emptyView);
            if (adapter.getHeaderLayoutCount() > 0) {
                adapter.removeAllHeaderView();
            }
        } else {
            items.clear();
            adapter = new UserInfoGiftAchieveMentAdapter(mContext, items);
            recyclerView.setAdapter(adapter);
            adapter.setEmptyView(emptyView);
        }
    }

    public void setCallback(AchievementCallback callback) {
        this.callback = callback;
    }


    public interface AchievementCallback {
    }


}
