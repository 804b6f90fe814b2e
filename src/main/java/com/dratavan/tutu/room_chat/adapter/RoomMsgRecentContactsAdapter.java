/*
 * Feeds recent-contact rows into a multi-type list. Each RecentContact gets a view type and a
 * stable key. Team sessions map to type 2 and are drawn by RoomMsgTeamRecentViewHolder. Every
 * other session type maps to type 1 and uses CommonRecentViewHolder. The callback and the click
 * listener are only stored here and handed out through getters.
 */
package com.dratavan.tutu.room_chat.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.recent.holder.CommonRecentViewHolder;

import java.util.List;

public class RoomMsgRecentContactsAdapter extends BaseMultiItemQuickAdapter {
    private RecentContactsCallback callback;
    private OnRecentItemClickListener itemClickListener;

    @Override
    protected String getItemKey(Object item) {
        return buildItemKey((RecentContact) item);
    }

    @Override
    protected int getViewType(Object item) {
        return resolveItemType((RecentContact) item);
    }

    public RoomMsgRecentContactsAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
        // These type numbers must match what resolveItemType returns, which is 2 for team sessions
        // and 1 for everything else.
        addItemType(1, R.layout.room_msg_nim_recent_contact_list_item, CommonRecentViewHolder.class);
        addItemType(2, R.layout.room_msg_nim_recent_contact_team_list_item, RoomMsgTeamRecentViewHolder.class);
    }

    protected int resolveItemType(RecentContact recentContact) {
        return recentContact.getSessionType() == SessionTypeEnum.Team ? 2 : 1;
    }

    protected String buildItemKey(RecentContact recentContact) {
        // The key joins the session type value and the contact id. For example, contact id "123"
        // in a session whose type value is 1 gives "1_123", so the same id under another session
        // type gets a different key.
        return recentContact.getSessionType().getValue() + "_" + recentContact.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void setItemClickListener(OnRecentItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public OnRecentItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public interface OnRecentItemClickListener {
        void onItemClick(RecentContact contact, int position);
    }
}
