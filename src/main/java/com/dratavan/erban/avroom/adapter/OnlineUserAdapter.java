/*
 * Backs the room's online user list with three row layouts keyed by item type, and turns chat room
 * events into callbacks on an OnlineUserListener that applies list changes. Attaching to a
 * RecyclerView disposes any earlier subscription and subscribes to the IM manager's chat room
 * event observable. unsubscribeRoomEvents is public so the owner can dispose that subscription.
 * Events are routed by numeric code to refresh, enter, leave, mic change and role change
 * callbacks, each given the adapter's data list. Member rows get user details from
 * NobleUtil.getUserInfo using the chat room member, and nobles who enter hidden are masked in
 * avatar, name and number.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.ViewAdapter;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 在线人adapter
 */
public class OnlineUserAdapter extends BaseMultiItemQuickAdapter<OnlineChatMember, BaseViewHolder> {
    /**
     * Optional; every dispatch path checks it for null, so events that arrive before setListener
     * are dropped.
     */
    private OnlineUserListener listener;
    /**
     * Holds the single live event subscription; each attach disposes the old one before replacing
     * it.
     */
    private Disposable chatRoomSubscription;
    private Context context;
    /**
     * When false, member rows get the touch background on their container and event 6 becomes a
     * full refresh instead of a role change.
     */
    private boolean touchEnabled;

    @Override
    protected void convert(BaseViewHolder helper, OnlineChatMember item) {
        bindItem(helper, item);
    }

    public OnlineUserAdapter(Context context, boolean touchEnabled) {
        // Starts with null data. Type 4 uses the member layout, type 1 the noble user layout and
        // type 5 the text layout.
        super(null);
        addItemType(4, R.layout.list_item_online_user);
        addItemType(1, R.layout.list_item_online_user_noble);
        addItemType(5, R.layout.list_item_online_user_text);
        this.touchEnabled = touchEnabled;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Disposing before subscribing keeps a re-attach from leaving two subscriptions, each of
        // which would fire every callback.
        unsubscribeRoomEvents();
        subscribeRoomEvents();
    }

    protected void bindItem(BaseViewHolder holder, OnlineChatMember item) {
        if (item == null) {
            return;
        }
        // Type 4 binds only when a chat room member is attached, and type 1 binds from the item's
        // own fields. Any other type, including 5, is left exactly as inflated.
        switch (item.getItemType()) {
            case 4:
                if (item.chatRoomMember != null) {
                    bindMemberItem(holder, item);
                }
                break;
            case 1:
                bindUserItem(holder, item);
            default:
                break;
        }
    }

    private void bindUserItem(BaseViewHolder holder, OnlineChatMember item) {
        TextView nick = holder.getView(R.id.tv_nick);
        int colorCompat = context.getResources().getColor(R.color.color_282828);
        // Gender 1 or 2 paints the nickname background in the accent colour; any other gender
        // value gets the dark colour.
        ViewAdapter.setViewBackground(nick, item.gender == 1 || item.gender == 2 ? context.getResources().getColor(R.color.color_F56D5E) : colorCompat, 10,  0,0);
        UserAvatarWithHeadDressView userHeadView = holder.getView(R.id.noble_avatar_view);
        if (item.nobleUsers != null && item.nobleUsers.isNobleEnterHide()) {
            // Writing the marker string into the item's avatar makes the branch below choose the
            // noble placeholder. Because the item itself is changed, later binds of the same item
            // see the marker too.
            item.avatar = "secrect";
            nick.setText(context.getResources().getString(R.string.mystery_man));
        } else {
            nick.setText(InvisibleCharUtils.replaceInvisibleChars(item.nick));
        }
        // 没上坐
        if (item.uid <= 0 && item.chatRoomMember == null) {
            // An item with no positive uid and no member is shown as an empty seat: a blank avatar
            // with the up-mic placeholder and no head wear.
            userHeadView.loadAvatarWithPlaceholder("", R.drawable.icon_room_up_micro);
            userHeadView.clearHeadWear();
        } else {
            userHeadView.loadAvatarWithPlaceholder(item.avatar, TextUtils.equals("secrect", item.avatar) ? R.drawable.noble_secrect : R.drawable.default_user_head);
            userHeadView.clearHeadWear();
            // A user head wear picture wins over a noble head wear, and the two are loaded with
            // different boolean arguments.
            if (item.userHeadwear != null && !TextUtils.isEmpty(item.userHeadwear.getPic())) {
                userHeadView.loadHeadWear(item.userHeadwear.getPic(), true);
            } else if (item.nobleUsers != null && !TextUtils.isEmpty(item.nobleUsers.getHeadWear())) {
                userHeadView.loadHeadWear(item.nobleUsers.getHeadWear(), false);
            }
        }
    }

