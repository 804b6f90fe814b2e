/*
 * Reuses RecentContactsFragment's recent-contacts list, but supplies RoomMsgRecentContactsAdapter
 * for the rows and sends opened sessions to the room chat activities.
 */
package com.dratavan.tutu.room_chat.fragment;

import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.home.fragment.RecentContactsFragment;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimTeamRoomMessageActivity;
import com.dratavan.tutu.room_chat.adapter.RoomMsgRecentContactsAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 房间内消息页的"消息"页：首页消息列表的最近会话，行带头饰，点击在房间内打开会话。
 */
public class NewsMessageFragment extends RecentContactsFragment {

    public static NewsMessageFragment newInstance() {
        return new NewsMessageFragment();
    }

    @Override
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<RecentContact> recents) {
        RoomMsgRecentContactsAdapter adapter = new RoomMsgRecentContactsAdapter(recyclerView, recents);
        // Row taps go through the openSession override below rather than the parent's own
        // handling.
        adapter.setItemClickListener(this::openSession);
        return adapter;
    }

    @Override
    protected void openSession(RecentContact contact, int position) {
        // Team sessions open the room team chat; every other session type opens the room private
        // chat with the contact id.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            NimTeamRoomMessageActivity.start(mContext, contact.getContactId());
        } else {
            NimRoomP2PMessageActivity.start(mContext, contact.getContactId());
        }
    }
}
