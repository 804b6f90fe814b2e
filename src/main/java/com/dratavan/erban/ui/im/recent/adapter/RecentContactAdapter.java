/*
 * Lists recent IM sessions, picking a layout and view holder class by session type: team sessions
 * are view type 2 and every other session type is view type 1. Each row's key joins the numeric
 * session type with the contact id, so the same contact id under two session types yields two
 * different keys. Stable ids are turned on in the constructor. The callback and listener are only
 * stored and returned by getters; nothing in this adapter invokes them.
 */
package com.dratavan.erban.ui.im.recent.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.recent.holder.CommonRecentViewHolder;
import com.dratavan.erban.ui.im.recent.holder.TeamRecentViewHolder;

import java.util.List;

public class RecentContactAdapter extends BaseMultiItemQuickAdapter<RecentContact,BaseViewHolder> {

    private RecentContactsCallback callback;
    private RecentItemListener listener;


    public RecentContactAdapter(RecyclerView view, List<RecentContact> recentContacts) {
        super(view,recentContacts);
        // View type 1 is the fallback for every session that is not a team, so all single-chat and
        // other session types share this layout.
        addItemType(1, R.layout.nim_recent_contact_list_item_new, CommonRecentViewHolder.class);
        addItemType(2, R.layout.nim_recent_contact_team_list_item, TeamRecentViewHolder.class);
        // With stable ids, RecyclerView expects each row's id to stay the same for the same
        // contact while the list is reordered or refreshed.
        setHasStableIds(true);
    }

    @Override
    protected int getViewType(RecentContact item) {
        return itemType(item);
    }

    @Override
    protected String getItemKey(RecentContact item) {
        return itemKey(item);
    }

    protected int itemType(RecentContact recent) {
        // For example, a Team session maps to 2 and a P2P session maps to 1, matching the holder
        // classes registered in the constructor.
        return recent.getSessionType() == SessionTypeEnum.Team ? 2 : 1;
    }

    protected String itemKey(RecentContact recent) {
        // For example, a session whose type value is 1 and whose contact id is 42 gives the key
        // "1_42"; the prefix keeps keys distinct across session types.
        return String.valueOf(recent.getSessionType().getValue()) + "_" + recent.getContactId();
    }

    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void setListener(RecentItemListener listener){
        this.listener = listener;
    }

    public RecentItemListener getListener() {
        return listener;
    }

    /**
     * Receives the tapped contact together with its adapter position.
     */
    public interface RecentItemListener {
        void onItemClick(RecentContact recentContact, int position);
    }

}
