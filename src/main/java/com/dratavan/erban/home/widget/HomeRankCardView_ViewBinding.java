/*
 * ButterKnife binding for HomeRankCardView. The constructor looks up each of the five card views
 * by id in the source view and stores them in the card's fields. unbind clears all five fields.
 */
package com.dratavan.erban.home.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.R;

public class HomeRankCardView_ViewBinding implements Unbinder {

    private com.dratavan.erban.home.widget.HomeRankCardView target;

    public HomeRankCardView_ViewBinding(com.dratavan.erban.home.widget.HomeRankCardView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is absent or has another view type, and its
        // error message names the field given here.
        target.ivRankTopAvatar = Utils.findRequiredViewAsType(source, R.id.iv_rank_top_avatar, "field 'ivRankTopAvatar'", RoundedImageView.class);
        target.tvRankTopName = Utils.findRequiredViewAsType(source, R.id.tv_rank_top_name, "field 'tvRankTopName'", TextView.class);
        target.tvTopPopularValue = Utils.findRequiredViewAsType(source, R.id.tv_top_popular_value, "field 'tvTopPopularValue'", TextView.class);
        target.vTopPopularValue = Utils.findRequiredViewAsType(source, R.id.v_top_popular_value, "field 'vTopPopularValue'", LinearLayout.class);
        target.ivFireIcon = Utils.findRequiredViewAsType(source, R.id.iv_fire_icon, "field 'ivFireIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        com.dratavan.erban.home.widget.HomeRankCardView target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields marks the binding as used even while the card's
        // references are still being released.
        this.target = null;

        target.ivRankTopAvatar = null;
        target.tvRankTopName = null;
        target.tvTopPopularValue = null;
        target.vTopPopularValue = null;
        target.ivFireIcon = null;
    }
}