    private void bindMemberItem(BaseViewHolder holder, OnlineChatMember item) {
        //房间标签，房主/管理员
        View roomBgView = holder.getView(R.id.room_owner_logo);
        // Admin is checked first, so someone flagged both admin and owner shows the admin logo.
        if (item.isAdmin || item.isRoomOwer) {
            roomBgView.setVisibility(View.VISIBLE);
            roomBgView.setBackgroundResource(item.isAdmin ? R.mipmap.ic_online_admin : R.mipmap.ic_online_owner);
        } else {
            roomBgView.setVisibility(View.GONE);
        }
        // 是否上麦
        View tvMicro = holder.getView(R.id.tv_in_micro);
        if (item.isOnMic) {
            tvMicro.setVisibility(View.VISIBLE);
        } else {
            tvMicro.setVisibility(View.GONE);
        }
        // May be null. In that case the ID, sex, official and pretty-number views are left
        // untouched, and only the nickname, avatar and noble badge are set.
        UserInfo userInfo = NobleUtil.getUserInfo("userInfo", item.chatRoomMember);
        /** 是否隐身 */
        boolean isNobleEnterHide = userInfo != null && userInfo.getNobleInfo() != null
                && userInfo.getNobleInfo().isNobleEnterHide();
        // 第一层布局
        View viewContainer = holder.getView(R.id.container);
        TextView viewNick = holder.getView(R.id.nick);
        viewNick.setText(InvisibleCharUtils.replaceInvisibleChars(item.chatRoomMember.getNick()));
        if (touchEnabled) {
            viewNick.setTextColor(ContextCompat.getColor(mContext, R.color.color_282828));
        } else {
            viewNick.setTextColor(ContextCompat.getColor(mContext, R.color.color_282828));
            viewContainer.setBackgroundResource(R.drawable.bg_common_touch_while);
        }
        UserAvatarWithHeadDressView ivAvatar = holder.getView(R.id.avatar);

        // 加载头像
        ivAvatar.loadAvatar(item.chatRoomMember.getAvatar());
        Log.e("ttt", String.valueOf(item.chatRoomMember.getAvatar()));
        // 清空头饰
        ivAvatar.clearHeadWear();
        // 头饰
        if (userInfo != null) {
            HeadWearInfo headWear = userInfo.getUserHeadwear();
            if (headWear != null && !TextUtils.isEmpty(headWear.getPic())) {
                ivAvatar.loadHeadWear(headWear.getPic(), true);
            } else if (userInfo.getNobleInfo() != null && !TextUtils.isEmpty(userInfo.getNobleInfo().getHeadWear())) {
                ivAvatar.loadHeadWear(userInfo.getNobleInfo().getHeadWear(), false);
            }
            holder.setText(R.id.tv_user_id, "ID：" + userInfo.getErbanNo());
            TextView tvSex = holder.getView(R.id.tv_sex);
            // Gender 1 leaves the tag unselected; any other value selects it.
            tvSex.setSelected(userInfo.getGender() == 1 ? false : true);
            tvSex.setText(String.valueOf(userInfo.getAge()));
            View ivOfficial = holder.getView(R.id.iv_user_official);
            // Official status outranks new-user status when both hold.
            if (userInfo.isOfficial()) {
                ivOfficial.setVisibility(View.VISIBLE);
                ivOfficial.setBackgroundResource(R.mipmap.icon_type_sign_2);
            } else if (userInfo.isNewUser()) {
                ivOfficial.setVisibility(View.VISIBLE);
                ivOfficial.setBackgroundResource(R.mipmap.icon_type_sign_1);
            } else {
                ivOfficial.setVisibility(View.GONE);
            }
            View goodNum = holder.getView(R.id.iv_good_number);
            if (userInfo.isHasPrettyErbanNo()) {
                goodNum.setVisibility(View.VISIBLE);
            } else {
                goodNum.setVisibility(View.GONE);
            }

            // For a hidden noble, the values just set are overwritten: placeholder avatar, the
            // mystery name, no marks and no head wear. Every digit of the number is masked, so
            // 12345 shows as "ID：*****".
            if (isNobleEnterHide) {
                ivAvatar.setAvatarResource(R.drawable.noble_secrect);
                viewNick.setText(context.getResources().getString(R.string.mystery_man));
                goodNum.setVisibility(View.GONE);
                ivOfficial.setVisibility(View.GONE);
                holder.setText(R.id.tv_user_id, "ID：" + String.valueOf(userInfo.getErbanNo()).replaceAll("\\d", "*"));
                ivAvatar.clearHeadWear();
            }
        }

        AppCompatImageView ivNobleLevel = holder.getView(R.id.iv_noble_level);
        String icon = null;
        int level;
        // Level 0 is used when there is no user or noble info. The badge is hidden whenever
        // getBadgeByLevel returns an empty value or throws, since icon then stays null.
        if (userInfo != null && userInfo.getNobleInfo() != null) {
            level = userInfo.getNobleInfo().getLevel();
        } else {
            level = 0;
        }
        try {
            icon = NobleUtil.getBadgeByLevel(level);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (TextUtils.isEmpty(icon)) {
            ivNobleLevel.setVisibility(View.GONE);
        } else {
            ivNobleLevel.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(icon, ivNobleLevel);
        }

    }

    private void subscribeRoomEvents() {
        // Each event from the chat room observable is forwarded unchanged to onRoomEvent.
        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        onRoomEvent(roomEvent);
                    }
                });
    }

    // 按房间事件类型通知监听者
    private void onRoomEvent(RoomEvent roomEvent) throws Exception {
        if (roomEvent == null) {
            return;
        }
        int event = roomEvent.getEvent();
        switch (event) {
            case 8:
            case 6:
            case 2:
                // For events 8 and 2, a viewer who is not the room owner, with a listener set,
                // gets an immediate refresh before the empty-data check. The owner, or anyone with
                // no listener, falls through to the shared handling below.
                if (event == 8
                        || roomEvent.getEvent() == 2) {
                    if (listener != null && !AvRoomDataManager.get().isOwner(AuthModel.get().getCurrentUid())) {
                        listener.onListRefresh();
                        return;
                    }
                }
                // With no rows loaded, event 6 is dropped, and so are events 8 and 2 when they
                // fall through.
                if (ListUtils.isEmpty(getData())) {
                    return;
                }
                // Event 6 on a touch-enabled adapter becomes a role change with hit false.
                // Everything else that reaches this point refreshes the whole list.
                if (touchEnabled && roomEvent.getEvent() == 6) {
                    dispatchRoleChange(roomEvent.getAccount(), false);
                } else {
                    if (listener != null) {
                        listener.onListRefresh();
                    }
                }
                break;
            case 11:
            case 12:
                // Events 11 and 12 share one dispatch; 12 is reported with hit true and 11 with
                // hit false.
                dispatchMicChange(roomEvent);
                break;
            case 9:
                // Reported with hit true, whereas event 6 on a touch-enabled adapter reports hit
                // false.
                dispatchRoleChange(roomEvent.getAccount(), true);
                break;
            case 22:
                dispatchUserEnter(roomEvent);
                break;
            case 23:
                if (listener != null) {
                    // Leave is dispatched inline and enter through dispatchUserEnter. Both pass
                    // the event account and the list returned by getData.
                    listener.onUserLeave(roomEvent.getAccount(), getData());
                }
                break;

            default:
                break;
        }
    }


    private void dispatchUserEnter(RoomEvent roomEvent) {
        if (listener != null) {
            listener.onUserEnter(roomEvent.getAccount(), getData());
        }
    }

    private void dispatchMicChange(RoomEvent roomEvent) {
        if (listener != null) {
            listener.onMicChanged(roomEvent.getAccount(), roomEvent.getEvent() == 12, getData());
        }
    }

    private void dispatchRoleChange(String account, boolean hit) {
        if (listener != null) {
            listener.onRoleChanged(account, hit, getData());
        }
    }


    /**
     * Calling it again does nothing, since the field is nulled after dispose. The next attach
     * subscribes again.
     */
    public void unsubscribeRoomEvents() {
        if (this.chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
            chatRoomSubscription = null;
        }
    }

    public void setListener(OnlineUserListener listener) {
        this.listener = listener;
    }

    /**
     * Every method except onListRefresh receives the event's account and the adapter's data list.
     * The hit flag carries the 12-versus-11 or 9-versus-6 distinction.
     */
    public interface OnlineUserListener {

        void onListRefresh();

        void onUserEnter(String account, List<OnlineChatMember> datas);

        void onRoleChanged(String account, boolean hit, List<OnlineChatMember> datas);

        void onUserLeave(String account, List<OnlineChatMember> datas);

        void onMicChanged(String account, boolean hit, List<OnlineChatMember> datas);
    }
}
