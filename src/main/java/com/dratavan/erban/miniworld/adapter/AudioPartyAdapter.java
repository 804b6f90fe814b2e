/*
 * Binds a list that mixes party-room rows with an empty-placeholder row. Only TYPE_DATA rows are
 * filled in, and the room whose uid equals ownerUid shows the owner tag. Taps on the join button
 * reach the host through the adapter's child-click listener.
 */
package com.dratavan.erban.miniworld.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyInfo;
import com.dratavan.xchat_android_core.miniworld.bean.AudioPartyItem;

import java.util.List;

/**
 * @function: 群聊里的语音派对列表：房间条目（世界创建者的房间带标识），没有房间时显示空提示
 */
public class AudioPartyAdapter extends BaseMultiItemQuickAdapter<AudioPartyItem, BaseViewHolder> {

    /**
     * Compared with each room's roomUid to decide whether the owner tag is visible.
     */
    private final long ownerUid;

    public AudioPartyAdapter(Context context, List<AudioPartyItem> data, long ownerUid) {
        super(data);
        this.mContext = context;
        this.ownerUid = ownerUid;
        addItemType(AudioPartyItem.TYPE_DATA, R.layout.item_audio_party);
        addItemType(AudioPartyItem.TYPE_EMPTY, R.layout.item_audio_party_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, AudioPartyItem item) {
        // The placeholder layout is static, so there is nothing to bind.
        if (item.getItemType() != AudioPartyItem.TYPE_DATA) {
            return;
        }
        AudioPartyInfo info = (AudioPartyInfo) item.getData();
        // A data row without a payload is left unbound instead of failing.
        if (info == null) {
            return;
        }
        ImageLoader.loadAvatar(mContext, info.getAvatar(), (ImageView) helper.getView(R.id.iv_audio_party_avatar));
        helper.setText(R.id.tv_audio_party_title, info.getTitle());
        helper.setText(R.id.tv_audio_party_online, String.valueOf(info.getOnlineNum()));
        // Visible only on an exact uid match; e.g. ownerUid 77 and roomUid 77 shows the tag.
        helper.setGone(R.id.tv_audio_party_owner, info.getRoomUid() == ownerUid);
        helper.addOnClickListener(R.id.tv_audio_party_join);
    }
}
