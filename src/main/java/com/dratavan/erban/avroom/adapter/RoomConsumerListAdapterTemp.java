/*
 * Renders a room contribution or charm leaderboard as a multi-type list. Type 1 rows are a podium
 * for the first three users, type 2 rows are one ranked user each, and type 3 rows are an
 * empty-list layout that gets no binding. The base adapter calls convert for each row, and
 * bindItem sends the row to the podium or the single-row binder by its item type. Both binders
 * fill avatar, headwear, noble badge, tags, ID, nickname and amount from RoomContributeUserInfo,
 * and the charmMode flag fixed at construction picks the background and the amount format. Tapping
 * a user who is not hidden goes through showUserDialog, which opens a UserInfoDialog for that uid.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.fragment.RankUtils;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RoomRankMultiItem.getData holds a list of users for podium rows and a single user for ordinary
 * rows, so each binder casts it to a different type.
 */
public class RoomConsumerListAdapterTemp extends BaseMultiItemQuickAdapter<RoomRankMultiItem, BaseViewHolder> {

    /**
     * Callback that receives the uid of a podium user after that user's profile dialog has been
     * shown.
     */
    public interface OnUserSelectListener {
        void onUserSelected(long uid);
    }

    /**
     * Set once in the constructor. When true, rows use the charm background, the
     * to_last_rank_in_charm format string and 14sp amount text; when false, they use the other
     * background, RankUtils.formatCount and 16sp text.
     */
    private boolean charmMode;
    /**
     * Read only in showUserDialog, which checks it for null, so a missing listener just skips the
     * callback.
     */
    private OnUserSelectListener listener;

    public RoomConsumerListAdapterTemp(Context context, boolean charmMode) {
        // The list starts empty and rows arrive later through the base adapter's data methods;
        // charmMode must be set before any bind because every binder reads it.
        super(new ArrayList<>());
        //添加列表行为
        addItemType(1, R.layout.layout_room_rank_top_three);
        // Each item type maps to one layout, so RoomRankMultiItem.getItemType must return 1, 2 or
        // 3 for a row to get a matching layout; the type 3 layout is shown as is.
        addItemType(2, R.layout.list_item_room_consume);
        addItemType(3, R.layout.item_empty_list);
        this.charmMode = charmMode;
    }

    /**
     * Dispatches on item type: 2 goes to bindConsumeItem, 3 is left unbound, and every other type,
     * including 1, goes to bindTopThree. A null item leaves the recycled row exactly as it was
     * last bound.
     */
    protected void bindItem(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null) return; // 判断 item 是否为空
        if (item.getItemType() == 2) {
            bindConsumeItem(helper, item);
        } else if (item.getItemType() != 3) {
            bindTopThree(helper, item);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomRankMultiItem item) {
        // The base adapter calls this each time a row is created or recycled, so every binder must
        // reset any view state it might have changed for an earlier user.
        bindItem(helper, item);
    }

    /**
     * Fills up to three podium slots from one list. Views are looked up on every bind with
     * findViewById on the row instead of through the holder's view cache.
     */
    private void bindTopThree(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null || item.getData() == null) return;

        // The data must really be an ArrayList of RoomContributeUserInfo; any other list class
        // makes this cast throw ClassCastException.
        ArrayList<RoomContributeUserInfo> datas = (ArrayList<RoomContributeUserInfo>) item.getData();

