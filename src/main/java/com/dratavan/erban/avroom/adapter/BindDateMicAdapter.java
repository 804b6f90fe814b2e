/*
 * Renders the seven seats of a matchmaking room as a fixed-length RecyclerView list, where adapter
 * positions 0 to 5 are ordinary seats with light controls and position 6 is the lead-role seat
 * with its own layout. Each bind looks up the seat's RoomQueueInfo by its 1-based mic index in
 * AvRoomDataManager. MicViewHolder then fills in the avatar, name, mute state, headwear, gift
 * value and a per-seat countdown. For ordinary seats, LightMicViewHolder then draws the light
 * state from the mic ext map and the current flow step. Taps are turned back into 1-based mic
 * indices and passed to the three listeners set by the host. Two lists of mic indices persist
 * across binds: seats whose off-light animation has already played, and seats that get a select
 * button in flow step 5.
 */
package com.dratavan.erban.avroom.adapter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.GiftValueData;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueFormat;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相亲房麦位列表适配器
 */

public class BindDateMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //列表座位点击事件监听
    private MicEventListener micClickListener;//点击事件
    private MicLongClickListener micLongClickListener;//长按事件
    //麦上灯光按钮事件
    private MicActionCallback lightListener;
    /**
     * Used for resource lookups, image loading and Glide inside the view holders; release sets it
     * to null.
     */
    private Context context;
    // 已播放过展开动画的麦位
    private List<Integer> lightedPositions;
    // 流程5中需显示选择按钮的麦位
    private List<Integer> highlightPositions;
    // 是否播放灯光音效
    private boolean soundEnabled;

    /**
     * 设置流程5中需显示选择按钮的麦位列表
     */
    public void setHighlightPositions(List<Integer> highlightPositions) {
        // Stores the caller's list itself, not a copy, so later changes by the caller show on the
        // next bind; entries are 1-based mic indices, because onBindViewHolder tests them with
        // position + 1.
        this.highlightPositions = highlightPositions;
    }

    /**
     * Empties the list that was passed to setHighlightPositions before dropping the reference, so
     * the caller's own list object ends up empty too.
     */
    public void clearHighlightPositions() {
        if (this.highlightPositions != null) {
            this.highlightPositions.clear();
            this.highlightPositions = null;
        }
    }

    /**
     * True only when the list is non-empty and holds the given 1-based mic index; a null or empty
     * list means no seat shows the select button.
     */
    private boolean isHighlighted(int position) {
        return !ListUtils.isEmpty(highlightPositions) && highlightPositions.contains(position);
    }

    /**
     * Read by playLightAnim: when false, the light animations still play but no sound is requested
     * from BindDateRoomModel.
     */
    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public BindDateMicAdapter(Context context) {
        this.context = context;
    }

    public void setMicClickListener(MicEventListener micClickListener) {
        this.micClickListener = micClickListener;
    }

    public void setLightListener(MicActionCallback lightListener) {
        this.lightListener = lightListener;
    }

    public void setMicLongClickListener(MicLongClickListener micLongClickListener) {
        this.micLongClickListener = micLongClickListener;
    }

    /**
     * Checks whether the off-light expand animation has already played for this mic index in the
     * current round.
     */
    private boolean isLighted(int position) {
        return !ListUtils.isEmpty(lightedPositions) && lightedPositions.contains(position);
    }

    /**
     * Creates the list lazily and adds each mic index at most once, so repeated binds of a seat in
     * light state 2 do not grow the list.
     */
    private void markLighted(int position) {
        if (lightedPositions == null) {
            lightedPositions = new ArrayList<>();
        }
        if (!lightedPositions.contains(position)) {
            lightedPositions.add(position);
        }
    }

    /**
     * Empties the record without nulling it, so every seat in light state 2 replays its expand
     * animation once on its next bind.
     */
    public void clearLightedPositions() {
        if (lightedPositions != null) {
            lightedPositions.clear();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 is returned only for the last position, the lead-role seat, which gets a
        // holder without light controls; all other positions get LightMicViewHolder.
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_binddate_leadrole_micro, parent, false);
            return new LeadRoleMicViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_binddate_micro, parent, false);
            return new LightMicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //索引位为0~6，实际麦位则为1~7(索引6为相亲嘉宾位)
        int micIndex = position + 1;//这里就是实际对应的麦位
        // Adapter position 0 maps to mic 1 and position 6 to mic 7; a seat with no queue entry is
        // skipped, and its holder keeps whatever it showed last.
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micIndex);
        if (roomQueueInfo == null) return;
        // Both holder types extend MicViewHolder, so this cast holds for every view type created
        // above.
        MicViewHolder micViewHolder = (MicViewHolder) holder;
        micViewHolder.bind(roomQueueInfo, position);
        // Only ordinary seats carry light views; the lead-role holder stops after the common bind.
        if (micViewHolder instanceof LightMicViewHolder) {
            LightMicViewHolder lightMicViewHolder = ((LightMicViewHolder) micViewHolder);
            // bindLight first draws the state stored in the mic ext map, and the flow switch below
            // may then put a button or animation over it for the current step.
            lightMicViewHolder.bindLight(micIndex);
            // Only flow steps 2, 4 and 5 add anything; any other step leaves just the state drawn
            // by bindLight.
            int flow = AvRoomDataManager.get().getCurrentBindDateFlow();
            switch (flow) {
                // While BindDateRoomModel reports the light animation as playing, each bind in
                // step 2 replays the on-light animation; bindLight returned early in that case, so
                // nothing overwrote the views first.
                case 2:
                    if (BindDateRoomModel.get().isPlayingOnLightAnim()) {
                        lightMicViewHolder.playLightAnim(true);
                    }
                    break;
                // In step 4 only a current user who is the lead role gets buttons, and lightOn
                // shows one only on seats whose lightStatus is 1.
                case 4:
                    if (AvRoomDataManager.get().isBindDateLeadRole(AuthModel.get().getCurrentUid())) {
                        lightMicViewHolder.lightOn(micIndex);
                    }
                    break;
                // In step 5 the lead role sees the select button only on seats listed through
                // setHighlightPositions, matched by 1-based mic index.
                case 5:
                    if (AvRoomDataManager.get().isBindDateLeadRole(AuthModel.get().getCurrentUid())) {
                        if (isHighlighted(micIndex)) {
                            lightMicViewHolder.lightOff(micIndex);
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the fixed count of 7, position 6 is the only one of type 2.
        if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }

    }

    /**
     * Drops the item click listener and the context and empties both index lists; the long-click
     * and light listeners stay set.
     */
    public void release() {
        micClickListener = null;
        context = null;
        clearLightedPositions();
        lightedPositions = null;
        clearHighlightPositions();
    }

    @Override
    public int getItemCount() {
        // Fixed at seven seats however many queue entries exist; positions without an entry are
        // skipped in onBindViewHolder.
        return 7;
    }

    /**
     * Adds nothing to MicViewHolder; it gives the lead-role seat its own view type without light
     * controls.
     */
    class LeadRoleMicViewHolder extends MicViewHolder {

        LeadRoleMicViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holds the views of one seat and the state of its latest bind: the queue entry, the 0-based
     * position, a running countdown, and the LiveData observers that the next bind removes before
     * registering new ones.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView muteImage;
        ImageView upImage;
        ImageView haloImage;
        CircleImageView avatarImage;
        TextView nickText;
        TextView genderText;
        ImageView headWearImage;
        TextView charmValueText;
        ImageView charmIconImage;
        View charmClickView;
        /**
         * -2 marks a holder that was never bound or has been reset, and the tap handlers ignore
         * taps while it holds this value; otherwise it is the 0-based adapter position, 0 to 6.
         */
        int micPosition = -2;
        RoomQueueInfo roomQueueInfo;
        private TextView countDownText;
        CountDownTimer countDownTimer;
        /**
         * The gift value source and both observers from the previous bind are kept so the next
         * bind can unregister them before this holder shows another seat.
         */
        GiftValueData boundGiftValueData;
        Observer<Boolean> boundShowObserver;
        Observer<Long> boundValueObserver;

        MicViewHolder(View itemView) {
            super(itemView);
            haloImage = itemView.findViewById(R.id.iv_halo);
            upImage = itemView.findViewById(R.id.up_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            avatarImage = itemView.findViewById(R.id.avatar);
            headWearImage = itemView.findViewById(R.id.iv_head_wear);
            nickText = itemView.findViewById(R.id.nick);
            genderText = itemView.findViewById(R.id.gender_num);
            avatarImage.setOnClickListener(this);
            avatarImage.setOnLongClickListener(this);
            upImage.setOnClickListener(this);
            charmValueText = itemView.findViewById(R.id.tv_charm_value);
            charmIconImage = itemView.findViewById(R.id.iv_charm_icon);
            charmClickView = itemView.findViewById(R.id.ll_charm_click);
            charmClickView.setOnClickListener(this);
            countDownText = itemView.findViewById(R.id.tv_count_down);
        }

        /**
         * Clears the shared decorations, then picks one of three seat states. With no mic info it
         * shows the empty-seat look and returns early, skipping mute, gift value, selection and
         * countdown. With a member whose user id is above 0 it shows the avatar, nickname and
         * headwear. Otherwise it shows the empty look with the seat label.
         */
        public void bind(RoomQueueInfo roomQueueInfo, int position) {
            this.roomQueueInfo = roomQueueInfo;
            this.micPosition = position;
            // The seat at adapter position 6 is the lead-role seat; its empty label and selection
            // state differ from the others.
            boolean isLeadRole = position == 6;
            // These observers were added with observeForever, which is not tied to a lifecycle, so
            // they must be removed by hand or a recycled holder would keep receiving updates for
            // its former seat.
            if (boundGiftValueData != null) {
                boundGiftValueData.getLdShow().removeObserver(boundShowObserver);
                boundGiftValueData.getLdValue().removeObserver(boundValueObserver);
                boundGiftValueData = null;
            }
            RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;//麦信息
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;//成员信息
            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearImage.setImageDrawable(null);
            headWearImage.clearAnimation();
            // Cancels any pending headwear load for this view so an old request cannot land in a
            // holder that now shows another user; the tag id cleared next is the one passed to
            // loadMicHeadWear.
            GlideApp.with(context).clear(headWearImage);
            headWearImage.setTag(R.id.mic_item_head_wear, null);
            if (roomMicInfo == null) {//麦不存在
                upImage.setVisibility(View.VISIBLE);
                muteImage.setVisibility(View.GONE);
                avatarImage.setVisibility(View.GONE);
                bindNameAndIndex(position, isLeadRole ? "相亲嘉宾" : "待入座");
                return;
            } else if (chatRoomMember != null) {   //麦存在，有人
                // A member object with user id 0 or below is treated as an empty seat.
                if (chatRoomMember.getUserId() > 0) {
                    upImage.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.VISIBLE);
                    bindNameAndIndex(position, chatRoomMember.getNick());
                    ImageLoader.loadImageDefault(context, chatRoomMember.getAvatar(), avatarImage);
                    loadHeadWear(chatRoomMember);
                } else {//麦存在，无人
                    this.upImage.setVisibility(View.VISIBLE);
                    avatarImage.setVisibility(View.GONE);
                    bindNameAndIndex(position, isLeadRole ? "相亲嘉宾" : "待入座");
                }
            } else {//麦存在，无成员信息
                avatarImage.setImageDrawable(null);
                this.avatarImage.setVisibility(View.GONE);
                this.upImage.setVisibility(View.VISIBLE);
                bindNameAndIndex(position, isLeadRole ? "相亲嘉宾" : "待入座");
            }
            // Reached only when mic info exists, because the null case returned above.
            this.muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
            // updateSelection reads the upImage visibility chosen by the branches above, so it
            // must stay after them.
            bindGiftValue(roomQueueInfo);
            updateSelection(isLeadRole);

            // A countdown applies only to an occupied seat with an ext map; beginTime is compared
            // with System.currentTimeMillis as epoch milliseconds, and intervalTime is read as
            // seconds.
            if (roomQueueInfo.mRoomMicInfo != null && roomQueueInfo.mRoomMicInfo.getExt() != null
                    && roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() > 0) {
                String beginTime = roomQueueInfo.mRoomMicInfo.getExt().get("beginTime");
                String intervalTime = roomQueueInfo.mRoomMicInfo.getExt().get("intervalTime");
                // Missing values fall back to 0; with both missing, diff equals the current time
                // and the countdown stays hidden, while a non-numeric value makes Long.parseLong
                // throw NumberFormatException.
                if (TextUtils.isEmpty(beginTime)) {
                    beginTime = "0";
                }
                if (TextUtils.isEmpty(intervalTime)) {
                    intervalTime = "0";
                }
                long begin = Long.parseLong(beginTime);
                // Example: intervalTime "30" gives 30000 ms; if beginTime was 10000 ms ago, diff
                // is 10000, which is below 30000, so a timer for the remaining 20000 ms is
                // started.
                long interval = Long.parseLong(intervalTime) * 1000;
                long diff = System.currentTimeMillis() - begin;
                // The previous timer is cancelled before either outcome, so an old timer cannot
                // keep writing into the text view of a reused holder.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (diff < interval) {
                    countDownText.setVisibility(View.VISIBLE);
                    // Only the current user's own seat updates the shared countdown flag in
                    // AvRoomDataManager; other seats just show the text.
                    if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == AuthModel.get().getCurrentUid()) {
                        AvRoomDataManager.get().setShowingMicroCountDown(true);
                    }
                    // Ticks every second with the remaining time formatted by TimeFormatUtils;
                    // onFinish hides the text and clears the shared flag if this is the current
                    // user's seat.
                    countDownTimer = new CountDownTimer(interval - diff, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String time = TimeFormatUtils.formatCountDownTime(millisUntilFinished);
                            countDownText.setText(time);
                        }

                        @Override
                        public void onFinish() {
                            countDownText.setVisibility(View.GONE);
                            if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == AuthModel.get().getCurrentUid()) {
                                AvRoomDataManager.get().setShowingMicroCountDown(false);
                            }
                        }
                    };
                    countDownTimer.start();
                } else {
                    countDownText.setVisibility(View.GONE);
                    if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.mChatRoomMember.getUserId() == AuthModel.get().getCurrentUid()) {
                        AvRoomDataManager.get().setShowingMicroCountDown(false);
                    }
                }
            } else {
                // No countdown applies, so any timer left from the seat's previous occupant is
                // cancelled and released.
                countDownText.setVisibility(View.GONE);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }

        /**
         * cproomType 1 sets isFemale; ordinary seats take that value as their selected state and
         * the lead-role seat takes the opposite. Example: with cproomType 1, seats 1 to 6 are
         * selected and seat 7 is not, and any other type reverses this. The charm icon follows
         * only when the room shows gift values, and the up image only while it is visible.
         */
        private void updateSelection(boolean isLeadRole) {
            RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (currentRoomInfo != null) {
                int cproomType = currentRoomInfo.getCproomType();
                boolean isFemale = cproomType == 1;
                genderText.setSelected(isLeadRole ? !isFemale : isFemale);
                if (currentRoomInfo.isShowGiftValue())
                    charmIconImage.setSelected(isLeadRole ? !isFemale : isFemale);
                if (upImage.getVisibility() == View.VISIBLE) {
                    upImage.setSelected(isLeadRole ? !isFemale : isFemale);
                }
            }
        }

        /**
         * Subscribes this holder to live updates of one seat's gift value. A null giftValueData
         * returns before any view change; with gift values turned off the charm area is made
         * invisible, still taking up its space, and no observers are added.
         */
        private void bindGiftValue(RoomQueueInfo roomQueueInfo) {
            GiftValueData giftValueData = roomQueueInfo.giftValueData;
            if (giftValueData == null) return;
            if (!AvRoomDataManager.get().isShowGiftValue()) {
                charmClickView.setVisibility(View.INVISIBLE);
                return;
            }
            charmClickView.setVisibility(View.VISIBLE);
            // Only ordinary seats adjust the margin: positions 0 to 2 get 0, and positions 3 to 5
            // get half of dp_binddate_mic_radius, written to leftMargin.
            if (micPosition < 6) {
                int rightMargin = (micPosition < 3 ? 0 : context.getResources().getDimensionPixelOffset(R.dimen.dp_binddate_mic_radius) / 2);
                RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) charmClickView.getLayoutParams());
                layoutParams.leftMargin = rightMargin;
                charmClickView.setLayoutParams(layoutParams);
            }
            // Runs before the new observers are added. The new pair is stored on the data object
            // through its setters and in this holder's bound fields, which the next bind uses to
            // unregister them.
            giftValueData.removeObserver();
            Observer<Boolean> showObserver = show -> updateGiftValueVisibility(show);
            giftValueData.getLdShow().observeForever(showObserver);
            giftValueData.setShowObserver(showObserver);
            Observer<Long> valueObserver = value -> updateCharmValue(value);
            giftValueData.getLdValue().observeForever(valueObserver);
            giftValueData.setValueObserver(valueObserver);
            boundGiftValueData = giftValueData;
            boundShowObserver = showObserver;
            boundValueObserver = valueObserver;
        }

        private void updateGiftValueVisibility(Boolean show) {
            // A null value counts as false, so the charm area becomes invisible rather than
            // failing on unboxing.
            charmClickView.setVisibility((show != null && show) ? View.VISIBLE : View.INVISIBLE);
        }

        private void updateCharmValue(Long value) {
            if (value == null) return;
            // Null values are ignored, leaving the last shown number in place.
            if (charmValueText == null || charmClickView == null) return;
            charmValueText.setText(GiftValueFormat.longToString(value));
        }

        private void bindNameAndIndex(int position, String nickName) {
            nickText.setText(StringUtil.removeBlanks(nickName));
            nickText.setTextColor(context.getResources().getColor(R.color.white));
            genderText.setVisibility(View.VISIBLE);
            // The badge shows the 1-based seat number, so position 0 reads 1.
            genderText.setText(String.valueOf(position + 1));
        }

        /**
         * 加载麦位头饰
         */
        private void loadHeadWear(ChatRoomMember chatRoomMember) {
            Gson gson = new Gson();
            // Parses the member's JSON string from NobleUtil with Gson. The user's own headwear
            // picture takes priority and the noble headwear is the fallback; with neither, or when
            // parsing yields null, the view is hidden.
            String jsonString = NobleUtil.getHeadResource("userInfo", chatRoomMember);
            UserInfo userInfo = gson.fromJson(jsonString, UserInfo.class);
            if (userInfo != null) {
                HeadWearInfo headwearInfo = userInfo.getUserHeadwear();
                if (headwearInfo != null && !TextUtils.isEmpty(headwearInfo.getPic())) {
                    NobleUtil.loadMicHeadWear(headwearInfo.getPic(), headWearImage, R.id.mic_item_head_wear, headwearInfo.getPic());
                    headWearImage.setVisibility(View.VISIBLE);
                } else {
                    NobleInfo info = userInfo.getNobleInfo();
                    if (info != null && !TextUtils.isEmpty(info.getHeadWear())) {
                        NobleUtil.loadNoble(info.getHeadWear(), headWearImage);
                        headWearImage.setVisibility(View.VISIBLE);
                    } else {
                        headWearImage.setVisibility(View.GONE);
                    }
                }
            } else {
                headWearImage.setVisibility(View.GONE);
            }

        }

        @Override
        public void onClick(View v) {
            if (roomQueueInfo == null) return;
            // Ignores taps on a holder that was never bound or has been reset.
            if (micPosition == -2) return;
            if (micClickListener == null) return;
            // Only these three views have this holder as their click listener; taps reaching the
            // default branch do nothing.
            switch (v.getId()) {
                case R.id.up_image:
                    micClickListener.onMicClosed(micPosition + 1);//索引从1开始
                    break;
                case R.id.avatar:
                    micClickListener.onMicOpened(micPosition + 1);//索引从1开始
                    break;
                case R.id.ll_charm_click:
                    micClickListener.onMicUnlocked(micPosition + 1);//索引从1开始
                    break;
                default:
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (roomQueueInfo == null) return false;
            if (micPosition == -2) return false;
            if (micLongClickListener == null) return false;
            // Only the avatar has this holder as its long-click listener, and only it consumes the
            // event by returning true.
            switch (v.getId()) {
                case R.id.avatar:
                    micLongClickListener.onLongClick(micPosition + 1);//索引从1开始
                    return true;
                default:
                    return false;
            }
        }

        /**
         * Puts the holder back into the unbound empty-seat look and stops any countdown; the gift
         * value observers are left for the next bind to remove.
         */
        public void reset() {
            haloImage.setBackground(null);
            haloImage.clearAnimation();
            headWearImage.setImageDrawable(null);
            avatarImage.setImageDrawable(null);
            upImage.setVisibility(View.VISIBLE);
            muteImage.setVisibility(View.GONE);
            avatarImage.setVisibility(View.GONE);
            roomQueueInfo = null;
            micPosition = -2;
            countDownText.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }
    }

    /**
     * Ordinary-seat holder that adds a light button, a status image and a dimming overlay, driven
     * by the lightStatus entry of the mic ext map and by the flow step handled in
     * onBindViewHolder.
     */
    class LightMicViewHolder extends MicViewHolder {

        private ImageView lightImage;//开启（关闭）灯按钮
        private ImageView statusLightImage;//灯光状态图
        private View offLightView;

        LightMicViewHolder(View itemView) {
            super(itemView);
            lightImage = itemView.findViewById(R.id.iv_light);
            statusLightImage = itemView.findViewById(R.id.iv_status_light);
            offLightView = itemView.findViewById(R.id.v_off_light);
            // The dimming overlay starts hidden; only the off states show it.
            offLightView.setVisibility(View.GONE);
        }

        @Override
        public void reset() {
            super.reset();
            lightImage.setImageDrawable(null);
            statusLightImage.setImageDrawable(null);
        }

        /**
         * 麦位有成员，且ext中lightStatus的值为1时返回true
         */
        private boolean isLightOn() {
            if (roomQueueInfo == null) return false;
            // Needs a member, mic info and an ext map holding lightStatus; only the exact string 1
            // counts as on.
            if (roomQueueInfo.mChatRoomMember != null && roomQueueInfo.getMRoomMicInfo() != null && roomQueueInfo.getMRoomMicInfo().getExt() != null && roomQueueInfo.getMRoomMicInfo().getExt().containsKey("lightStatus")) {
                return TextUtils.equals("1", roomQueueInfo.getMRoomMicInfo().getExt().get("lightStatus"));
            } else {
                return false;
            }
        }

        /**
         * 绑定灯光状态
         */
        void bindLight(int position) {
            // While the light animation is flagged as playing, the views are left alone so the
            // animation started in flow step 2 is not replaced.
            if (BindDateRoomModel.get().isPlayingOnLightAnim()) return;
            // An unoccupied seat hides all light views.
            if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null || roomQueueInfo.mRoomMicInfo == null) {
                lightImage.setImageDrawable(null);
                lightImage.setVisibility(View.GONE);
                statusLightImage.setVisibility(View.GONE);
                offLightView.setVisibility(View.GONE);
                return;
            }

            //灯光变化状态为-100时不更新灯光显示
            if (BindDateRoomModel.get().getCurrentLightChangeStatus() == -100) {
                return;
            }

            RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;

            // A seat whose ext map lacks lightStatus keeps whatever light views it showed before.
            if (roomMicInfo.getExt() != null && roomMicInfo.getExt().containsKey("lightStatus")) {
                String lightStatus = roomMicInfo.getExt().get("lightStatus");
                switch (lightStatus) {
                    case "1"://开启灯光，显示灯光激活态
                        showLightStatic(true);
                        break;
                    case "2"://开启灯光，显示灯光待灭态，
                        // 只播放一次展开动画，播放过后本轮内只显示静态关闭状态
                        if (isLighted(position)) {
                            showLightStatic(false);
                        } else {
                            markLighted(position);
                            playLightAnim(false);
                        }
                        break;
                    default://其他状态不显示灯光
                        lightImage.setImageDrawable(null);
                        lightImage.setVisibility(View.GONE);
                        statusLightImage.setImageDrawable(null);
                        statusLightImage.setVisibility(View.GONE);
                        offLightView.setVisibility(View.GONE);
                        break;
                }
            }
        }

        void lightOn(int position) {
            showLightButton(position, true);
        }

        void lightOff(int position) {
            showLightButton(position, false);
        }

        /**
         * When isLightOnClick is true it shows the step 4 off-light button, which appears only if
         * isLightOn; when false it shows the step 5 select button on any occupied seat. When the
         * button is not shown, the views keep their earlier state.
         */
        private void showLightButton(int position, boolean isLightOnClick) {
            if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null || roomQueueInfo.mRoomMicInfo == null) {
                lightImage.setImageDrawable(null);
                lightImage.setVisibility(View.GONE);
                statusLightImage.setImageDrawable(null);
                statusLightImage.setVisibility(View.GONE);
                offLightView.setVisibility(View.GONE);
                return;
            }
            if (!isLightOnClick || isLightOn()) {//关灯按钮仅在灯亮时显示
                lightImage.setVisibility(View.VISIBLE);
                statusLightImage.setVisibility(View.GONE);
                offLightView.setVisibility(View.GONE);
                lightImage.setImageResource(isLightOnClick ? R.drawable.bd_off_light_btn : R.drawable.bd_sel_object_btn);
                // A new listener is set on each call, so the tap carries the current mode and mic
                // index; the off-light button calls onItemAdded and the select button calls
                // onItemRemoved.
                lightImage.setOnClickListener(v -> onLightButtonClick(isLightOnClick, position, v));
            }
        }

        /**
         * Repeats the unbound check at tap time, since the holder may have been reset after the
         * listener was set.
         */
        private void onLightButtonClick(boolean isLightOnClick, int position, View v) {
            if (roomQueueInfo == null) return;
            if (micPosition == -2) return;
            if (lightListener == null) return;
            if (isLightOnClick) {
                lightListener.onItemAdded(position);
            } else {
                lightListener.onItemRemoved(position);
            }
        }

        /**
         * Shows a single static frame: the lit frame with no overlay, or the off frame with the
         * dimming overlay visible.
         */
        private void showLightStatic(boolean isOn) {
            lightImage.setVisibility(View.GONE);
            statusLightImage.setVisibility(View.VISIBLE);
            statusLightImage.setImageResource(isOn ? R.drawable.anim_on_light_18 : R.drawable.anim_off_light_09);
            offLightView.setVisibility(isOn ? View.GONE : View.VISIBLE);
        }

        /**
         * True plays the on-light animation with no overlay and false plays the off-light
         * animation with the overlay; onBindViewHolder passes true in flow step 2, and bindLight
         * passes false for light state 2.
         */
        private void playLightAnim(boolean isLeadRole) {

            if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null || roomQueueInfo.mRoomMicInfo == null) {
                lightImage.setImageDrawable(null);
                lightImage.setVisibility(View.GONE);
                statusLightImage.setImageDrawable(null);
                statusLightImage.setVisibility(View.GONE);
                offLightView.setVisibility(View.GONE);
                return;
            }
            lightImage.setVisibility(View.GONE);
            statusLightImage.setVisibility(View.VISIBLE);
            // The cast requires both resources to be animation-list drawables.
            AnimationDrawable animationDrawable = isLeadRole ? (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_bd_on_light) : (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_bd_off_light);

            if (soundEnabled) {
                BindDateRoomModel.get().playLightSound(isLeadRole);
            }

            statusLightImage.setImageDrawable(animationDrawable);
            animationDrawable.start();
            // The overlay follows the animation kind, matching what showLightStatic shows for the
            // same state.
            offLightView.setVisibility(isLeadRole ? View.GONE : View.VISIBLE);
        }

    }

}
