/*
 * Shows the room's mic members as avatars with a mic label and lets the user pick them either all
 * at once or one by one. selectMode 0 means all are selected and 1 means individual choice. The
 * mode changes through selectAll, and through clicks that flip one member's selected flag and then
 * switch the mode when the set becomes full or stops being full. Each avatar container stores its
 * adapter position as a tag, which the single shared click handler reads back. The selection
 * methods iterate micMembers directly, so setMicMembers must have supplied a list before they are
 * called.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class MicMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<MicMemberInfo> micMembers;
    private Context context;
    private MemberSelectListener listener;
    /**
     * 0 means all members are selected and 1 means individual selection. It starts at 1.
     */
    private int selectMode = 1;

    public MicMemberAdapter(Context context) {
        this.context = context;
    }

    public void setListener(MemberSelectListener listener) {
        this.listener = listener;
    }

    public interface MemberSelectListener {
        void onMemberSelected(int postion);
    }

    public void setMicMembers(List<MicMemberInfo> micMembers) {
        // Only stores the reference and does not notify the adapter, so the new list appears on
        // the next refresh.
        this.micMembers = micMembers;
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    public List<MicMemberInfo> getSelectedMembers() {
        if (selectMode == 0) {
            // In mode 0 the stored list itself is returned, without checking each member's flag.
            return micMembers;
        } else {
            List<MicMemberInfo> selectList = new ArrayList<>();
            for (MicMemberInfo micMember : micMembers) {
                if (micMember.isSelected()) {
                    selectList.add(micMember);
                }
            }
            return selectList;
        }
    }


    public class MemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private SuperTextView micNumber;
        private RelativeLayout avatarContainer;
        private View selectView;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            micNumber = (SuperTextView) itemView.findViewById(R.id.mic_number);
            avatarContainer = (RelativeLayout) itemView.findViewById(R.id.avatar_container);
            selectView = itemView.findViewById(R.id.v_select);
            // The adapter itself is the click listener for every row. The row is identified by the
            // tag set in bindMemberViewHolder.
            avatarContainer.setOnClickListener(MicMemberAdapter.this);
        }
    }

    public MemberViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_avatar, parent, false);
        return new MemberViewHolder(view);
    }

    public void bindMemberViewHolder(MemberViewHolder holder, int position) {
        // onClick reads this tag back as the index into micMembers.
        holder.avatarContainer.setTag(holder.getAdapterPosition());
        MicMemberInfo micMemberInfo = micMembers.get(position);
        ImageLoader.loadImageDefault(holder.avatar.getContext(), micMemberInfo.getAvatar(), holder.avatar);

        // Position -1 marks the room owner. In a bound date room position 0 gets the host label
        // and the others keep their raw number. Otherwise positions are shown one-based, so
        // position 0 reads as mic 1.
        if (micMemberInfo.getMicPosition() == -1) {
            holder.micNumber.setText("房主");
        } else {
            if (AvRoomDataManager.get().isBindDateRoom() && (micMemberInfo.getMicPosition() == 0)) {
                holder.micNumber.setVisibility(View.VISIBLE);
                holder.micNumber.setText("主");
            } else {
                holder.micNumber.setVisibility(View.VISIBLE);
                if (AvRoomDataManager.get().isBindDateRoom()) {
                    holder.micNumber.setText(micMemberInfo.getMicPosition() + "麦");
                } else {
                    holder.micNumber.setText((micMemberInfo.getMicPosition() + 1) + "麦");
                }
            }
        }

        // In mode 0 every row is highlighted whatever its flag says; in mode 1 only flagged
        // members are. A highlighted label uses the app colour as fill with white text, and the
        // others use a white fill with grey text.
        if (selectMode == 0 || micMemberInfo.isSelected()) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.micNumber.setSolid(context.getResources().getColor(R.color.appColor));
            holder.micNumber.setTextColor(context.getResources().getColor(R.color.white));

        } else {
            holder.selectView.setVisibility(View.GONE);
            holder.micNumber.setSolid(context.getResources().getColor(R.color.white));
            holder.micNumber.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMemberViewHolder((MemberViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(micMembers)) {
            return 0;
        }
        return micMembers.size();
    }

    /**
     * Sets the mode and every flag together so that they agree, then redraws all rows.
     */
    public void selectAll(boolean isAll) {
        if (isAll) {
            selectMode = 0;
            for (MicMemberInfo micMember : micMembers) {
                micMember.setSelected(true);
            }
        } else {
            selectMode = 1;
            for (MicMemberInfo micMember : micMembers) {
                micMember.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Toggles the clicked member, then keeps the mode in step. Deselecting one in mode 0 drops
        // to mode 1, and selecting the last unselected one in mode 1 moves to mode 0. E.g. with 3
        // members and two selected, clicking the third makes isAllSelected true and sets mode 0.
        int postion = (int) v.getTag();
        micMembers.get(postion).setSelected(!micMembers.get(postion).isSelected());
        if (selectMode == 0 && !isAllSelected()) {
            selectMode = 1;
        } else if (selectMode == 1 && isAllSelected()) {
            selectMode = 0;
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onMemberSelected(postion);
        }
    }

    /**
     * Also true for an empty list, since no member fails the check.
     */
    private boolean isAllSelected() {
        for (MicMemberInfo micMember : micMembers) {
            if (!micMember.isSelected()) {
                return false;
            }
        }
        return true;
    }
}
