/*
 * Binds fans into a checkbox list for choosing whom to mention, showing each
 * PublicChatHallFansInfo's nickname, description, avatar and level badges. The checkbox mirrors
 * the item's selected flag; each toggle writes the flag back and posts an AitFriendEvent on the
 * default EventBus. The row container is registered for BaseQuickAdapter's child click callback,
 * so row taps go to whoever owns the adapter.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallFansInfo;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fans list adapter.
 */
public class PublicChatHallFansViewAdapter extends BaseQuickAdapter {

    public PublicChatHallFansViewAdapter(List list) {
        super(R.layout.item_public_chat_hall_fans_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be PublicChatHallFansInfo, or the cast throws ClassCastException.
        convertFans(helper, (PublicChatHallFansInfo) item);
    }

    protected void convertFans(final BaseViewHolder helper, PublicChatHallFansInfo item) {
        // A null item or a null FansInfo returns before any view is touched.
        if (item == null) {
            return;
        }
        FansInfo fansInfo = item.getFansInfo();
        if (fansInfo == null) {
            return;
        }

        // The cast on null selects the CompoundButton listener overload. Clearing the listener
        // before setChecked keeps a recycled row from firing the previous item's callback, and the
        // new listener is set last.
        helper.setText(R.id.tv_userName, fansInfo.getNick())
                .setText(R.id.tv_user_desc, fansInfo.getUserDesc() != null ? fansInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != this.getItemCount() - 1)
                .setOnCheckedChangeListener(R.id.cb_fans, (CompoundButton.OnCheckedChangeListener) null)
                .setChecked(R.id.cb_fans, item.isSelected())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_fans, (button, isChecked) -> onFansChecked(item, fansInfo, button, isChecked));

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setSizes(50, 75, 15);
        avatarView.setDataWithAvatar(fansInfo.getAvatar(), fansInfo.getNobleUsers());

        AppCompatImageView nobleLevelView = helper.getView(R.id.iv_noble_level);
        // Hidden by default and shown only once a non-empty badge is found for the user's noble
        // level, so recycled rows never keep an old badge.
        nobleLevelView.setVisibility(View.GONE);

        if (fansInfo.getNobleUsers() != null) {
            String badge = NobleUtil.getBadgeByLevel(fansInfo.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(badge)) {
                nobleLevelView.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(badge, nobleLevelView);
            }
        }

        AppCompatImageView experImgView = helper.getView(R.id.iv_user_level);
        // The same hide-then-show pattern is used for the experience and charm images, each shown
        // only when its URL is non-empty.
        experImgView.setVisibility(View.GONE);
        if(fansInfo.getUserLevelVo() != null && !TextUtils.isEmpty(fansInfo.getUserLevelVo().getExperUrl())) {
            experImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, fansInfo.getUserLevelVo().getExperUrl(), experImgView);
        }

        AppCompatImageView charmImgView = helper.getView(R.id.iv_charm_level);
        charmImgView.setVisibility(View.GONE);
        if(fansInfo.getUserLevelVo() != null && !TextUtils.isEmpty(fansInfo.getUserLevelVo().getCharmUrl())) {
            charmImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, fansInfo.getUserLevelVo().getCharmUrl(), charmImgView);
        }
    }

    /**
     * Type "0" marks a selection and "1" a removal; the uid is sent as a string.
     */
    private static void onFansChecked(PublicChatHallFansInfo item, FansInfo fansInfo, CompoundButton button, boolean isChecked) {
        Log.e(TAG, "convert: check in fans adapter" );
        item.setSelected(isChecked);

        EventBus.getDefault().post(new AitFriendEvent()
                .setType(isChecked ? "0" : "1")
                .setUid(String.valueOf(fansInfo.getUid()))
                .setNick(fansInfo.getNick()));
    }

}
