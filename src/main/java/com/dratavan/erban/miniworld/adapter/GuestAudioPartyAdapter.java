/*
 * Binds each party room as a card showing avatar, title and online count. The whole card is
 * registered as a child-click target, so taps reach the host's item-child click listener.
 */
package com.dratavan.erban.miniworld.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;

/**
 * @function: 小世界客态页横向的语音派对列表，点击条目进入房间
 */
public class GuestAudioPartyAdapter extends BaseQuickAdapter<AudioPartyInfo, BaseViewHolder> {

    public GuestAudioPartyAdapter() {
        super(R.layout.item_guest_audio_party);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPartyInfo item) {
        ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_audio_party_avatar));
        helper.setText(R.id.tv_audio_party_title, item.getTitle());
        // The online count is shown as a bare number, without a format string.
        helper.setText(R.id.tv_audio_party_online, String.valueOf(item.getOnlineNum()));
        // Registering the card root routes taps to OnItemChildClickListener rather than
        // OnItemClickListener.
        helper.addOnClickListener(R.id.cl_guest_audio_party);
    }
}
