/*
 * Checks that RoomBlackListAdapter.bindMember leaves a member's row spanning its list. A row with
 * the nick, avatar and item ids is built by hand and bound to a member that has only a nick set.
 * It is then measured and laid out in a parent exactly 1080 px wide.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The room owner's blacklist: a member's row shows across the list. */
@RunWith(RobolectricTestRunner.class)
public class RoomBlackListAdapterTest {

    @Test
    public void aMembersRowFillsTheListsWidth() {
        Context context = RuntimeEnvironment.getApplication();
        LinearLayout row = new LinearLayout(context);
        row.setId(R.id.layout_item);
        TextView nick = new TextView(context);
        nick.setId(R.id.nick);
        row.addView(nick);
        ImageView avatar = new ImageView(context);
        avatar.setId(R.id.avatar);
        row.addView(avatar);
        FrameLayout list = new FrameLayout(context);
        // Added without params, the row gets FrameLayout's default match-parent width, so it stays
        // 1080 wide unless bindMember changes its layout.
        list.addView(row);
        ChatRoomMember member = new ChatRoomMember();
        member.setNick("黑名单成员");
        new RoomBlackListAdapter().bindMember(new BaseViewHolder(row), member);
        // Only the width is exact; the height may take up to 1920, so the row's own height decides
        // the list's.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals(1080, row.getWidth());
    }
}
