/*
 * Fills a four-column grid of mic seats from the room queue data in AvRoomDataManager, looking up
 * each seat by its adapter position. Position 0 gets the king-seat layout once room info exists,
 * and every other position gets the normal layout. Both are bound by MicViewHolder, whose bind
 * chain runs the base holder, then the PK team mark, then the on-mic countdown and the gift-value
 * display. Gift values arrive through LiveData observed forever, so each holder remembers the
 * observers it registered and removes them before binding again. BossMicViewHolder adds the room
 * description, room tag, leave-mode placeholder and edit icon on top of MicViewHolder.
 */
package com.dratavan.erban.avroom.adapter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.svga2.SvgaCache;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_library.utils.TimeUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class MicAdapter extends BaseMicAdapter {

    public MicAdapter(Context context) {
        super(context);
    }

    @Override
    public void initRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Every position spans one column, so seats fill four per row in order.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 inflates the boss layout, 0 the normal seat, and any other value the king
        // layout.
        if (viewType == 1) {
            // boss位
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
            return new BossMicViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
            return new MicViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro_king, parent, false);
            return new MicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder microViewHolder, int position) {
        // Positions that have no queue info are not bound.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (roomQueueInfo == null) {
            return;
        }
        BaseMicAdapter.BaseMicViewHolder holder = (BaseMicAdapter.BaseMicViewHolder) microViewHolder;
        holder.bind(roomQueueInfo, position);
    }

    @Override
    public int getItemViewType(int position) {
        // "ボス"
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && position == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public String getTitle() {
        return "normal";
    }

    /**
     * Adds a team badge to the base seat; layouts without tv_pk_mark leave pkMarkView null, and
     * both reset and bind then skip it.
     */
    class PkMarkViewHolder extends BaseMicAdapter.BaseMicViewHolder {
        TextView pkMarkView;

        PkMarkViewHolder(View itemView) {
            super(itemView);
            pkMarkView = itemView.findViewById(R.id.tv_pk_mark);
        }

        @Override
        public void reset() {
            super.reset();
            if (pkMarkView != null) {
                pkMarkView.setVisibility(View.GONE);
            }
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            if (pkMarkView == null) return;

            // groupType 2 shows the red badge, 1 the blue badge, and any other value hides it, so
            // a reused holder never keeps a stale team.
            if (roomQueueInfo.groupType == 2) {
                pkMarkView.setVisibility(View.VISIBLE);
                pkMarkView.setBackgroundResource(R.drawable.shape_pk_mic_queue_mark_red);
                pkMarkView.setText("红队");
            } else if (roomQueueInfo.groupType == 1) {
                pkMarkView.setVisibility(View.VISIBLE);
                pkMarkView.setBackgroundResource(R.drawable.shape_pk_mic_queue_mark_blue);
                pkMarkView.setText("蓝队");
            } else {
                pkMarkView.setVisibility(View.GONE);
            }
        }
    }

    // “ボス”
    public class BossMicViewHolder extends MicViewHolder {
        TextView roomTypeView;
        TextView roomDescView;
        View canEditView;
        ImageView tagView;

        // “离席模式”
        TextView leaveModeLabel;
        CircleImageView leaveModeBg;


        /**
         * The three room-info views send their clicks to this holder's onClick, which passes them
         * to the base handler.
         */
        BossMicViewHolder(View itemView) {
            super(itemView);
            roomTypeView = itemView.findViewById(R.id.tv_room_type);
            roomDescView = itemView.findViewById(R.id.tv_room_desc);
            canEditView = itemView.findViewById(R.id.iv_room_can_edit);
            tagView = itemView.findViewById(R.id.iv_tag);

            leaveModeLabel = itemView.findViewById(R.id.tv_label_leave_mode);
            leaveModeBg = itemView.findViewById(R.id.iv_bg_leave_mode);

            roomDescView.setOnClickListener(this);
            roomTypeView.setOnClickListener(this);
            canEditView.setOnClickListener(this);

        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            // After the normal seat binding, refreshes the room description and tag; nothing
            // further changes when room info is absent.
            super.bind(roomQueueInfo, position);
            updateRoomInfo();
            AvRoomDataManager manager = AvRoomDataManager.get();
            RoomInfo roomInfo = manager.mCurrentRoomInfo;
            if (roomInfo == null) return;
            // 未上麦：且在“离席模式”
            if (roomQueueInfo.mChatRoomMember == null) {
                // With the seat empty and leave mode on, the seat shows the leave-mode background
                // plus the avatar, nickname and gender stored on AvRoomDataManager, passing -1 as
                // the position to bindUser; the lock and up icons become invisible.
                if (roomInfo.isLeaveMode()) {
                    leaveModeLabel.setVisibility(View.VISIBLE);
                    leaveModeBg.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(BasicConfig.INSTANCE.getAppContext(), leaveModeBg, R.drawable.bg_leave_mode);

                    avatarImage.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.INVISIBLE);
                    upImage.setVisibility(View.INVISIBLE);
                    ImageLoader.loadImageDefault(BasicConfig.INSTANCE.getAppContext(), manager.avatar, avatarImage);
                    bindUser(-1, manager.nick, manager.gender);
                } else {
                    leaveModeBg.setVisibility(View.GONE);
                    leaveModeLabel.setVisibility(View.GONE);
                }
            } else {
                // “麦位上有人”
                leaveModeBg.setVisibility(View.GONE);
                leaveModeLabel.setVisibility(View.GONE);
            }


            // 设置是否有背景
            nickText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // Gives the nickname a transparent background and white text on every bind; the edit
            // icon shows only for managers.
            nickText.setTextColor(context.getResources().getColor(R.color.white));
            if (AvRoomDataManager.get().isManager()) {
                canEditView.setVisibility(View.VISIBLE);
            } else {
                canEditView.setVisibility(View.GONE);
            }
        }

        /**
         * Replaces the base empty-seat binding without calling super, only clearing the nickname,
         * its drawables and the skill tag.
         */
        @Override
        protected void bindEmptySeat(int position) {
            nickText.setText("");
            nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tagView.setVisibility(View.GONE);
        }

        @Override
        protected void bindUser(int position, String nick, int gender) {
            super.bindUser(position, nick, gender);
            // Without the logged-in user's info or skill data, nothing beyond the base binding
            // happens and the tag keeps its previous visibility.
            if (UserModel.get().getCacheLoginUserInfo() == null || UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo() == null)
                return;
            // The tag image is the logged-in user's skill tag and appears when that user is room
            // owner, with the nickname drawables cleared; otherwise gender == 1 is passed to
            // setGenderDrawable and the tag is hidden.
            if (AvRoomDataManager.get().isRoomOwner() && !TextUtils.isEmpty(UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo().getSkillTag())) {
                ImageLoader.loadOriginal(context, UserModel.get().getCacheLoginUserInfo().getUserInfoSkillVo().getSkillTag(), tagView);
                tagView.setVisibility(View.VISIBLE);
                nickText.setCompoundDrawablePadding(4);
                nickText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                setGenderDrawable(nickText, gender == 1);
                tagView.setVisibility(View.GONE);
            }
        }

        void updateRoomInfo() {

            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) return;
            // Description precedence: the room's own text with invisible characters replaced, then
            // an edit hint for managers, then the no-description text.
            if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                roomDescView.setText(InvisibleCharUtils.replaceInvisibleChars(roomInfo.getRoomDesc()));
            } else if (AvRoomDataManager.get().isManager()) {
                roomDescView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_manager_edit_desc));
            } else {
                roomDescView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            }

            roomTypeView.setText(roomInfo.getRoomTag());
        }

        @Override
        public void reset() {
            // Restores the default description, type text and hidden tag so that a recycled holder
            // shows no stale room info.
            super.reset();
            roomDescView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            roomTypeView.setText("聊天");
            tagView.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View view) {
            super.onClick(view);
        }
    }

    /**
     * Adds the on-mic countdown and the charm (gift-value) display; the bound fields record which
     * LiveData and observers this holder registered, so that detachGiftValueData removes exactly
     * those.
     */
    class MicViewHolder extends PkMarkViewHolder {

        TextView charmValueView; // 魅力值view
        TextView countDownView; // 麦上时间倒计时
        /**
         * One timer per holder: it is cancelled before a new one starts and on reset, so a reused
         * holder never has two timers writing to countDownView.
         */
        CountDownTimer countDownTimer;

        SVGAImageView crownView; // 皇冠view
        View charmCenterView; // 弹窗滑块中心的view
        View charmClickView; // 魅力值点击部分
        View giftValueParent;
        GiftValueData boundGiftValueData;
        Observer<Boolean> boundShowObserver;
        Observer<Long> boundValueObserver;

        MicViewHolder(View itemView) {
            super(itemView);
            charmValueView = itemView.findViewById(R.id.tv_charm_value);
            charmCenterView = itemView.findViewById(R.id.view_center_of_charm);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
            giftValueParent = itemView.findViewById(R.id.cl_parent_gift_value);

            countDownView = itemView.findViewById(R.id.tv_count_down);
            crownView = itemView.findViewById(R.id.iv_crown);
        }

        @Override
        void bind(RoomQueueInfo roomQueueInfo, int position) {
            super.bind(roomQueueInfo, position);
            // Observers from the previous binding are removed first, even when this binding
            // returns early below.
            detachGiftValueData();
            // Layouts lacking any charm view skip both the countdown and the gift-value binding.
            if (isViewMissing()) {
                return;
            }
            if (roomQueueInfo == null) {
                return;
            }

            // A countdown needs mic ext data and a seated user with a positive id; otherwise the
            // view is hidden and any timer is cancelled.
            if (roomQueueInfo.mRoomMicInfo != null
                    && roomQueueInfo.mRoomMicInfo.getExt() != null
                    && roomQueueInfo.mChatRoomMember != null
                    && roomQueueInfo.mChatRoomMember.getUserId() > 0) {
                String beginTimeString = roomQueueInfo.mRoomMicInfo.getExt().get("beginTime");
                String intervalTimeString = roomQueueInfo.mRoomMicInfo.getExt().get("intervalTime");
                if (TextUtils.isEmpty(beginTimeString)) {
                    beginTimeString = "0";
                }
                if (TextUtils.isEmpty(intervalTimeString)) {
                    intervalTimeString = "0";
                }
                // beginTime is in epoch milliseconds and intervalTime in seconds, scaled here to
                // milliseconds; missing values become 0. For example, intervalTime "120" with
                // beginTime 30 s ago gives 120000 and time 30000, so a timer runs for the
                // remaining 90000 ms, ticking each second.
                long beginTime = Long.parseLong(beginTimeString);
                long intervalTime = Long.parseLong(intervalTimeString) * 1000;
                long time = System.currentTimeMillis() - beginTime;

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                if (time < intervalTime) {
                    countDownView.setVisibility(View.VISIBLE);
                    // Only the current user's own seat sets the shared showing-countdown flag; it
                    // is cleared when that timer finishes or when the window has already passed.
                    if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == AuthModel.get().getCurrentUid()) {
                        AvRoomDataManager.get().setShowingMicroCountDown(true);
                    }
                    countDownTimer = new CountDownTimer(intervalTime - time, 1000) {
                        @Override
                        public void onTick(long l) {
                            String time = TimeUtils.formatCountDown(l);
                            countDownView.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            countDownView.setVisibility(View.GONE);
                            if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == AuthModel.get().getCurrentUid()) {
                                AvRoomDataManager.get().setShowingMicroCountDown(false);
                            }
                        }
                    };
                    countDownTimer.start();
                } else {
                    countDownView.setVisibility(View.GONE);
                    if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == AuthModel.get().getCurrentUid()) {
                        AvRoomDataManager.get().setShowingMicroCountDown(false);
                    }
                }
            } else {
                countDownView.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }

            // 抽离魅力值部分
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            // Without gift data the method returns before touching the crown and value views, so
            // they keep their current visibility.
            if (giftValueData == null) {
                return;
            }
            // INVISIBLE keeps the value area's space in the layout, while the crown is removed
            // with GONE.
            if (!AvRoomDataManager.get().isShowGiftValue()) {
                crownView.setVisibility(View.GONE);
                giftValueParent.setVisibility(View.INVISIBLE);
                return;
            }

            crownView.setVisibility(View.VISIBLE);
            giftValueParent.setVisibility(View.VISIBLE);

            // ViewHolder复用情况下,防止ValueData还残留订阅
            giftValueData.removeObserver();
            // 根据魅力值设置麦位样式
            Observer<Boolean> showObserver = show -> updateGiftVisibility(show);
            // observeForever is not tied to a lifecycle and delivers any value already set, so
            // updateGiftVisibility can run here before the crown logic below sets the crown again.
            giftValueData.getLdShow().observeForever(showObserver);
            giftValueData.setShowObserver(showObserver);

            Observer<Long> valueObserver = value -> showCharmValue(value);
            // 当有魅力值对比的时候 更新皇冠
            if (GiftValueMrg.get().isShowContrast()) {
                if (position == GiftValueMrg.get().getCharmValueMax()) {
                    crownView.setVisibility(View.VISIBLE);
                    SvgaCache.getInstance().showFirstRankingAward(crownView, crownView.getContext());
                } else if (position == GiftValueMrg.get().getCharmValueMin()) {
                    crownView.setVisibility(View.VISIBLE);
                    SvgaCache.getInstance().showSecondRankingAward(crownView, crownView.getContext());
                } else {
                    crownView.setVisibility(View.GONE);
                }
            } else {
                crownView.setVisibility(View.GONE);
            }

            // The value observer is registered last; its first delivery writes the charm text and
            // arms the long-press popup. The three bound fields are saved so that the next bind
            // can remove these exact observers.
            giftValueData.getLdValue().observeForever(valueObserver);
            giftValueData.setValueObserver(valueObserver);
            boundGiftValueData = giftValueData;
            boundShowObserver = showObserver;
            boundValueObserver = valueObserver;

            charmClickView.setOnClickListener(this);
        }

        private void detachGiftValueData() {
            // Removes by the stored observer instances, then clears the references so that a
            // second call does nothing.
            if (boundGiftValueData != null) {
                boundGiftValueData.getLdShow().removeObserver(boundShowObserver);
                boundGiftValueData.getLdValue().removeObserver(boundValueObserver);
                boundGiftValueData = null;
                boundShowObserver = null;
                boundValueObserver = null;
            }
        }

        private void updateGiftVisibility(Boolean show) {
            // A null show value counts as false: the value area becomes invisible and the crown is
            // gone.
            giftValueParent.setVisibility(show != null && show ? View.VISIBLE : View.INVISIBLE);
            crownView.setVisibility(show != null && show ? View.VISIBLE : View.GONE);
        }

        private void showCharmValue(Long value) {
            // Null and -1 are skipped, leaving the previous text; the long-click listener is
            // replaced on every value, so the popup always uses the latest one.
            if (value == null || value == -1) return;
            if (isViewMissing()) {
                return;
            }
            charmValueView.setText(GiftValueFormat.longToString(value));

            charmClickView.setOnLongClickListener(v -> showCharmPopup(value, v));
        }

        private boolean showCharmPopup(@NonNull Long value, View v) {
            // Values under 1,000,000 return false, leaving the long press unconsumed with no
            // popup; 100,000,000 or more is capped as "99999999+", while, for example, 2500000
            // shows in full.
            if (value < 1000000) return false;

            View contentView = View.inflate(context, R.layout.popwindow_mic_charm_value, null);
            SuperTextView strokeTextView = contentView.findViewById(R.id.stv_mic_charm_value);
            strokeTextView.setText(value >= 100000000 ? "99999999+" : String.valueOf(value));

            PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // The window is dimmed to 0.7 before showing, and the dismiss listener set below
            // restores it.
            ActivityUtil.addAlpha(context, 0.7f);
            // Measuring with unspecified specs yields the popup width before it is shown, which
            // the centering math needs.
            popupWindow.getContentView().measure(0, 0);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            int popupWidth = popupWindow.getContentView().getMeasuredWidth();

            int[] positions = new int[2];
            charmCenterView.getLocationOnScreen(positions);
            int locationX = positions[0];
            // Room from the charm center to the screen's right edge, minus 1 dp; centerFix starts
            // at half the popup width so that the popup is centered under charmCenterView.
            int marginToWindowRight = DensityUtil.getScreenWidth(context) - locationX - DensityUtil.dip2px(context, 1f);
            int centerFix = popupWidth / 2;
            // When less room remains than half the popup, the popup shifts further left and the
            // centered arrow is swapped for a movable one. At density 1 with popupWidth 400 and
            // margin 120, centerFix becomes 200 + 200 - 120 + 2 = 282, so the right edge ends 118
            // px right of the anchor, within the 120 px available.
            if (marginToWindowRight < centerFix) {
                View centerArrowView = contentView.findViewById(R.id.iv_center_arrow);
                View moveArrowView = contentView.findViewById(R.id.iv_move_arrow);
                centerArrowView.setVisibility(View.GONE);
                moveArrowView.setVisibility(View.VISIBLE);
                // The movable arrow's left margin is set only for RelativeLayout params, keeping
                // the arrow near the anchor after the shift.
                if (moveArrowView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) moveArrowView.getLayoutParams()).leftMargin
                            = popupWidth / 2 + centerFix - marginToWindowRight - DensityUtil.dip2px(context, 6.5f);
                }
                centerFix = popupWidth / 2 + centerFix - marginToWindowRight + DensityUtil.dip2px(context, 2f);
            }
            // The negative offset moves the popup 58.5 dp up from its default drop-down position.
            int yOffsetFix = DensityUtil.dip2px(context, 58.5f);
            popupWindow.showAsDropDown(charmCenterView, -centerFix, -yOffsetFix);
            popupWindow.setOnDismissListener(this::dismissCharmPopup);
            return true;
        }

        private void dismissCharmPopup() {
            ActivityUtil.removeAlpha(context);
        }

        private boolean isViewMissing() {
            return charmValueView == null || charmClickView == null || charmCenterView == null || giftValueParent == null;
        }

        @Override
        public void reset() {
            // Cancels the timer and hides the countdown; gift observers are removed by the next
            // bind's detachGiftValueData, not here.
            super.reset();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownView.setVisibility(View.GONE);
        }
    }
}
