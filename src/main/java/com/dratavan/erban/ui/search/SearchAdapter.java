/*
 * Binds search results into rows of list_item_search, showing either users or rooms depending on
 * the searchUser flag. In user mode a row shows the sanitised nick, pretty-number, official or
 * new-user badge, noble badge, gender and level. In room mode it shows the title and popularity.
 * The type set through setSearchType decides whether an action button appears and how taps are
 * routed: type 0 handles them here through onFindClick and onContainerClick, while types 4, 5 and
 * 6 forward row taps to the host's child-click listener. bindItem reads the mode, type and
 * listener fields on each bind, so set them before rows are bound. It sets each view's visibility
 * on every path because holders are recycled.
 */
package com.dratavan.erban.ui.search;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<SearchRoomInfo, SearchAdapter.SearchViewHolder> {

    /**
     * Held from the constructor and used to format the id string, load the level image and start
     * activities.
     */
    private Context context;

    /**
     * 0 shows the action button and handles taps in this adapter. 4, 5 and 6 only forward
     * container taps. Any other value gives neither.
     */
    private int type;

    /**
     * Read only by onFindClick, in user mode for a user whose room id is positive. When it is
     * null, that tap falls through to the open-room or profile path.
     */
    private OnRoomOpenListener roomOpenListener;

    /**
     * True when rows are users and false when they are rooms. It selects the branch of each
     * section in bindItem.
     */
    private boolean searchUser;

    /**
     * Called by BaseQuickAdapter for each row it binds; all the binding lives in bindItem.
     */
    @Override
    protected void convert(SearchViewHolder helper, SearchRoomInfo item) {
        bindItem(helper, item);
    }

    /**
     * Receives the uid of a searched user so the host can look up and enter that user's current
     * room.
     */
    public interface OnRoomOpenListener {
        void onRoomOpen(long uid);
    }

    public void setOnRoomOpenListener(OnRoomOpenListener roomOpenListener) {
        this.roomOpenListener = roomOpenListener;
    }

    /**
     * Rows that are already bound keep their old setup until they are bound again.
     */
    public void setSearchType(int type, boolean searchUser) {
        this.searchUser = searchUser;
        this.type = type;
    }

    /**
     * Only the row layout goes to the base adapter; rows are filled later through setNewData.
     */
    public SearchAdapter(Context context, List<HomeRoom> datas) {
        super(R.layout.list_item_search);
        this.context = context;
    }

    protected void bindItem(SearchViewHolder holder, SearchRoomInfo searchUserInfo) {

        if (searchUser) {
            // A null nick becomes an empty string. Characters matched by the invisible-character
            // pattern are each replaced with "?".
            holder.userName.setText(searchUserInfo.getNick() != null ? searchUserInfo.getNick().replaceAll(InvisibleCharUtils.getInvisibleCharPattern(), "?") : "");
        } else {
            holder.userName.setText(searchUserInfo.title);
        }

        holder.nobleAvatarView.loadAvatarWithPlaceholder(searchUserInfo.getAvatar(), R.drawable.icon_default_little_avatar);
        // Headwear is cleared on every bind, so search rows never show one.
        holder.nobleAvatarView.clearHeadWear();

        holder.erbanNo.setText(context.getString(R.string.dialog_id, searchUserInfo.getErbanNo()));

        // Shown only for users flagged with a pretty number. Room rows always hide it.
        holder.goodNumber.setVisibility(searchUser && searchUserInfo.hasPrettyErbanNo ? View.VISIBLE : View.GONE);

        ImageView userOfficialImage = holder.officialIcon;
        if (searchUser) {
            // Official wins over new user: official shows icon_type_sign_2, otherwise a new user
            // shows icon_type_sign_1, otherwise the view is hidden.
            if (searchUserInfo.isOfficial()) {
                userOfficialImage.setVisibility(View.VISIBLE);
                ImageLoader.loadResourceImage(mContext, userOfficialImage, R.mipmap.icon_type_sign_2);
            } else {
                if (searchUserInfo.isNewUser()) {
                    userOfficialImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadResourceImage(mContext, userOfficialImage, R.mipmap.icon_type_sign_1);
                } else {
                    userOfficialImage.setVisibility(View.GONE);
                }
            }
        } else {
            userOfficialImage.setVisibility(View.GONE);
        }

        // 贵族标识
        if (searchUser) {
            if (searchUserInfo.nobleUsers != null) {
                // The badge URL is derived from the noble level. When the URL is empty, nothing is
                // loaded and the view is hidden.
                String nobleUrl = NobleUtil.getBadgeByLevel(searchUserInfo.nobleUsers.getLevel());
                if (!TextUtils.isEmpty(nobleUrl)) {
                    NobleUtil.loadResource(nobleUrl, holder.nobleLevel);
                }
                holder.nobleLevel.setVisibility(TextUtils.isEmpty(nobleUrl) ? View.GONE : View.VISIBLE);
            } else {
                holder.nobleLevel.setVisibility(View.GONE);
            }
        } else {
            holder.nobleLevel.setVisibility(View.GONE);
        }

        // 性别
        if (searchUser) {
            int gender = searchUserInfo.getGender();
            // 1 shows the male icon and 2 the female icon; any other value, including 0, hides the
            // view.
            if (gender == 1) {
                // 男
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setImageResource(R.drawable.ic_male);
            } else if (gender == 2) {
                // 女
                holder.sex.setVisibility(View.VISIBLE);
                holder.sex.setImageResource(R.drawable.ic_female);
            } else {
                holder.sex.setVisibility(View.GONE);
            }
        } else {
            holder.sex.setVisibility(View.GONE);
        }

        // 等级
        if (searchUser) {
            UserLevelVo levelVo = searchUserInfo.userLevelVo;
            // The level image needs both a non-null level object and a non-empty URL; otherwise it
            // is hidden.
            if (null != levelVo && !TextUtils.isEmpty(levelVo.getExperUrl())) {
                holder.userLevel.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(context, levelVo.getExperUrl(), holder.userLevel);
            } else {
                holder.userLevel.setVisibility(View.GONE);
            }
        } else {
            holder.userLevel.setVisibility(View.GONE);
        }

        // 人气值
        if (searchUser) {
            holder.popularLayout.setVisibility(View.GONE);
        } else {
            holder.popularLayout.setVisibility(View.VISIBLE);
            // The popularity value is formatted by NobleUtil and shown only on room rows.
            holder.popularValue.setText(NobleUtil.setNumPopularValueForSearch(searchUserInfo.getPopularValue()));
        }

        if (type == 0) {
            holder.opLayout.setVisibility(View.VISIBLE);
            // Label choice: a user with a positive room id gets "去找TA". Anything else gets "进房间"
            // only if the room id is positive and the entry is valid. For example, a room with id
            // 5 that is not valid gets no label.
            if (searchUser && searchUserInfo.getRoomId() > 0) {
                holder.opText.setVisibility(View.VISIBLE);
                holder.opText.setText("去找TA");
            } else {
                if (searchUserInfo.getRoomId() > 0 && searchUserInfo.isValid()) {
                    holder.opText.setVisibility(View.VISIBLE);
                    holder.opText.setText("进房间");
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned.
                    holder.opText.setVisibility(View.INVISIBLE);
                    holder.opText.setText("");
                }
            }

            // The listener is reset on each bind so a recycled row acts on its current item.
            holder.opText.setOnClickListener(v -> onFindClick(searchUserInfo, v));
        } else {
            holder.opLayout.setVisibility(View.GONE);
        }

        // Types 4, 5 (inviting to a hall) and 6 hand the row click to the adapter's
        // OnItemChildClickListener. Type 0 handles it here, and other types get no row click from
        // this method.
        if (type == 4 || type == 5 || type == 6) {
            // Registers the container id so a tap reaches the OnItemChildClickListener with the
            // row position.
            holder.addOnClickListener(R.id.container);
        } else if (type == 0) {
            holder.container.setOnClickListener(v -> onContainerClick(searchUserInfo, v));
        }
    }

    /**
     * 搜索 去找他
     */
    private void onFindClick(SearchRoomInfo searchUserInfo, View v) {
        // Only a user with a positive room id and a registered listener is handed to the listener,
        // and the return stops the fallback below. Example: user search, room id 7, no listener,
        // entry not valid leads to the profile page.
        if (searchUser && searchUserInfo.getRoomId() > 0) {
            if (null != roomOpenListener) {
                // 去找他
                roomOpenListener.onRoomOpen(searchUserInfo.getUid());
                return;
            }
        }

        // The room is started by the entry's uid, in both user and room mode.
        if (searchUserInfo.getRoomId() > 0 && searchUserInfo.isValid()) {
            // 房间在线，直接进房间
            AVRoomActivity.start(context, searchUserInfo.getUid(), true, false);
        } else {
            // 直接进档案
            UserInfoActivity.Navigator.start(context, searchUserInfo.getUid(), true);
        }

    }

    /**
     * 搜索 整个item点击
     */
    private void onContainerClick(SearchRoomInfo searchUserInfo, View v) {
        // In user mode the whole row always opens the profile. In room mode it enters the room
        // when the id is positive and the entry is valid, and otherwise shows the "房间未开启" toast.
        if (searchUser) {
            // 进档案
            UserInfoActivity.Navigator.start(context, searchUserInfo.getUid(), true);
        } else {
            if (searchUserInfo.getRoomId() > 0 && searchUserInfo.isValid()) {
                // 房间在线，直接进房间
                AVRoomActivity.start(context, searchUserInfo.getUid(), true, false);
            } else {
                ToastUtils.show("房间未开启");
            }
        }

    }

    /**
     * Looks up each row's views once so bindItem can reuse them on every rebind.
     */
    static class SearchViewHolder extends BaseViewHolder {

        TextView userName, roomTitle;
        TextView erbanNo;
        RelativeLayout container;
        ImageView goodNumber, officialIcon;
        private UserAvatarWithHeadDressView nobleAvatarView;
        private ImageView sex;
        private AppCompatImageView userLevel;
        private FrameLayout opLayout;
        private SuperTextView opText;
        private AppCompatImageView nobleLevel;

        private LinearLayout popularLayout;
        private TextView popularValue;

        /**
         * Every id comes from list_item_search. bindItem uses each found view except roomTitle.
         */
        public SearchViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.user_name);
            roomTitle = view.findViewById(R.id.room_title);
            erbanNo = view.findViewById(R.id.erban_no);
            container = view.findViewById(R.id.container);
            goodNumber = view.findViewById(R.id.iv_good_number);
            officialIcon = view.findViewById(R.id.iv_user_official);
            nobleAvatarView = view.findViewById(R.id.noble_avatar_view);
            nobleLevel = view.findViewById(R.id.iv_noble_level);
            sex = view.findViewById(R.id.sex);
            userLevel = view.findViewById(R.id.iv_user_level);
            opLayout = view.findViewById(R.id.fl_op_layout);
            opText = view.findViewById(R.id.stv_op);

            popularLayout = view.findViewById(R.id.ll_search_poplar_value);
            popularValue = view.findViewById(R.id.tv_search_poplar_value);
        }

    }

}