        //first
        View view = helper.itemView;
        RelativeLayout layout_room_rank_top_first = view.findViewById(R.id.layout_room_rank_top_1);
        UserAvatarWithHeadDressView iv_room_rank_top_1_avatar = view.findViewById(R.id.iv_room_rank_top_1_avatar);
        ImageView iv_room_rank_noble_one = view.findViewById(R.id.iv_room_rank_noble_one);
        //新人标签
        ImageView iv_room_rank_new_one = view.findViewById(R.id.iv_room_rank_new_one);
        //靓号
        ImageView iv_room_rank_good_one = view.findViewById(R.id.iv_room_rank_good_one);
        TextView tv_number_one_id = view.findViewById(R.id.tv_number_one_id);
        TextView tv_label_number_one = view.findViewById(R.id.tv_label_number_one);
        TextView ranking_one_txt = view.findViewById(R.id.ranking_one_txt);
        //second
        RelativeLayout layout_room_rank_top_second = view.findViewById(R.id.layout_room_rank_top_2);
        UserAvatarWithHeadDressView iv_room_rank_top_2_avatar = view.findViewById(R.id.iv_room_rank_top_2_avatar);
        ImageView iv_room_rank_noble_two = view.findViewById(R.id.iv_room_rank_noble_two);
        //新人标签
        ImageView iv_room_rank_new_two = view.findViewById(R.id.iv_room_rank_new_two);
        //靓号
        ImageView iv_room_rank_good_two = view.findViewById(R.id.iv_room_rank_good_two);
        TextView tv_number_two_id = view.findViewById(R.id.tv_number_two_id);
        TextView tv_label_number_two = view.findViewById(R.id.tv_label_number_two);
        TextView ranking_two_txt = view.findViewById(R.id.ranking_two_txt);
        //third
        RelativeLayout layout_room_rank_top_third = view.findViewById(R.id.layout_room_rank_top_3);
        UserAvatarWithHeadDressView iv_room_rank_top_3_avatar = view.findViewById(R.id.iv_room_rank_top_3_avatar);
        ImageView iv_room_rank_noble_three = view.findViewById(R.id.iv_room_rank_noble_three);
        //新人标签
        ImageView iv_room_rank_new_three = view.findViewById(R.id.iv_room_rank_new_three);
        //靓号
        ImageView iv_room_rank_good_three = view.findViewById(R.id.iv_room_rank_good_three);
        TextView tv_number_three_id = view.findViewById(R.id.tv_number_three_id);
        TextView tv_label_number_three = view.findViewById(R.id.tv_label_number_three);
        TextView ranking_three_txt = view.findViewById(R.id.ranking_three_txt);
        //设置背景样式
        if (charmMode) {
            view.setBackgroundResource(R.mipmap.bg_room_rank_list);
        } else {
            view.setBackgroundResource(R.mipmap.bg_room_rank_list1);
        }

