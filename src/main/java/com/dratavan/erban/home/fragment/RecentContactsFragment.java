/*
 * Recent-sessions list fed by the NIM SDK. initiate registers a change observer and also queries
 * the stored sessions once. Both feed onRecentContactsChanged, which merges into recents, the list
 * the adapter shows. The observer stays registered until onDestroy. A tap picks the chat activity
 * from the session type, the team's server extension and a hall lookup.
 */
package com.dratavan.erban.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.miniworld.activity.MiniWorldTeamMessageActivity;
import com.dratavan.erban.module_hall.team.activity.HallTeamMessageActivity;
import com.dratavan.erban.team.view.NimTeamMessageActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.recent.TeamExt;
import com.dratavan.erban.ui.im.recent.adapter.RecentContactAdapter;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The message tab's first page: the recent chat sessions, newest first, kept up to date while
 * the page exists. A tap opens the session; a team's on the screen its own page opens it on: a
 * mini world's chat (its team's extension of type 2), a hall's group chat (one the hall server
 * knows), else a family's.
 */
public class RecentContactsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * This list is passed to the adapter in initiate, and every change to it is followed by
     * notifyDataSetChanged.
     */
    private final List<RecentContact> recents = new ArrayList<>();
    /**
     * One instance is kept in a field so that the same observer can be unregistered in onDestroy.
     */
    private final Observer<List<RecentContact>> recentObserver = this::onRecentContactsChanged;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_recent_contacts;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = createAdapter(recyclerView, recents);
        recyclerView.setAdapter(adapter);
        // The observer is registered before the query starts.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        // A null result leaves the list untouched. Otherwise the list is cleared
                        // and rebuilt from the query, which also drops any entry the observer
                        // added first that the query does not return.
                        if (result != null) {
                            recents.clear();
                            onRecentContactsChanged(result);
                        }
                    }
                });
    }

    /**
     * Protected hook: a subclass may return another adapter over the same list. The default
     * adapter sends taps to openSession.
     */
    protected RecyclerView.Adapter createAdapter(RecyclerView recyclerView, List<RecentContact> recents) {
        RecentContactAdapter adapter = new RecentContactAdapter(recyclerView, recents);
        adapter.setListener(this::openSession);
        return adapter;
    }

    /** Puts each changed session in place of its old entry and keeps the newest on top. */
    private void onRecentContactsChanged(List<RecentContact> changed) {
        // For each changed contact, every entry with the same session type and id is removed and
        // the new one is appended. For example, [A(t=5), B(t=9)] with a changed A(t=12) becomes
        // [B, A], and the sort then gives [A(12), B(9)].
        for (RecentContact contact : changed) {
            Iterator<RecentContact> it = recents.iterator();
            while (it.hasNext()) {
                RecentContact old = it.next();
                // Both the type and the id must match, so a person and a team that share an id
                // stay separate entries.
                if (old.getSessionType() == contact.getSessionType()
                        && old.getContactId().equals(contact.getContactId())) {
                    it.remove();
                }
            }
            recents.add(contact);
        }
        // Comparing b to a sorts by time, newest first. Equal times keep their order because
        // Collections.sort is stable.
        Collections.sort(recents, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
    }

    protected void openSession(RecentContact contact, int position) {
        String id = contact.getContactId();
        // Every non-team session type opens the one-to-one chat.
        if (contact.getSessionType() != SessionTypeEnum.Team) {
            NimP2PMessageActivity.start(mContext, id);
            return;
        }
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(id);
        // A missing team or an empty server extension gives no ext, so the code goes on to the
        // hall lookup.
        TeamExt ext = team == null || TextUtils.isEmpty(team.getExtServer()) ? null
                : new Gson().fromJson(team.getExtServer(), TeamExt.class);
        if (ext != null && ext.getType() == 2) {
            MiniWorldTeamMessageActivity.start(mContext, id, true);
            return;
        }
        // The hall server's answer arrives in the callback. A null result, including a failed
        // lookup, opens the family chat.
        HTeamModel.get().getDetailHTeamInfo(id).subscribe((hallTeam, e) -> {
            if (hallTeam != null) {
                HallTeamMessageActivity.start(mContext, id);
            } else {
                NimTeamMessageActivity.start(mContext, id);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passing the same observer instance with false stops the SDK from calling into this
        // fragment.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        super.onDestroy();
    }
}
