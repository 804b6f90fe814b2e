// Part of the stand-in for the NetEase IM UI kit: the message list's adapter. Each message is bound by the holder the app registered for its attachment class, or by the kit's own holders for text, pictures, tips and the rest.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPlainText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    private final Container container;
    private final Map<Class<? extends MsgViewHolderBase>, Integer> types = new HashMap<>();

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, Container container) {
        super(recyclerView, data);
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    static Class<? extends MsgViewHolderBase> holderOf(IMMessage message) {
        switch (message.getMsgType()) {
            case text:
                return MsgViewHolderPlainText.class;
            case image:
                return MsgViewHolderPicture.class;
            case tip:
            case notification:
                return MsgViewHolderTip.class;
            default:
                Class<? extends MsgViewHolderBase> registered = NimUIKitImpl.getMsgItemViewHolder(message.getAttachment());
                return registered != null ? registered : MsgViewHolderUnknown.class;
        }
    }

    @Override
    protected int getViewType(IMMessage message) {
        Class<? extends MsgViewHolderBase> holder = holderOf(message);
        Integer type = types.get(holder);
        if (type == null) {
            type = types.size() + 1;
            types.put(holder, type);
            addItemType(type, 0, holder);
        }
        return type;
    }

    @Override
    protected String getItemKey(IMMessage message) {
        return message.getUuid();
    }
}
