/*
 * Renders a fixed grid of eight microphone seats for a voice room, reading each seat's state from
 * the shared AvRoomDataManager at bind time instead of from a list held by the adapter.
 * onBindViewHolder looks up the queue entry for a position and hands it to MicViewHolder.bind,
 * which clears leftover halo and headwear and then picks an empty, locked or occupied seat
 * presentation. Subclasses supply the RecyclerView setup, a title and onCreateViewHolder, whose
 * holders must be MicViewHolder instances because binding casts to that type. Taps and long
 * presses on a bound seat go to the adapter's listeners with the seat position, and those
 * listeners are dropped when the adapter detaches.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.union.UnionMemberVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.Objects;

/**
 * 麦位列表适配器
 */
public abstract class BaseMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by the holders for resources, Glide requests and string formatting, so it must stay
     * valid while the adapter is attached.
     */
    protected Context context;
    /**
     * Receives seat taps from every holder; null until set and again after detaching, in which
     * case taps are ignored.
     */
    private MicEventListener itemClickListener;
    private MicLongClickListener longClickListener;
    private int tagHeight;

    /**
     * Reads the tag height dimension once from the context's resources.
     */
    public BaseMicAdapter(Context context) {
        this.context = context;
        this.tagHeight = context.getResources().getDimensionPixelOffset(R.dimen.tag_height);
    }

    public abstract void initRecyclerView(RecyclerView recyclerView);

    public void setItemClickListener(MicEventListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLongClickListener(MicLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Position 0 is the boss seat and gets view type 1; all other positions get type 0, so
     * subclasses can inflate a different layout for it.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        else
            return 0;
    }

    /**
     * The seat count is fixed at eight whatever the queue holds, so positions 0 to 7 are always
     * requested.
     */
    @Override
    public int getItemCount() {
        return 8;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Seat data comes from AvRoomDataManager by position, so a notify call after the queue changes
     * is enough to refresh a seat.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RoomQueueInfo qitem = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        // With no queue entry the holder is left as it was, so a recycled holder keeps its
        // previous seat's content until a later bind.
        if (qitem == null) {
            return;
        }
        MicViewHolder viewHolder = (MicViewHolder) holder;
        viewHolder.bind(qitem, position);
    }

    public abstract String getTitle();


    /**
     * Clearing the listeners before the superclass call means holders that outlive the adapter's
     * attachment stop forwarding clicks.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        itemClickListener = null;
        longClickListener = null;
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * The seat holder that subclasses extend for their own seat layouts.
     */
    public class BaseMicViewHolder extends MicViewHolder {

        public BaseMicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One seat view: it caches its child views, shows one of three seat states from a
     * RoomQueueInfo, and turns clicks into listener calls using the position stored by the last
     * bind; micPosition of -2 marks a holder that is not bound.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        /**
         * 上麦
         */
        ImageView upImage;

        /**
         * 锁麦
         */
        ImageView lockImage;

        /**
         * 禁麦小图
         */
        ImageView muteImage;

        /**
         * 用户头像
         */
        CircleImageView avatarImage;

        /**
         * 用户的昵称
         */
        TextView nickText;

        /**
         * 光圈
         */
        ImageView haloImage;

        /**
         * 头饰
         */
        ImageView headWearImage;
        LinearLayout charmLayout;
        /**
         * 麦位位置，默认值-2
         */
        int micPosition = -2;
        /**
         * 房间队列信息
         */
        RoomQueueInfo queueInfo;
        /**
         * 麦位序号，按性别切换选中状态
         */
        TextView genderText;

        /**
         * All child views are looked up once here; the layout must contain every one of these ids,
         * since the listeners below are set on them without null checks.
         */
        MicViewHolder(View itemView) {
            super(itemView);

            haloImage = itemView.findViewById(R.id.iv_halo);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            avatarImage = itemView.findViewById(R.id.avatar);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            nickText = itemView.findViewById(R.id.nick);
            genderText = itemView.findViewById(R.id.gender_num);
            charmLayout = itemView.findViewById(R.id.ll_charm_click);

            // The holder itself handles taps on the up icon, lock icon and avatar, and long
            // presses on the avatar and charm area; onClick and onLongClick tell them apart by
            // view id.
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatarImage.setOnClickListener(this);
            avatarImage.setOnLongClickListener(this);
            charmLayout.setOnLongClickListener(this);
        }

        /**
         * Returns the holder to the unbound empty-seat look and sets micPosition back to -2, which
         * makes onClick and onLongClick ignore input until bind runs again.
         */
        public void reset() {

            queueInfo = null;
            micPosition = -2;

            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearImage.setImageDrawable(null);

            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);

            nickText.setVisibility(View.INVISIBLE);
            genderText.setVisibility(View.GONE);
        }

        /**
         * Stores the entry and index first so click handling sees the current seat, then chooses
         * among three cases: no mic info (open seat), mic info with a member, and mic info without
         * one.
         */
        void bind(RoomQueueInfo queueInfo, int index) {

            this.queueInfo = queueInfo;
            this.micPosition = index;
            RoomMicInfo roomMicInfo = queueInfo.mRoomMicInfo;
            ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;


            // Halo and headwear are cleared on every bind because holders are reused; only
            // loadHeadWear sets the headwear again, so an empty seat never shows the previous
            // occupant's decoration.
            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearImage.setImageDrawable(null);
            headWearImage.clearAnimation();
            // Cancelling the pending Glide request stops a slow headwear load for the previous
            // seat from landing in this recycled view, and the tag under the key loadHeadWear
            // passes to NobleUtil is reset as well.
            GlideApp.with(context).clear(headWearImage);
            headWearImage.setTag(R.id.mic_item_head_wear, null);

            //没有麦位信息
            if (roomMicInfo == null) {
                // Without mic info the seat is shown as open: no lock, no mute badge, no avatar.
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                bindEmptySeat(index);
            } else {
                //有人
                if (chatRoomMember != null) {
                    lockImage.setVisibility(View.GONE);
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    //有人而且用户id大于0
                    if (chatRoomMember.getUserId() > 0) {
                        upImage.setVisibility(View.GONE);
                        avatarImage.setVisibility(View.VISIBLE);
                        // bindUser runs before loadHeadWear because loadHeadWear may override the
                        // nickname colour that bindUser sets.
                        bindUser(index, chatRoomMember.getNick(), queueInfo.gender);
                        //设置头像
                        ImageLoader.loadImageDefault(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatarImage);
                        loadHeadWear(chatRoomMember);
                    } else {
                        upImage.setVisibility(View.VISIBLE);
                        avatarImage.setVisibility(View.GONE);
                        bindEmptySeat(index);
                    }
                } else { //没有人
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    // no mans, show lock icon when locked
                    if (roomMicInfo.isMicLock()) {
                        upImage.setVisibility(View.GONE);
                        lockImage.setVisibility(View.VISIBLE);
                        avatarImage.setVisibility(View.GONE);
                    } else {
                        upImage.setVisibility(View.VISIBLE);
                        avatarImage.setVisibility(View.GONE);
                        lockImage.setVisibility(View.GONE);
                    }
                    bindEmptySeat(index);
                }
            }
        }

        /**
         * Index 0 is labelled as the boss seat in gold; other seats use a numbered string that is
         * one-based, so index 3 shows seat 4.
         */
        protected void bindEmptySeat(int index) {
            if (index == 0)
            {
                nickText.setText("老板麦");
                nickText.setTextColor(Color.parseColor("#FFD700"));
            }
            else {
                nickText.setText(context.getResources().getString(R.string.which_mic_position, index + 1));
                nickText.setTextColor(context.getResources().getColor(R.color.white));
            }

            genderText.setVisibility(View.GONE);
        }

        /**
         * Blank characters are stripped from the nickname; the gender badge shows the one-based
         * seat number and is selected for any gender other than 1, so 1 draws unselected and 0 or
         * 2 draw selected.
         */
        protected void bindUser(int index, String userNickname, int gender) {
            nickText.setText(StringUtil.removeBlanks(userNickname));
            if (index == 0) {
                nickText.setTextColor(Color.parseColor("#FFD700"));
            } else {
                nickText.setTextColor(context.getResources().getColor(R.color.white));
            }

            genderText.setVisibility(View.VISIBLE);
            genderText.setText(String.valueOf(index + 1));
            genderText.setSelected(gender != 1);
        }

        /**
         * Parses the member's user info, stored as JSON under the "userInfo" key, into a UserInfo;
         * personal headwear wins over noble headwear, and the view is hidden when neither has a
         * picture or parsing yields nothing.
         */
        private void loadHeadWear(ChatRoomMember chatRoomMember) {
            String userStr = NobleUtil.getHeadResource("userInfo", chatRoomMember);
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(userStr, UserInfo.class);
            if (userInfo != null) {
                HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
                if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getPic())) {
                    NobleUtil.loadMicHeadWear(headWearInfo.getPic(), headWearImage, R.id.mic_item_head_wear, headWearInfo.getPic());
                    headWearImage.setVisibility(View.VISIBLE);
                } else {
                    NobleInfo nobleInfo = userInfo.getNobleInfo();
                    if (nobleInfo != null && !TextUtils.isEmpty(nobleInfo.getHeadWear())) {
                        NobleUtil.loadNoble(nobleInfo.getHeadWear(), headWearImage, R.id.mic_item_head_wear);
                        headWearImage.setVisibility(View.VISIBLE);
                    } else {
                        headWearImage.setVisibility(View.GONE);
                    }
                }
                UnionMemberVo unionMemberVo = userInfo.getUnionMemberVo();
                // A union member with tag 2 gets a special nickname colour, overriding the gold or
                // white set in bindUser.
                if (unionMemberVo != null && 2 == unionMemberVo.getTag())
                    nickText.setTextColor(context.getResources().getColor(R.color.color_FFE55C));
            } else {
                headWearImage.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View view) {

            // Taps are ignored while the holder is unbound (no queue info or position -2) or no
            // listener is set.
            if (queueInfo == null || micPosition == -2 || BaseMicAdapter.this.itemClickListener == null) {
                return;
            }
            // Both the up icon and the lock icon report onMicClosed with the seat position, and an
            // avatar tap reports onMicOpened.
            if (view.getId() == R.id.up_image
                    || view.getId() == R.id.lock_image) {
                itemClickListener.onMicClosed(micPosition);
            } else if (view.getId() == R.id.lock_image) {
                itemClickListener.onMicLocked(micPosition);
            } else if (view.getId() == R.id.avatar) {
                itemClickListener.onMicOpened(micPosition);
            } else if (view.getId() == R.id.tv_room_desc
                    || view.getId() == R.id.tv_room_type
                    || view.getId() == R.id.iv_room_can_edit) {
                itemClickListener.onAllCleared();
            } else if (view.getId() == R.id.ll_charm_click) {
                // The seat's queue entry is fetched again from AvRoomDataManager rather than taken
                // from the stored queueInfo, so onMicUnlocked fires only if the seat still has a
                // member at tap time.
                if (itemClickListener != null && AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition) != null && Objects.requireNonNull(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition)).getMChatRoomMember() != null)
                    itemClickListener.onMicUnlocked(micPosition);
            }
        }

        /**
         * Only an avatar long press is consumed (returns true) and forwarded; a long press on the
         * charm area returns false, so the view's normal long-press handling goes on.
         */
        @Override
        public boolean onLongClick(View view) {
            if (queueInfo == null || micPosition == -2 || BaseMicAdapter.this.longClickListener == null) {
                return false;
            }
            if (view.getId() == R.id.avatar) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(micPosition);
                }
                return true;

            }
            return false;
        }
    }

    /**
     * In PK mode all compound drawables are removed; otherwise a male or female icon is put at the
     * left of the text, with 4 px padding in every case.
     */
    public void setGenderDrawable(TextView textView, boolean isMale) {
        boolean openPKMode = AvRoomDataManager.get().isOpenPKMode();
        if (openPKMode) {
            textView.setCompoundDrawablePadding(4);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (isMale) {
                textView.setCompoundDrawablePadding(4);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            } else {
                textView.setCompoundDrawablePadding(4);
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            }
        }
    }
}
