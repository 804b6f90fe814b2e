package com.dratavan.erban.ui.user.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.xchat_android_core.bean.UserInfoItem;

import java.util.List;

/**
 * Base of the user page's tab lists: rows are UserInfoItems whose item type picks the layout
 * (registered by the subclass with addItemType). Each row goes through bindItem, which
 * subclasses extend for their own types.
 */
public abstract class UserTabBaseAdapter extends BaseMultiItemQuickAdapter<UserInfoItem, BaseViewHolder> {

    public UserTabBaseAdapter(Context context, List<UserInfoItem> data) {
        super(data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfoItem item) {
        bindItem(helper, item);
    }

    /**
     * Binds what every row type shares; the tab types of this base have nothing in common to
     * bind, so subclasses do the work after calling it.
     */
    protected void bindItem(BaseViewHolder helper, UserInfoItem item) {
    }
}
