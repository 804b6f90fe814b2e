package com.dratavan.tutu.room_chat.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimTeamRoomMessageActivity;
import com.dratavan.tutu.room_chat.adapter.RoomMsgRecentContactsAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 房间内消息页的"消息"页：最近会话，新的在上，点击在房间内打开会话。
 */
public class NewsMessageFragment extends BaseFragment {

    public static NewsMessageFragment newInstance() {
        return new NewsMessageFragment();
    }

    private RecyclerView recyclerView;
    private RoomMsgRecentContactsAdapter adapter;
    private final List<RecentContact> recents = new ArrayList<>();
    private final Observer<List<RecentContact>> recentObserver = this::onRecentContactsChanged;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomMsgRecentContactsAdapter(recyclerView, recents);
        adapter.setItemClickListener(this::openSession);
        recyclerView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        if (result != null) {
                            recents.clear();
                            onRecentContactsChanged(result);
                        }
                    }
                });
    }

    /** Puts each changed session in place of its old entry and keeps the newest on top. */
    private void onRecentContactsChanged(List<RecentContact> changed) {
        for (RecentContact contact : changed) {
            Iterator<RecentContact> it = recents.iterator();
            while (it.hasNext()) {
                RecentContact old = it.next();
                if (old.getSessionType() == contact.getSessionType()
                        && old.getContactId().equals(contact.getContactId())) {
                    it.remove();
                }
            }
            recents.add(contact);
        }
        Collections.sort(recents, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
    }

    private void openSession(RecentContact contact, int position) {
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            NimTeamRoomMessageActivity.start(mContext, contact.getContactId());
        } else {
            NimRoomP2PMessageActivity.start(mContext, contact.getContactId());
        }
    }

    @Override
    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroy();
    }
}
