/*
 * Supplies DiffUtil with the sizes and item comparisons of two snapshots of chat-room members, so
 * a list adapter can update only the changed rows. Members match by user id, and a matched row
 * counts as changed only when its nick differs.
 */
package com.dratavan.erban.avroom;

import android.support.v7.util.DiffUtil;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.List;
import java.util.Objects;

public class MemberDiffCallback extends DiffUtil.Callback {
    private List<ChatRoomMember> oldList;
    private List<ChatRoomMember> newList;

    public MemberDiffCallback(List<ChatRoomMember> oldList, List<ChatRoomMember> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so a diff from or to null reports every row as inserted or
        // removed.
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldList.get(oldItemPosition).getUserId(), newList.get(newItemPosition).getUserId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMember oldMember = oldList.get(oldItemPosition);
        ChatRoomMember newMember = newList.get(newItemPosition);
        return Objects.equals(oldMember.getUserId(), newMember.getUserId()) &&
                Objects.equals(oldMember.getNick(), newMember.getNick());
    }
}
