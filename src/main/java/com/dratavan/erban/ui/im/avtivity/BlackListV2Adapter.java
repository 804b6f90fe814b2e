/*
 * Binds each NimUserInfo to a block-list row: name text, avatar thumbnail and a remove button
 * whose taps reach the activity's item-child click listener together with the row position.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;

import java.util.List;

public class BlackListV2Adapter extends BaseQuickAdapter<NimUserInfo,BaseViewHolder> {

    public BlackListV2Adapter(List<NimUserInfo> data){
        super(R.layout.item_friend_black_list_manage,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NimUserInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, NimUserInfo item){
        holder.setText(R.id.tv_name,item.getName());
        ImageLoader.loadAvatarThumb(holder.getView(R.id.iv_avatar).getContext(), item.getAvatar(), (ImageView) holder.getView(R.id.iv_avatar),true);
        TextView textView = holder.getView(R.id.remove_list);
        // Registering the child id is what makes taps on remove_list reach the
        // OnItemChildClickListener in BlackListManageActivity; without it the remove button would
        // not respond.
        holder.addOnClickListener(R.id.remove_list);
    }

}
