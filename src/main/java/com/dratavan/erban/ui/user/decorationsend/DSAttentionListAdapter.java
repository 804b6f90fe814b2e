/*
 * Adapts AttentionInfo entries to the shared send-row layout of DSBaseListAdapter. Each row field
 * maps to the matching getter, and a tap on the send button goes to the registered OnSendListener.
 */
package com.dratavan.erban.ui.user.decorationsend;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.utils.DateUtils;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * <p> 装扮赠送的关注列表 </p>
 *
 */
public class DSAttentionListAdapter extends DSBaseListAdapter<AttentionInfo, BaseViewHolder> {
    private OnSendListener sendListener;

    public DSAttentionListAdapter(List<AttentionInfo> list) {
        super(list);
    }

    @Override
    public String getNick(AttentionInfo item) {
        return item.getNick();
    }

    @Override
    public String getAvatar(AttentionInfo item) {
        return item.getAvatar();
    }

    @Override
    public NobleInfo getNoble(AttentionInfo item) {
        // Read from the public nobleUsers field. A null value makes the base adapter leave the
        // badge hidden.
        return item.nobleUsers;
    }

    @Override
    public int getGender(AttentionInfo item) {
        return item.getGender();
    }

    @Override
    public String getDesc(AttentionInfo item) {
        return item.getUserDesc();
    }

    @Override
    public void onSend(AttentionInfo item) {
        // If no listener has been set, taps do nothing.
        if (sendListener != null) {
            sendListener.sendListener(item);
        }
    }

    @Override
    public String getBirthText(AttentionInfo item) {
        // The age computed from the birth timestamp, turned into text by string concatenation.
        return "" + DateUtils.calculateAgeFromMillis(item.getBirth());
    }

    public void setSendListener(OnSendListener sendListener) {
        this.sendListener = sendListener;
    }

    /**
     * AttentionFragment supplies this listener and forwards the tapped entry's uid and nick to
     * DecorationSendActivity.showSureDialog.
     */
    public interface OnSendListener {
        void sendListener(AttentionInfo info);
    }
}
