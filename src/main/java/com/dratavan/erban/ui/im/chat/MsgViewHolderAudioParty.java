/*
 * Renders an audio-party invitation message in the chat list and opens the party room when it is
 * tapped. inflateContentView caches the icon, label and clickable container from the layout named
 * by getContentResId. bindContentView styles them according to who sent the message, then
 * registers this holder as the container's click listener. onClick reads the
 * OpenAudioPartyAttachment from the message bound at that moment, records statistics events and a
 * report, and starts the room screen for the attachment's room uid. Binding and clicking both do
 * nothing unless the message carries that attachment type.
 */
package com.dratavan.erban.ui.im.chat;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

public class MsgViewHolderAudioParty extends MsgViewHolderBase implements View.OnClickListener {

    /**
     * Found once in inflateContentView and restyled on every bind; each branch of bindContentView
     * sets the bubble, icon, text colour and arrow, so no style carries over from a previously
     * bound message.
     */
    private ImageView ivIcAudioParty;
    private TextView tvLabel;
    private View container;

    public MsgViewHolderAudioParty(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        ivIcAudioParty = findViewById(R.id.iv_ic_audio_party);
        tvLabel = findViewById(R.id.tv_label_audio_party);
        container = findViewById(R.id.layout_container);
    }

    @Override
    protected void bindContentView() {
        // The cast below depends on this instanceof check; on a missing or foreign attachment
        // nothing is styled and no click listener is set.
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof OpenAudioPartyAttachment)) {
            return;
        }
        OpenAudioPartyAttachment attachment = (OpenAudioPartyAttachment) message.getAttachment();
        // The sender account string is compared with the current uid turned into a string, so uid
        // 1001 matches account "1001"; a match selects the self bubble with a white icon, white
        // text and a white arrow.
        if (message.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
            contentContainer.setBackgroundResource(R.drawable.bg_ap_water_drop_self);
            ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_white);
            tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.white));
            // Only the right-hand compound drawable is set, to the arrow; the left, top and bottom
            // slots are cleared.
            tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow_white), null);
        } else {
            // For messages from others, the attachment's owner flag chooses between the owner
            // bubble, which keeps the white styling, and the default other-side bubble with the
            // coloured icon, color_FE6974 text and the coloured arrow.
            if (attachment.isOwnerFlag()) {
                contentContainer.setBackgroundResource(R.drawable.bg_ap_water_drop_owner);
                ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_white);
                tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.white));
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow_white), null);
            } else {
                contentContainer.setBackgroundResource(R.drawable.bg_nim_water_drop_other);
                ivIcAudioParty.setImageResource(R.drawable.ic_msg_audio_party_color);
                tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.color_FE6974));
                tvLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.ic_msg_audio_party_arrow), null);
            }
        }
        // onClick re-reads the bound message rather than capturing this attachment, so a tap acts
        // on whatever message is bound when the tap happens.
        container.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (message == null || message.getAttachment() == null || !(message.getAttachment() instanceof OpenAudioPartyAttachment)) {
            return;
        }
        OpenAudioPartyAttachment attachment = (OpenAudioPartyAttachment) message.getAttachment();
        // A room uid of 0 counts as no room: a toast is shown, and no statistics are recorded and
        // no room is opened.
        if (attachment == null || attachment.getRoomUid() == 0) {
            ToastUtils.show("无房间信息");
            return;
        }

        // Three statistics events are recorded before navigation, and the last one carries the
        // world id in its label.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_JOIN_PARTY, "世界客态页-群聊-加入语音派对");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY, "加入语音派对:群聊");
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_PARTY_B, "加入语音派对:世界id:" + attachment.getWorldId());
        // The world id is reported with the constant 4, then the room screen is started with the
        // room uid.
        MiniWorldHelper.report(attachment.getWorldId(), 4);
        AVRoomActivity.start(v.getContext(), attachment.getRoomUid());

    }


    @Override
    protected int getContentResId() {
        // inflateContentView looks up its three view ids in this layout.
        return R.layout.msg_open_audio_party;
    }
}
