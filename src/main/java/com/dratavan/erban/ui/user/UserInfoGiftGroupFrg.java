/*
 * Hosts one UserGiftAchievementFrg, created with argument 0, inside the fl_gift_container frame;
 * this class is its callback, and the selection listener is passed on to it. The child is put in
 * place by a replace transaction when initiate runs while the page is visible, and again whenever
 * the visibility hint later turns true.
 */
package com.dratavan.erban.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.user.listener.UserSelectionListener;

public class UserInfoGiftGroupFrg extends BaseFragment implements UserGiftAchievementFrg.AchievementCallback {

    private UserSelectionListener giftAdapter;
    FrameLayout flGiftContainer;
    private Unbinder unbinder;
    private UserGiftAchievementFrg giftAchievementFrg;
    private byte tabIndex;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The child exists only after initiate, so hints arriving earlier are skipped; initiate
        // checks the hint itself.
        if (isVisibleToUser && giftAchievementFrg != null) {
            showGiftAchievement();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Binds against mView, which the super call must have set from getRootLayoutId.
        unbinder = ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_gift_group;
    }

    @Override
    public void initiate() {
        giftAchievementFrg = UserGiftAchievementFrg.newInstance(0);
        giftAchievementFrg.setCallback(this);
        giftAchievementFrg.setListener(giftAdapter);

        tabIndex = 1;
        if (getUserVisibleHint()) {
            showGiftAchievement();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 显礼物成就
     */
    private void showGiftAchievement() {
        // Replace with a fixed tag swaps the same child into the container on each call instead of
        // adding another copy.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_gift_container, giftAchievementFrg, "userGiftAchievementFrg").commit();
    }

}
