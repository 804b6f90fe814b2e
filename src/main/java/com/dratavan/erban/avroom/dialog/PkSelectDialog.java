/*
 * Shows a bottom dialog where the user picks up to four people from the room's mic seats for one
 * PK team. onCreate builds a four-column grid of nine SelectMember slots. refreshMembers fills
 * them from the mic queue map held by AvRoomDataManager, using the pkMembers list to mark people
 * already on this team as selected and people on another team as unselectable. Tapping a filled,
 * selectable slot toggles its selection, with canSelectMore enforcing the cap. The confirm button
 * dismisses the dialog and hands the slot list to the SelectCallback registered through
 * setConfirmListener.
 */
package com.dratavan.erban.avroom.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.dialog.BaseBottomDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * pk模块选择麦位dialog
 */
public class PkSelectDialog extends BaseBottomDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView confirmView;
    SelectAdapter memberAdapter;
    List<SelectMember> members = new ArrayList<>();
    private SelectCallback callback;
    private List<PKMemberInfo> pkMembers = new ArrayList<>();
    /**
     * Team whose members start out selected; it is compared with PKMemberInfo.getTeamId, and the
     * constructor widens the int argument to long.
     */
    private long teamId;
    public PkSelectDialog(Context context,int teamId, List<PKMemberInfo> pkMembers) {
        super(context, R.style.easy_dialog_style);
        this.teamId = teamId;
        // The list is kept as given and is only read, by isInTeam.
        this.pkMembers = pkMembers;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_pk_select_people);

        recyclerView = findViewById(R.id.rv_list);
        // Combined with the span lookup below, this lays the nine slots out as one full-width slot
        // and then two rows of four.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 8dp above and below every item, so neighbouring rows end up 16dp apart.
                outRect.top = DensityUtil.dp2px(getContext(), 8);
                outRect.bottom = DensityUtil.dp2px(getContext(), 8);
            }
        });

        // Fixed count of nine slots, whatever the seat map holds; slots with no occupant keep a
        // null userId and render as numbered empty seats.
        for (int i = 0; i < 9; i++){
            members.add(new SelectMember());
        }

        memberAdapter = new SelectAdapter(getContext(), members);
        memberAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Position 0 takes all four spans, so it sits alone on the first row.
                if(i == 0){
                    return 4;
                }else {
                    return 1;
                }
            }
        });
        recyclerView.setAdapter(memberAdapter);

        confirmView = findViewById(R.id.tv_ok);
        confirmView.setOnClickListener(this);

        // Runs after the adapter is attached, so the notifyDataSetChanged at the end of
        // refreshMembers redraws the grid.
        refreshMembers();
    }

    private void refreshMembers(){
        // Seat map keyed by seat position; this dialog only reads it.
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        int memberCount = mMicQueueMemberMap.size();

        int[] keys = new int[memberCount];
        for (int j = 0; j < mMicQueueMemberMap.size(); j++) {
            int key = mMicQueueMemberMap.keyAt(j);
            keys[j] = key;
        }
        // Orders the keys so that slot i gets the i-th lowest seat key. If keys skip values, slots
        // are packed: keys 0, 2, 5 land in slots 0, 1, 2, so a slot index is not always the seat
        // key.
        Arrays.sort(keys);

        //按麦位位置设置成员信息
        for (int i = 0; i < memberCount; i++) {
            RoomQueueInfo info = mMicQueueMemberMap.get(keys[i]);
            //已有人上麦则获取信息展示
            ChatRoomMember chatRoomMember = info.mChatRoomMember;
            // An empty seat leaves its slot's fields untouched, and the adapter shows such a slot
            // as an unfilled seat.
            if (chatRoomMember != null) {
                members.get(i).avatar = chatRoomMember.getAvatar();
                members.get(i).nick = chatRoomMember.getNick();
                // Stored as a string because the adapter tests for emptiness to tell filled slots
                // from empty ones.
                members.get(i).userId = String.valueOf(chatRoomMember.getUserId());
                members.get(i).gender = info.gender;
                //先重置状态，在当前队伍中则选中
                members.get(i).selected = false;
                members.get(i).inOtherTeam = false;
                if(isInTeam(teamId,chatRoomMember.getUserId())){
                    members.get(i).selected = true;
                }
                //在其他队伍中则不可选
                if(isInTeam(-1l,chatRoomMember.getUserId())&& !isInTeam(teamId,chatRoomMember.getUserId())){
                    members.get(i).inOtherTeam = true;
                }
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Scans pkMembers linearly and returns false for an empty list. An id of -1 matches the uid on
     * any team; any other id requires both the team and the uid to match.
     */
    private boolean isInTeam(long id,long userId){
        for(PKMemberInfo ele:pkMembers){
            if(id == -1){
                if(ele.getUserInfo().getUid()==userId)
                    return true;
            }else if(ele.getTeamId()==id && ele.getUserInfo().getUid()==userId){
                return true;
            }

        }
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == confirmView.getId()) {
            // Dismisses before notifying, so the callback runs after the dialog is already
            // closing.
            dismiss();

            if (callback != null) {
                // Passes all nine slots, including unselected and empty ones, so the receiver has
                // to check selected and userId itself.
                callback.onConfirm(memberAdapter.getData());
            }
        }
    }

    /**
     * One grid slot. userId is empty for a free seat; inOtherTeam hides the selection mark and
     * disables clicks; selected drives the mark's selected state.
     */
    public class SelectMember {
        public String avatar;
        public String nick;
        public String userId;
        public int gender;
        public boolean inOtherTeam = false;
        public boolean selected = false;
    }

    class SelectAdapter extends BaseQuickAdapter<SelectMember, BaseViewHolder> {
        private Context context;

        public SelectAdapter(Context context, List<SelectMember> data) {
            super(R.layout.item_pk_select_people_rv, data);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectMember item) {
            bindItem(helper, item);
        }

        protected void bindItem(final BaseViewHolder holder, final SelectMember member) {
            CircleImageView avatarView = holder.getView(R.id.civ_avatar);
            TextView markView = holder.getView(R.id.tv_select_mark);
            TextView nameView = holder.getView(R.id.tv_name);

            // Empty slot: the label uses the raw adapter position, so the full-width first slot
            // reads "0号麦位".
            if (TextUtils.isEmpty(member.userId)) {
                avatarView.setImageResource(R.mipmap.bg_pk_select_people_seat);
                nameView.setText(holder.getAdapterPosition() + "号麦位");
                markView.setVisibility(View.GONE);
                // The listener is cleared because views are recycled; otherwise a stale listener
                // from a filled slot could toggle an empty one.
                holder.itemView.setOnClickListener(null);
            } else {
                GlideApp.with(context)
                        .load(member.avatar)
                        .dontAnimate()
                        .placeholder(R.drawable.default_avatar)
                        .into(avatarView);

                nameView.setText(member.nick);

                if(!member.inOtherTeam){
                    markView.setVisibility(View.VISIBLE);
                    markView.setSelected(member.selected);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only selecting is capped; deselecting always goes through.
                            if (!member.selected) {
                                if (!canSelectMore()) {
                                    toast("队伍人数已经达到上限");
                                    return;
                                }
                            }
                            // Writes to the same list the adapter was built on, so getData in
                            // onClick sees the new state.
                            members.get(holder.getAdapterPosition()).selected = !members.get(holder.getAdapterPosition()).selected;
                            notifyItemChanged(holder.getAdapterPosition());
                        }
                    });
                }else{
                    markView.setVisibility(View.GONE);
                    markView.setSelected(false);
                    // Keeps a recycled view from showing a leftover mark or click handler for a
                    // person on another team.
                    holder.itemView.setOnClickListener(null);
                }


            }
        }
    }

    /**
     * 判断是否可以继续选中成员
     */
    private boolean canSelectMore() {
        // Counts selected slots across the whole list. With four already selected, 4 < 4 is false,
        // so the fifth tap shows the limit toast.
        int selectCount = 0;
        for (SelectMember member : members) {
            if (member.selected) {
                selectCount++;
            }
        }

        //每队最多选中4人
        return selectCount < 4;
    }

    /**
     * Must be called before confirm is tapped; otherwise the selection is dropped when the dialog
     * closes.
     */
    public void setConfirmListener(SelectCallback callback) {
        this.callback = callback;
    }

    public interface SelectCallback {
        void onConfirm(List<SelectMember> selectedData);
    }
}
