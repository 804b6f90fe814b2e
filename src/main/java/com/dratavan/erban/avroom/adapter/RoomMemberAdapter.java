/*
 * Lists chat room members in a RecyclerView, one row each with avatar, nickname, an optional ID
 * line and a remove button. setMembers only swaps the list reference and sends no change
 * notification. Remove taps reach the adapter's own onClick, which reads the member from the
 * button tag and forwards it to OnRemoveClickListener. When showErbanNo is set and user info is
 * found, tapping the row opens that user's profile.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import java.util.List;

/**
 * The adapter is also the single click listener shared by every row's remove button.
 */
public class RoomMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ChatRoomMember> members;

    /**
     * The cast holds because onCreateViewHolder returns a MemberViewHolder for every viewType.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberView((MemberViewHolder)holder,position);
    }


    /**
     * viewType is ignored, so every row uses the same layout.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberView(parent,viewType);
    }

    public RoomMemberAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set only through the second constructor; the default false hides the ID line and leaves rows
     * without a click action.
     */
    boolean showErbanNo = false;
    public RoomMemberAdapter(Context context, boolean showErbanNo) {
        this.context = context;
        this.showErbanNo = showErbanNo;
    }

    /**
     * The list is kept by reference, so later changes to it show up on the next bind.
     */
    public void setMembers(List<ChatRoomMember> users) {
        this.members = users;
    }

    public List<ChatRoomMember> getMembers() {
        return members;
    }

    /**
     * May be null, and then remove taps are dropped.
     */
    private OnRemoveClickListener removeListener;

    public void setRemoveListener(OnRemoveClickListener l) {
        this.removeListener = l;
    }

    public MemberViewHolder createMemberView(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_room_normal, parent, false);
        return new MemberViewHolder(itemView);
    }

    public void bindMemberView(MemberViewHolder holder, int position) {
        // getItemCount reports 0 for a null list, so binding only happens once members is set.
        final ChatRoomMember member = members.get(position);
        holder.nick.setText(member.getNick());
        // The tag tells the shared onClick which member's button was tapped.
        holder.removeButton.setTag(member);
        holder.removeButton.setOnClickListener(this);
        // Holders are recycled, so the row listener is cleared first; otherwise a row could open a
        // previous member's profile.
        holder.itemView.setOnClickListener(null);
        if (showErbanNo) {
            holder.erbanNo.setVisibility(View.VISIBLE);
            final UserInfo userInfo = NobleUtil.getUserInfo("userInfo", member);
            // With no user info found, the ID line is hidden and the row stays without a click
            // action.
            if (userInfo != null) {
                // An ErbanNo of 12345 shows as "ID:12345".
                holder.erbanNo.setText(String.format("ID:%d", userInfo.getErbanNo()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.openUserInfo(context, userInfo.getUid());
                    }
                });
            } else {
                holder.erbanNo.setVisibility(View.GONE);
            }
        } else {
            holder.erbanNo.setVisibility(View.GONE);
        }

        // The avatar is loaded whether or not the ID line is shown.
        ImageLoader.loadImageDefault(context, member.getAvatar(), holder.avatar);
    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public void onClick(View v) {
        // Taps on views whose tag is not a ChatRoomMember are ignored.
        if (v.getTag() != null && v.getTag() instanceof ChatRoomMember) {
            ChatRoomMember member = (ChatRoomMember)v.getTag();
            if (removeListener != null) {
                removeListener.onRemoveOperationClick(member);
            }
        }

    }

    /**
     * The adapter does not remove the member from its list; the listener decides what happens.
     */
    public interface OnRemoveClickListener {

        void onRemoveOperationClick(ChatRoomMember member);
    }

    /**
     * Non-static inner class that looks up a row's views once, when the holder is created.
     */
    public class MemberViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView avatar;
        private TextView nick;
        private TextView removeButton;

        private TextView erbanNo;

        public MemberViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            nick = (TextView) itemView.findViewById(R.id.nick);
            erbanNo = (TextView) itemView.findViewById(R.id.erban_no);
            removeButton = (TextView)itemView.findViewById(R.id.remove_opration);
        }
    }
}
