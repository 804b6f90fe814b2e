/*
 * Binds "more" menu entries to rows of one SuperTextView each, taking its drawable and title from
 * the entry.
 */
package com.dratavan.erban.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.user.bean.MineMoreInfo;

import java.util.List;

public class MineMoreAdapter extends BaseQuickAdapter<MineMoreInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, MineMoreInfo infoList) {
        bindItem(holder, infoList);
    }

    public MineMoreAdapter(List<MineMoreInfo> datas) {
        super(R.layout.list_item_mine_more, datas);
    }

    protected void bindItem(BaseViewHolder holder, final MineMoreInfo infoList) {
        SuperTextView itemTextView = holder.getView(R.id.tv_content);
        // getImgId is passed as a drawable resource id, so each entry must carry a valid one; no
        // click handling is set here.
        itemTextView.setDrawable(infoList.getImgId());
        itemTextView.setText(infoList.getTitle());
    }
}
