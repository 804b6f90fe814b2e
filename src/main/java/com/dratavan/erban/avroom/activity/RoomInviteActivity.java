/*
 * Lets the user pick a room member to bring up to a mic seat. The room screen opens it for a
 * result with the seat number. The member list is first loaded as page 1 of the current room. A
 * search from the keyboard switches it to keyword results, and an empty search goes back to page
 * 1. Tapping a member returns their uid, nickname and the original seat with RESULT_OK and closes
 * the screen.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.InviteMemberAdapter;
import com.dratavan.erban.avroom.presenter.RoomInvitePresenter;
import com.dratavan.erban.avroom.view.MemberSearchView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.List;

/**
 * 抱人上麦：列出房间成员（可按关键字搜），点谁就把 uid、昵称和麦位带回房间页（请求码 200）
 */
@RequiresPresenter(RoomInvitePresenter.class)
public class RoomInviteActivity extends BaseMvpActivity<MemberSearchView, RoomInvitePresenter> implements MemberSearchView {

    /**
     * The request code the room screen's onActivityResult sees for this pick.
     */
    private static final int REQUEST_CODE_INVITE = 200;

    private InviteMemberAdapter adapter;
    private int micPosition;
    private int page = 1;

    public static void openActivity(Activity activity, int micPosition) {
        Intent intent = new Intent(activity, RoomInviteActivity.class);
        intent.putExtra("position", micPosition);
        activity.startActivityForResult(intent, REQUEST_CODE_INVITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_invite);
        initTitleBar(getString(R.string.embrace_up_mic));
        // Integer.MIN_VALUE when no seat was passed; it is sent back unchanged in the result, so
        // the caller can tell that no seat was given.
        micPosition = getIntent().getIntExtra("position", Integer.MIN_VALUE);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteMemberAdapter(this, this::onMemberClick);
        recyclerView.setAdapter(adapter);
        EditText searchEdit = findViewById(R.id.et_search);
        // Only the keyboard's search action is handled; returning true consumes it, and any other
        // action returns false so default handling goes on.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
        getMvpPresenter().requestMemberByPage(page, AvRoomDataManager.get().getRoomUid());
    }

    private void search(String keyword) {
        // Example: clearing the box and pressing search resets page to 1 and loads the room's
        // members again instead of searching for "".
        if (TextUtils.isEmpty(keyword)) {
            page = 1;
            getMvpPresenter().requestMemberByPage(page, AvRoomDataManager.get().getRoomUid());
        } else {
            getMvpPresenter().requestMemberByKeyword(keyword);
        }
    }

    /**
     * The result carries the seat this screen was opened with, not one chosen here.
     */
    private void onMemberClick(ChatRoomMember member) {
        Intent data = new Intent();
        data.putExtra("uid", member.getUserId());
        data.putExtra("nick", member.getNick());
        data.putExtra("position", micPosition);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRequestMemberByPageSuccess(List<ChatRoomMember> chatRoomMembers, int page) {
        // Page 1 replaces what is shown, so a reload or a return from a search does not stack
        // lists; any later page is appended.
        if (page == 1 && adapter.getMembers() != null) {
            adapter.getMembers().clear();
        }
        adapter.addMembers(chatRoomMembers);
    }

    @Override
    public void onRequestMemberByKeywordSuccess(List<ChatRoomMember> chatRoomMembers) {
        // Search results always replace the list, so no earlier page or search stays mixed in.
        if (adapter.getMembers() != null) {
            adapter.getMembers().clear();
        }
        adapter.addMembers(chatRoomMembers);
    }

    @Override
    public void onRequestMemberByKeywordFail(String error) {
        toast(error);
    }

    /**
     * Left empty: this screen only asks for members by page and by keyword.
     */
    @Override
    public void onRequestChatMemberByPageSuccess(List<OnlineChatMember> chatRoomMembers, int type) {
    }

    @Override
    public void onRequestChatMemberByPageFail(String error, int resCode) {
        toast(error);
    }

    @Override
    public void onRequestNobleMemberSuccess(List<OnlineChatMember> result) {
    }

    /**
     * The adapter is released before the activity's own teardown in super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }
}
