/*
 * Lists messages from the system-message account. initiate sets up a vertical RecyclerView with an
 * empty SystemAccountAdapter, then loadMessages queries NIM message history for that P2P session
 * and fills the adapter from the callback. The unread count for the same session is cleared at
 * once.
 */
package com.dratavan.erban.ui.im.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.ui.im.recent.adapter.SystemAccountAdapter;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知：系统消息账号发来的消息，新的在上
 */
public class SystemAccountFragment extends BaseFragment {

    /**
     * Fallback account, used when the cached SysAccount or its system-message uid is missing.
     */
    private static final String DEFAULT_SYSTEM_MESSAGE_UID = "10499851";
    /**
     * Upper bound on the messages fetched by the single query; there is no paging.
     */
    private static final int LOAD_COUNT = 100;

    private SystemAccountAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_system_account;
    }

    @Override
    public void initiate() {
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists before the query starts, so the asynchronous callback has a list to
        // fill.
        adapter = new SystemAccountAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        loadMessages();
    }

    private void loadMessages() {
        SysAccount sysAccount = DemoCache.readSysAccountInfo();
        String account = sysAccount != null && sysAccount.getSystemMessageUid() != null
                ? sysAccount.getSystemMessageUid() : DEFAULT_SYSTEM_MESSAGE_UID;
        // An empty P2P message with time 0 serves only as the query anchor for this account.
        IMMessage anchor = MessageBuilder.createEmptyMessage(account, SessionTypeEnum.P2P, 0);
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, false)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The result code is not checked. A null list leaves the screen empty, and
                        // a non-null list replaces the adapter data.
                        if (adapter != null && result != null) {
                            adapter.setNewData(result);
                        }
                    }
                });
        // Runs straight after the query starts, without waiting for its result.
        NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
    }
}
