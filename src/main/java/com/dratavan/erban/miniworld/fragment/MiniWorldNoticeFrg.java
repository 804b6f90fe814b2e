/*
 * Shows a world's notice with its owner's avatar, nickname with gender icon, and time, or a
 * no-data text when there is no notice. setWorldInfo stores the data and calls initiate. Until
 * onFindViews has bound the views, initiate does nothing, so data set that early appears only on a
 * later initiate call.
 */
package com.dratavan.erban.miniworld.fragment;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.miniworld.presenter.MiniWorldNoticePresenter;
import com.dratavan.erban.miniworld.view.MiniWorldNoticeView;
import com.dratavan.erban.miniworld.viewmodel.MiniWorldDetailInfoVM;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

/**
 * <p> 小世界通知fragment </p>
 */
@RequiresPresenter(MiniWorldNoticePresenter.class)
public class MiniWorldNoticeFrg extends BaseMvpFragment<MiniWorldNoticeView, MiniWorldNoticePresenter>
        implements MiniWorldNoticeView {


    /**
     * Package-private so MiniWorldNoticeFrg_ViewBinding can assign these views directly; all are
     * null before binding and after unbind.
     */
    ScrollView layoutWorldNotice;

    CircleImageView ivWorldNoticeOriginatorAvatar;
    TextView tvWorldNoticeOriginatorNick;

    TextView tvWorldNoticeTime;
    TextView tvWorldNoticeContent;
    TextView layoutWorldNoticeNoData;


    /**
     * Null until setWorldInfo is called; initiate then shows the no-data text.
     */
    private MiniWorldDetailInfoVM worldInfo;
    private Unbinder unbinder;

    /**
     * Set once the views are bound; it keeps initiate from touching unbound views.
     */
    private boolean viewCreated = false;

    public static MiniWorldNoticeFrg newInstance() {
        return new MiniWorldNoticeFrg();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_mini_world_notice;
    }


    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
        viewCreated = true;
    }


    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        // Three cases: views and data present; views but no data, where the last branch shows the
        // no-data text; or views not yet bound, where nothing happens.
        if (viewCreated && worldInfo != null) {
            if (!TextUtils.isEmpty(worldInfo.getWorldNotice())) {
                //如果有通知
                layoutWorldNotice.setVisibility(View.VISIBLE);
                layoutWorldNoticeNoData.setVisibility(View.GONE);
                ImageLoader.loadUserHead(mContext, worldInfo.getOwnerAvatar(), ivWorldNoticeOriginatorAvatar, R.drawable.default_avatar);
                tvWorldNoticeOriginatorNick.setText(worldInfo.getOwnerNick());
                // The resource id comes from the view model and picks the icon drawn to the right
                // of the nickname.
                Drawable drawable = ContextCompat.getDrawable(mContext, worldInfo.getOwnerGenderDrawableResId());
                tvWorldNoticeOriginatorNick.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                tvWorldNoticeTime.setText(worldInfo.getWorldNoticeTime());
                // The presenter turns the raw notice string into the text shown, using the
                // context.
                tvWorldNoticeContent.setText(getMvpPresenter().buildNoticeText(mContext, worldInfo.getWorldNotice()));
                // A uid of 0 leaves the avatar without a click listener, so it cannot open a
                // profile.
                if (worldInfo.getOwnerUid() != 0) {
                    ivWorldNoticeOriginatorAvatar.setOnClickListener(view -> onAvatarClick(view));
                }
            } else {
                //如果没有通知
                layoutWorldNotice.setVisibility(View.GONE);
                layoutWorldNoticeNoData.setVisibility(View.VISIBLE);
            }
        } else if (viewCreated) {
            //如果没有通知
            layoutWorldNotice.setVisibility(View.GONE);
            layoutWorldNoticeNoData.setVisibility(View.VISIBLE);
        }
    }

    private void onAvatarClick(View view) {
        ActivityNavigator.openUserInfo(mContext, worldInfo.getOwnerUid());
    }

    public void setWorldInfo(MiniWorldDetailInfoVM worldInfo) {
        this.worldInfo = worldInfo;
        initiate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if the view was never bound; unbinding nulls the view fields.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
