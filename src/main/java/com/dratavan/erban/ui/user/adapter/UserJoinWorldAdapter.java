package com.dratavan.erban.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.JoinWorldInfo;

/**
 * The mini worlds a user has joined, in a row on the profile page. A tap on an item reaches the
 * item-child click listener.
 */
public class UserJoinWorldAdapter extends BaseQuickAdapter<JoinWorldInfo, BaseViewHolder> {

    public UserJoinWorldAdapter() {
        super(R.layout.item_user_join_world);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinWorldInfo item) {
        ImageView iconView = helper.getView(R.id.iv_world_icon);
        ImageLoader.loadOriginal(mContext, item.getIcon(), iconView);
        helper.setText(R.id.tv_world_name, item.getName());
        helper.addOnClickListener(R.id.ll_world_item);
    }
}
