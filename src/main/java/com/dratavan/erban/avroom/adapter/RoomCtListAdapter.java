/*
 * Shows a room contribution ranking in which a header row holds the top three contributors and
 * normal rows hold the rest, using BaseMultiItemQuickAdapter item types 1 and 0. convert sends
 * each RoomCtRankInfo to bindTopThree or bindContributeUser by its item type. The header finds its
 * per-rank views by building resource names at runtime, so the header layout must define ids such
 * as avatar_one or tv_two_gold. Both row kinds mark hidden users as a mystery user and format gold
 * amounts the same way; taps on a visible top-three user are reported through
 * OnAvatarClickListener with that user's uid.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.bean.RoomCtRankInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import java.util.List;

public class RoomCtListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Used to scope avatar loading and Glide clearing in the top-three header; the two-argument
     * constructor leaves it null.
     */
    Fragment fragment;
    OnAvatarClickListener avatarClickListener;

    /**
     * Type 1 uses the top-three header layout and type 0 the normal row layout, matching the
     * values that bindRankItem checks.
     */
    public RoomCtListAdapter(Context mContext, List<RoomCtRankInfo<RoomContributeUserInfo>> data) {
        super(data);
        this.mContext = mContext;
        addItemType(1, R.layout.mic_contribute_list_head);
        addItemType(0, R.layout.ct_list_item_nomal);
    }

    public RoomCtListAdapter(Context mContext, Fragment fragment, List<RoomCtRankInfo<RoomContributeUserInfo>> data) {
        super(data);
        this.fragment = fragment;
        this.mContext = mContext;
        addItemType(1, R.layout.mic_contribute_list_head);
        addItemType(0, R.layout.ct_list_item_nomal);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object object) {
        bindRankItem(holder, (RoomCtRankInfo) object);
    }

    public void setAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.avatarClickListener = onAvatarClickListener;
    }

    // 0：普通条目，1：前三名头部
    protected void bindRankItem(BaseViewHolder helper, RoomCtRankInfo info) {
        if (info == null)
            return;

        if (info.getItemType() == 0) {
            bindContributeUser(helper, info);
        } else if (info.getItemType() == 1) {
            bindTopThree(helper, info);
        }
    }

    /**
     * The header is bound only when exactly three entries are present; with any other count its
     * views keep whatever they showed before.
     */
    public void bindTopThree(BaseViewHolder helper, RoomCtRankInfo<RoomContributeUserInfo> info) {
        // 3个头像
        if (info.getTopThree().size() == 3) {
            bindTopThreeUser(0, helper, info.getTopThree().get(0).getNick(),
                    info.getTopThree().get(0).getGender(), info.getTopThree().get(0).getAvatar(),
                    info.getTopThree().get(0).getUid(), info.getTopThree().get(0).isHide(),
                    info.getTopThree().get(0).getGoldAmount());
            bindTopThreeUser(1, helper, info.getTopThree().get(1).getNick(),
                    info.getTopThree().get(1).getGender(), info.getTopThree().get(1).getAvatar(),
                    info.getTopThree().get(1).getUid(), info.getTopThree().get(1).isHide(),
                    info.getTopThree().get(1).getGoldAmount());
            bindTopThreeUser(2, helper, info.getTopThree().get(2).getNick(),
                    info.getTopThree().get(2).getGender(), info.getTopThree().get(2).getAvatar(),
                    info.getTopThree().get(2).getUid(), info.getTopThree().get(2).isHide(),
                    info.getTopThree().get(2).getGoldAmount());
        }
    }

    /**
     * which is the zero-based rank and picks the view id suffix (0 gives "one", 1 "two", 2
     * "three") and the drawable number, so which 1 reads avatar_two and ct_rank_head_2, or
     * ct_rank_placeholder_2 when uid is 0.
     */
    public void bindTopThreeUser(int which, BaseViewHolder helper, String nick, int gender, String avatar, long uid, boolean isHide,
                                 double goldAmount) {
        Resources resources = helper.itemView.getContext().getResources();
        int rankId = resources.getIdentifier(uid == 0 ? "ct_rank_placeholder_" + (which + 1) : "ct_rank_head_"
                        + (which + 1),
                "drawable", helper.itemView.getContext().getPackageName());

        String whichTag = which == 0 ? "one" : which == 1 ? "two" : "three";

        //控件
        int avatarId = mContext.getResources().getIdentifier("avatar_" + whichTag, "id", mContext.getPackageName());
        int rankImgId = mContext.getResources().getIdentifier("top_" + whichTag + "_avatar", "id", mContext.getPackageName());
        int nameTvId = mContext.getResources().getIdentifier("top_" + whichTag + "_name", "id", mContext.getPackageName());
        int genderIvId = mContext.getResources().getIdentifier("iv_" + whichTag + "_gender", "id", mContext.getPackageName());
        int goldTvId = mContext.getResources().getIdentifier("tv_" + whichTag + "_gold", "id", mContext.getPackageName());
        int allItemId = mContext.getResources().getIdentifier("top_" + whichTag + "_ll", "id", mContext.getPackageName());
        // The name is set first and may be replaced below by the mystery label or the vacant-seat
        // text.
        helper.setText(nameTvId, nick);
        setGoldTextById(helper, goldAmount, goldTvId);
        helper.setImageResource(genderIvId, gender == 1 ? R.drawable.ic_dy_comment_boy : R.drawable.ic_dy_comment_gril);
        helper.setImageResource(rankImgId, rankId);

        ImageView iv = helper.getView(avatarId);
        ImageLoader.loadFragmentImage(fragment, avatar, iv, true, R.drawable.default_user_head);

        // In this adapter library setGone(id, true) makes the view visible, so gender and gold
        // show only for a real user (uid above 0) and are hidden for a vacant rank.
        if (uid > 0) {
            helper.setGone(genderIvId, true);
            helper.setGone(goldTvId, true);
            if (isHide) {//隐身
                helper.setText(nameTvId, mContext.getResources().getString(R.string.mystery_man));
                // The pending avatar load is cleared before setting the mystery image so it cannot
                // land afterwards and reveal the hidden user.
                GlideApp.with(fragment).clear(iv);
                iv.setImageResource(R.drawable.noble_secrect);

                //设置头像监听事件
                helper.getView(allItemId).setOnClickListener(null);
            } else {
                //设置头像监听事件
                helper.getView(allItemId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (avatarClickListener != null) {
                            avatarClickListener.onAvatarClick(uid);
                        }
                    }
                });
            }
        } else {
            helper.setGone(genderIvId, false);
            helper.setGone(goldTvId, false);
            helper.setText(nameTvId, "虚位以待");
            helper.getView(allItemId).setOnClickListener(null);
        }
    }

    /**
     * Binds one normal ranking row from the RoomContributeUserInfo held in the item's data; rows
     * with no data are skipped entirely.
     */
    public void bindContributeUser(BaseViewHolder holder, RoomCtRankInfo info) {
        if (info == null || info.getData() == null) return;
        RoomContributeUserInfo userInfo = (RoomContributeUserInfo) info.getData();


        UserAvatarWithHeadDressView user_avatar = holder.getView(R.id.user_avatar);
        user_avatar.loadAvatarWithPlaceholder(userInfo.getAvatar(), R.drawable.default_user_head);
        // Existing headwear is cleared before the personal headwear is tried, and noble headwear
        // is loaded only when there is no personal headwear.
        user_avatar.clearHeadWear();

        boolean isSetHeadwear = false;

        if (!TextUtils.isEmpty(userInfo.getHeadwear())) {
            user_avatar.loadHeadWear(userInfo.getHeadwear(), true);
            isSetHeadwear = true;
        }

        if (!isSetHeadwear && !TextUtils.isEmpty(userInfo.getNobleHeadWear())) {
            user_avatar.loadHeadWear(userInfo.getNobleHeadWear(), false);
        }

        AppCompatImageView iv_noble_level = holder.getView(R.id.iv_noble_level);
        // Both level icons are hidden first so a reused row shows only the badges this user has:
        // the noble badge when nobleId is above 0, the level image when an experience URL is
        // present.
        iv_noble_level.setVisibility(View.GONE);
        AppCompatImageView iv_user_level = holder.getView(R.id.iv_user_level);
        iv_user_level.setVisibility(View.GONE);
        if (userInfo.getNobleId() > 0) {
            NobleUtil.loadResource(NobleUtil.getBadgeByLevel(userInfo.getNobleId()), iv_noble_level);
            iv_noble_level.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(userInfo.getExperUrl())) {
            iv_user_level.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getExperUrl(), iv_user_level);
        }

        holder.setText(R.id.rank_no, String.valueOf(userInfo.getRanking()));
        holder.setText(R.id.user_name, userInfo.getNick());
        holder.setImageResource(R.id.user_gender, userInfo.getGender() == 1 ? R.drawable.ic_dy_comment_boy : R.drawable.ic_dy_comment_gril);
        holder.setVisible(R.id.user_gender, true);
        setGoldText(holder, userInfo.getGoldAmount());

        // A hidden user keeps the rank, gender, level image and gold amount but loses the avatar,
        // headwear, name and noble badge.
        if (userInfo.isHide()) {
            user_avatar.setAvatarResource(R.drawable.noble_secrect);
            user_avatar.clearHeadWear();

            holder.setText(R.id.user_name, mContext.getResources().getString(R.string.mystery_man));
            iv_noble_level.setVisibility(View.GONE);
        }
    }

    /**
     * Amounts above 99999 are divided by 10000 and given a "w" suffix, so 150000 is passed as 15.0
     * to MoneyUtils; smaller whole amounts such as 500.0 print as "500", and fractional ones go to
     * MoneyUtils unscaled.
     */
    private void setGoldText(BaseViewHolder holder, double amount) {
        String formatAmount;
        if (amount > 99999) {
            formatAmount = MoneyUtils.formatAmountPlain(amount / 10000) + "w";
        } else {
            if (amount % 1 == 0) {
                formatAmount = String.valueOf((long) amount);
            } else {
                formatAmount = MoneyUtils.formatAmountPlain(amount);
            }
        }

        holder.setText(R.id.ct_gold, formatAmount + "金币");
    }

    /**
     * Same formatting as setGoldText, written to the gold view id found for a top-three slot.
     */
    private void setGoldTextById(BaseViewHolder holder, double amount, int goldTvId) {
        String formatAmount;
        if (amount > 99999) {
            formatAmount = MoneyUtils.formatAmountPlain(amount / 10000) + "w";
        } else {
            if (amount % 1 == 0) {
                formatAmount = String.valueOf((long) amount);
            } else {
                formatAmount = MoneyUtils.formatAmountPlain(amount);
            }
        }

        holder.setText(goldTvId, formatAmount + "金币");
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(long uid);
    }
}