        if (datas != null) {
            // Only indices 0, 1 and 2 fill a slot, and later entries are ignored. A list with
            // fewer than three entries, or a null entry, leaves that slot's views as they were
            // last bound, so callers pad the list with empty beans (isEmptyBean) to show
            // placeholders.
            for (int i = 0; i < datas.size(); i++) {
                RoomContributeUserInfo contributeInfo = datas.get(i);
                if (contributeInfo != null) {
                    //设置头像
                    if (i == 0) {
                        // The badge is hidden first so it shows again only when this user has a
                        // badge string or a noble level. The level check runs after the badge
                        // string, so when both exist the level badge is the one left loaded.
                        iv_room_rank_noble_one.setVisibility(View.GONE);
                        if (!contributeInfo.isEmptyBean()) {
                            /***设置头像***/
                            iv_room_rank_top_1_avatar.loadAvatarWithPlaceholder(contributeInfo.getAvatar(), R.drawable.default_user_head);
                            // Headwear is cleared before loading so a recycled slot never keeps
                            // the previous user's decoration. The user's own headwear wins over
                            // noble headwear, and the boolean passed differs between the two.
                            iv_room_rank_top_1_avatar.clearHeadWear();
                            //头饰设置
                            if (!TextUtils.isEmpty(contributeInfo.getHeadwear())) {
                                iv_room_rank_top_1_avatar.loadHeadWear(contributeInfo.getHeadwear(), true);
                            } else if (!TextUtils.isEmpty(contributeInfo.getNobleHeadWear())) {
                                //贵族头饰
                                iv_room_rank_top_1_avatar.loadHeadWear(contributeInfo.getNobleHeadWear(), false);
                            }
                            /***贵族标签设置***/
                            //通过badge获取
                            if (!TextUtils.isEmpty(contributeInfo.getBadge())) {
                                iv_room_rank_noble_one.setVisibility(View.VISIBLE);
                                NobleUtil.loadResource(contributeInfo.getBadge(), iv_room_rank_noble_one);
                            }
                            /***通过defUser显示新人标签***/
                            if (contributeInfo.getDefUser() == 2) {
                                iv_room_rank_new_one.setVisibility(View.VISIBLE);
                                ImageLoader.loadResourceImage(mContext, iv_room_rank_new_one, R.mipmap.icon_type_sign_2);
                            } else if (contributeInfo.isNewDevice()) {
                                iv_room_rank_new_one.setVisibility(View.VISIBLE);
                                ImageLoader.loadResourceImage(mContext, iv_room_rank_new_one, R.mipmap.icon_type_sign_1);
                            } else {
                                iv_room_rank_new_one.setVisibility(View.GONE);
                            }
                            /***靓号标签***/
                            iv_room_rank_good_one.setVisibility(contributeInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
                            //根据等级设置贵族
                            if (contributeInfo.getNobleId() > 0) {
                                iv_room_rank_noble_one.setVisibility(View.VISIBLE);
                                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(contributeInfo.getNobleId()), iv_room_rank_noble_one);
                            }
                            /***设置昵称***/
                            //昵称
                            tv_label_number_one.setText(contributeInfo.getNick() != null ? contributeInfo.getNick() : "");
                            tv_number_one_id.setVisibility(View.VISIBLE);
                            // The dialog_id resource is a format string that takes the erbanNo as
                            // its argument.
                            tv_number_one_id.setText(mContext.getString(R.string.dialog_id, contributeInfo.getErbanNo()));
                            ranking_one_txt.setVisibility(View.VISIBLE);
                            // In charm mode the gold amount goes into the to_last_rank_in_charm
                            // format string; otherwise RankUtils.formatCount renders it. The
                            // amount view is made visible again because the empty branch may have
                            // hidden it on an earlier bind.
                            if (charmMode) {
                                ranking_one_txt.setText(String.format(mContext.getString(R.string.to_last_rank_in_charm), contributeInfo.getGoldAmount()));
                            } else {
                                ranking_one_txt.setText(RankUtils.formatCount(contributeInfo.getGoldAmount()));
                            }
                            /***是否是神秘人***/
                            if (contributeInfo.isHide()) {
                                String micImgUrl = mContext.getResources().getString(R.string.url_mystery_man);
                                iv_room_rank_top_1_avatar.setAvatarResource(R.drawable.noble_secrect);
                                // Every digit becomes an asterisk while the length is kept; for
                                // example an erbanNo of 123456 shows as "ID:******".
                                tv_number_one_id.setText("ID:" + String.valueOf(contributeInfo.getErbanNo()).replaceAll("\\d","*"));
                                iv_room_rank_new_one.setVisibility(View.GONE);
                                tv_label_number_one.setText(mContext.getResources().getString(R.string.mystery_man));
                            }
                        } else {
                            //头像为空
                            iv_room_rank_top_1_avatar.loadAvatarWithPlaceholder("", R.drawable.icon_consume_second_empty);
                            iv_room_rank_top_1_avatar.clearHeadWear();
                            ranking_one_txt.setVisibility(View.GONE);
                            iv_room_rank_new_one.setVisibility(View.GONE);
                            iv_room_rank_good_one.setVisibility(View.GONE);
                            tv_number_one_id.setVisibility(View.GONE);
                            // The placeholder label is a hard-coded literal rather than a string
                            // resource.
                            tv_label_number_one.setText("虚位以待");
                        }
                        //点击头像事件
                        if (!contributeInfo.isEmptyBean()) {
                            // Only real users get a click handler. Setting null for empty beans
                            // removes a handler a recycled slot may still hold. Hidden users do
                            // get a handler here, but showUserDialog returns early for them.
                            layout_room_rank_top_first.setOnClickListener(v -> onRankOneClick(contributeInfo,v));
                        } else {
                            layout_room_rank_top_first.setOnClickListener(null);
                        }
                    } else if (i == 1) {
                        // Slot two repeats slot one's rules: reset the badge, fill from the user
                        // or the placeholder, then attach or clear the click handler.
                        iv_room_rank_noble_two.setVisibility(View.GONE);
                        if (!contributeInfo.isEmptyBean()) {
                            /***设置头像***/
                            iv_room_rank_top_2_avatar.loadAvatarWithPlaceholder(contributeInfo.getAvatar(), R.drawable.default_user_head);
                            iv_room_rank_top_2_avatar.clearHeadWear();
                            //头饰设置
                            if (!TextUtils.isEmpty(contributeInfo.getHeadwear())) {
                                iv_room_rank_top_2_avatar.loadHeadWear(contributeInfo.getHeadwear(), true);
                            } else if (!TextUtils.isEmpty(contributeInfo.getNobleHeadWear())) {
                                //贵族头饰
                                iv_room_rank_top_2_avatar.loadHeadWear(contributeInfo.getNobleHeadWear(), false);
                            }
                            /***贵族标签设置***/
                            if (!TextUtils.isEmpty(contributeInfo.getBadge())) {
                                iv_room_rank_noble_two.setVisibility(View.VISIBLE);
                                NobleUtil.loadResource(contributeInfo.getBadge(), iv_room_rank_noble_two);
                            }
                            /***设置新人标签***/
                            if (contributeInfo.getDefUser() == 2) {
                                iv_room_rank_new_two.setVisibility(View.VISIBLE);
                                ImageLoader.loadResourceImage(mContext, iv_room_rank_new_two, R.mipmap.icon_type_sign_2);
                            } else if (contributeInfo.isNewDevice()) {
                                iv_room_rank_new_two.setVisibility(View.VISIBLE);
                                ImageLoader.loadResourceImage(mContext, iv_room_rank_new_two, R.mipmap.icon_type_sign_1);
                            } else {
                                iv_room_rank_new_two.setVisibility(View.GONE);
                            }
                            /***是否是靓号***/
                            iv_room_rank_good_two.setVisibility(contributeInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
                            //根据等级设置贵族
                            if (contributeInfo.getNobleId() > 0) {
                                iv_room_rank_noble_two.setVisibility(View.VISIBLE);
                                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(contributeInfo.getNobleId()), iv_room_rank_noble_two);
                            }
                            /***设置昵称***/
                            //昵称
                            tv_label_number_two.setText(contributeInfo.getNick() != null ? contributeInfo.getNick() : "");
                            tv_number_two_id.setVisibility(View.VISIBLE);
                            tv_number_two_id.setText(mContext.getString(R.string.dialog_id, contributeInfo.getErbanNo()));
                            ranking_two_txt.setVisibility(View.VISIBLE);
                            if (charmMode) {
                                ranking_two_txt.setText(String.format(mContext.getString(R.string.to_last_rank_in_charm), contributeInfo.getGoldAmount()));
                            } else {
                                ranking_two_txt.setText(RankUtils.formatCount(contributeInfo.getGoldAmount()));
                            }
                            /**是否是神秘人***/
                            if (contributeInfo.isHide()) {
                                String micImgUrl = mContext.getResources().getString(R.string.url_mystery_man);
                                iv_room_rank_top_2_avatar.setAvatarResource(R.drawable.noble_secrect);
                                tv_number_two_id.setText("ID:" + String.valueOf(contributeInfo.getErbanNo()).replaceAll("\\d","*"));
                                iv_room_rank_new_two.setVisibility(View.GONE);
                                tv_label_number_two.setText(mContext.getResources().getString(R.string.mystery_man));
                            }
                        } else {
                            iv_room_rank_top_2_avatar.loadAvatarWithPlaceholder("", R.drawable.icon_consume_first_empty);
                            iv_room_rank_top_2_avatar.clearHeadWear();
                            iv_room_rank_new_two.setVisibility(View.GONE);
                            iv_room_rank_good_two.setVisibility(View.GONE);
                            tv_number_two_id.setVisibility(View.GONE);
                            tv_label_number_two.setText("虚位以待");
                            // Here the amount view is hidden last, unlike slot one, but the set of
                            // views hidden for an empty bean is the same.
                            ranking_two_txt.setVisibility(View.GONE);
                        }
                        //点击头像事件
                        if (!contributeInfo.isEmptyBean()) {
                            layout_room_rank_top_second.setOnClickListener(v -> onRankTwoClick(contributeInfo,v));
                        } else {
                            layout_room_rank_top_second.setOnClickListener(null);
                        }
                    } else if (i == 2) {
                        // Slot three follows the same sequence as the first two, with its own
                        // placeholder drawable.
                        iv_room_rank_noble_three.setVisibility(View.GONE);
                        if (!contributeInfo.isEmptyBean()) {
                            /***设置头像***/
                            iv_room_rank_top_3_avatar.loadAvatarWithPlaceholder(contributeInfo.getAvatar(), R.drawable.default_user_head);
                            iv_room_rank_top_3_avatar.clearHeadWear();
                            if (!TextUtils.isEmpty(contributeInfo.getHeadwear())) {
                                iv_room_rank_top_3_avatar.loadHeadWear(contributeInfo.getHeadwear(), true);
                            } else if (!TextUtils.isEmpty(contributeInfo.getNobleHeadWear())) {
                                //贵族头饰
                                iv_room_rank_top_3_avatar.loadHeadWear(contributeInfo.getNobleHeadWear(), false);
                            }
                            /***贵族标签***/
                            if (!TextUtils.isEmpty(contributeInfo.getBadge())) {
                                iv_room_rank_noble_three.setVisibility(View.VISIBLE);
                                NobleUtil.loadResource(contributeInfo.getBadge(), iv_room_rank_noble_three);
                            }
                            /***设置新人标签***/
                            if (contributeInfo.getDefUser() == 2) {
                                iv_room_rank_new_three.setVisibility(View.VISIBLE);
                                ImageLoader.loadResourceImage(mContext, iv_room_rank_new_three, R.mipmap.icon_type_sign_2);
                            } else if (contributeInfo.isNewDevice()) {
                                iv_room_rank_new_three.setVisibility(View.VISIBLE);
                                ImageLoader.loadResourceImage(mContext, iv_room_rank_new_three, R.mipmap.icon_type_sign_1);
                            } else {
                                iv_room_rank_new_three.setVisibility(View.GONE);
                            }
                            /***是否是靓号***/
                            iv_room_rank_good_three.setVisibility(contributeInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
                            //根据等级设置贵族
                            if (contributeInfo.getNobleId() > 0) {
                                iv_room_rank_noble_three.setVisibility(View.VISIBLE);
                                NobleUtil.loadResource(NobleUtil.getBadgeByLevel(contributeInfo.getNobleId()), iv_room_rank_noble_three);
                            }
                            /***设置昵称***/
                            //昵称
                            tv_label_number_three.setText(contributeInfo.getNick() != null ? contributeInfo.getNick() : "");
                            tv_number_three_id.setVisibility(View.VISIBLE);
                            tv_number_three_id.setText(mContext.getString(R.string.dialog_id, contributeInfo.getErbanNo()));
                            ranking_three_txt.setVisibility(View.VISIBLE);
                            if (charmMode) {
                                ranking_three_txt.setText(String.format(mContext.getString(R.string.to_last_rank_in_charm), contributeInfo.getGoldAmount()));
                            } else {
                                ranking_three_txt.setText(RankUtils.formatCount(contributeInfo.getGoldAmount()));
                            }
                            /**是否是神秘人***/
                            if (contributeInfo.isHide()) {
                                String micImgUrl = mContext.getResources().getString(R.string.url_mystery_man);
                                iv_room_rank_top_3_avatar.setAvatarResource(R.drawable.noble_secrect);
                                tv_number_three_id.setText("ID:" + String.valueOf(contributeInfo.getErbanNo()).replaceAll("\\d","*"));
                                iv_room_rank_new_three.setVisibility(View.GONE);
                                tv_label_number_three.setText(mContext.getResources().getString(R.string.mystery_man));
                            }
                        } else {
                            // In this slot the headwear is cleared before the placeholder avatar
                            // loads, the reverse of the other slots; both calls touch separate
                            // parts of the view.
                            iv_room_rank_top_3_avatar.clearHeadWear();
                            iv_room_rank_top_3_avatar.loadAvatarWithPlaceholder("", R.drawable.icon_consume_third_empty);
                            iv_room_rank_new_three.setVisibility(View.GONE);
                            iv_room_rank_good_three.setVisibility(View.GONE);
                            ranking_three_txt.setVisibility(View.GONE);
                            tv_label_number_three.setText("虚位以待");
                            tv_number_three_id.setVisibility(View.GONE);
                        }
                        //点击头像事件
                        if (!contributeInfo.isEmptyBean()) {
                            layout_room_rank_top_third.setOnClickListener(v -> onRankThreeClick(contributeInfo,v));
                        } else {
                            layout_room_rank_top_third.setOnClickListener(null);
                        }
                    }
                }
            }
        }
    }

