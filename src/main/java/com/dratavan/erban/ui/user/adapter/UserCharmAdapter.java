/*
 * Shows charm history entries; each row displays the bean's description and its prebuilt date
 * string.
 */
package com.dratavan.erban.ui.user.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.user.bean.CharmInfo;

import java.util.List;

public class UserCharmAdapter extends BaseQuickAdapter<CharmInfo.CharmCourseBean, BaseViewHolder> {

    public UserCharmAdapter(Context context, List<CharmInfo.CharmCourseBean> data) {
        super(R.layout.list_item_userinfo_charm_list, data);
        // Stores the caller's context in the base adapter's context field at construction time.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CharmInfo.CharmCourseBean item) {
        bindCharm(holder, item);
    }

    protected void bindCharm(BaseViewHolder holder, CharmInfo.CharmCourseBean item) {
        holder.setText(R.id.charm_decript, item.getDescription());
        holder.setText(R.id.charm_date, item.getDateStr());
    }
}