    private void onRankOneClick(RoomContributeUserInfo data,View view) {
        // Each podium handler passes true, so podium taps may also notify the listener; the
        // clicked view is not used.
        showUserDialog(data, true);
    }

    private void onRankTwoClick(RoomContributeUserInfo data,View view) {
        showUserDialog(data, true);
    }

    private void onRankThreeClick(RoomContributeUserInfo data,View view) {
        showUserDialog(data, true);
    }

    /**
     * Binds one ranked user. The data here is a single RoomContributeUserInfo, so an item of type
     * 2 whose data is a list would fail at this cast.
     */
    private void bindConsumeItem(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null || item.getData() == null) return; // 判断 item 及其数据是否为空

        RoomContributeUserInfo data = (RoomContributeUserInfo) item.getData();
        UserAvatarWithHeadDressView mAvatar = helper.getView(R.id.avatar_view);
        mAvatar.loadAvatarWithPlaceholder(data.getAvatar(), R.drawable.default_user_head);
        //清除头饰
        mAvatar.clearHeadWear();
        //头饰设置
        if (!TextUtils.isEmpty(data.getHeadwear())) {
            mAvatar.loadHeadWear(data.getHeadwear(), true);
        } else if (!TextUtils.isEmpty(data.getNobleHeadWear())) {
            //贵族头饰
            mAvatar.loadHeadWear(data.getNobleHeadWear(), false);
        }
        /***贵族标签***/
        AppCompatImageView noble_level = helper.getView(R.id.iv_noble_level);
        // Both level images start hidden on every bind and are shown only when their data is
        // present, so recycled rows never carry another user's badges.
        noble_level.setVisibility(View.GONE);
        /***经验等级标签***/
        AppCompatImageView user_level = helper.getView(R.id.iv_user_level);
        user_level.setVisibility(View.GONE);
        //根据等级设置贵族
        if (data.getNobleId() > 0) {
            // The noble badge here comes only from the noble level; unlike the podium, the badge
            // string is not consulted.
            String noble_url = NobleUtil.getBadgeByLevel(data.getNobleId());
            //贵族等级
            NobleUtil.loadResource(noble_url, noble_level);
            noble_level.setVisibility(View.VISIBLE);
        }
        //经验等级
        if (!TextUtils.isEmpty(data.getExperUrl())) {
            user_level.setVisibility(View.VISIBLE);
            // The experience level image is loaded straight from its URL with
            // ImageLoader.loadOriginal.
            ImageLoader.loadOriginal(mContext, data.getExperUrl(), user_level);
        }
        //设置排行
        helper.setText(R.id.auction_number_text, String.valueOf(data.getRanking()));
        //是否为新人
        ImageView iv_new = helper.getView(R.id.iv_room_rank_new);
        //是否拥有靓号
        ImageView iv_good = helper.getView(R.id.iv_room_rank_good);
        iv_good.setVisibility(data.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
        // This row shows the newcomer tag only from isNewDevice and ignores defUser, unlike the
        // podium slots.
        iv_new.setVisibility(data.isNewDevice() ? View.VISIBLE : View.GONE);
        // The rank hint view is always hidden in this layout.
        helper.setGone(R.id.rank_hint, false);
        //按榜单类型设置字号
        TextView coin_text = helper.getView(R.id.coin_text);
        // The size is set on every bind because recycled rows may come from an adapter instance in
        // either mode only if shared, and the value must always match charmMode.
        coin_text.setTextSize(charmMode ? 14f : 16f);
        coin_text.setText(charmMode ? String.format(mContext.getString(R.string.to_last_rank_in_charm),
                data.getGoldAmount()) : RankUtils.formatCount(data.getGoldAmount()));
        //设置ID和排名和昵称
        helper.setText(R.id.tv_erban_id, "ID:" + data.getErbanNo())
                .setText(R.id.auction_number_text, String.valueOf(data.getRanking()))
                .setText(R.id.tv_nick, InvisibleCharUtils.replaceInvisibleChars(data.getNick()));
        //神秘人
        if (data.isHide()) {
            String micImgUrl = mContext.getResources().getString(R.string.url_mystery_man);
            mAvatar.setAvatarResource(R.drawable.noble_secrect);
            helper.setText(R.id.tv_erban_id, "ID:" + String.valueOf(data.getErbanNo()).replaceAll("\\d","*"));
            helper.setText(R.id.tv_nick, mContext.getResources().getString(R.string.mystery_man));
            iv_good.setVisibility(View.GONE);
            iv_new.setVisibility(View.GONE);
            user_level.setVisibility(View.GONE);
            noble_level.setVisibility(View.GONE);
            // Clearing the handler matters because the holder may still carry a handler from a
            // non-hidden user bound earlier; the else branch reinstalls one each time.
            helper.getView(R.id.content_layout).setOnClickListener(null);
        } else {
            //头像点击事件
            helper.getView(R.id.content_layout).setOnClickListener(view -> onItemClick(data,view));
        }
    }

    private void onItemClick(RoomContributeUserInfo data,View view) {
        // Ordinary row taps pass false, so they open the dialog without notifying the listener.
        showUserDialog(data, false);
    }

    /**
     * Opens the profile card for a user and, when asked, reports the uid. Null or hidden users
     * return before any dialog is built, so masked identities never open a card.
     */
    private void showUserDialog(RoomContributeUserInfo data, boolean notifyListener) {
        if (data == null) {
            return;
        }

        if (data.isHide()) {
            return;
        }

        //显示个人资料卡
        long uid = data.getUid();
        // The menu list is built for this uid before the dialog, and the dialog takes it as a
        // constructor argument.
        List<RoomMenuItem> menuItems = UserCardMenus.getRoomMemberMenus(mContext, uid, true, true, true);
        // statisticSource is a static field, so this assignment is global: it stays set for every
        // later reader until some other code changes it.
        GiftDialog.statisticSource = "房间";
        UserInfoDialog dialog = new UserInfoDialog(mContext, uid, menuItems, true);
        dialog.show();

        // The callback fires only after the dialog has been shown, and only for podium taps, which
        // pass true.
        if (notifyListener && listener != null) {
            listener.onUserSelected(uid);
        }
    }
}
