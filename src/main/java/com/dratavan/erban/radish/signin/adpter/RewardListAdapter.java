/*
 * Binds each sign-in reward into a RecyclerView row and draws it as received or not, with a
 * make-up sign-in label where one is allowed. Two pieces of adapter state change how rows are
 * drawn: setSignDaySelection marks one day as finished while in make-up mode, and
 * setReplenishEnabled switches the background of the make-up label. Both setters redraw every row.
 * Rows start disabled, and only unreceived items that allow a make-up sign-in are enabled.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.RedPointView;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;

import java.util.List;

/**
 * @scene 奖励列表adapter
 */

@SuppressWarnings("all")
public class RewardListAdapter extends BaseQuickAdapter<RewardNoticeInfo, BaseViewHolder> {

    /**
     * Matched against each item's getSignDays, and used only while replenishMode is on. It stays
     * -1 until setSignDaySelection is called.
     */
    private int selectedDay = -1;
    private boolean replenishMode = false;
    private boolean replenishEnabled = false;

    @Override
    protected void convert(BaseViewHolder helper, RewardNoticeInfo item) {
        bindRewardItem(helper, item);
    }

    public RewardListAdapter(int layoutResId, List<RewardNoticeInfo> data) {
        super(layoutResId, data);
    }

    public void setSignDaySelection(boolean isReplenishMode, int day) {
        this.selectedDay = day;
        this.replenishMode = isReplenishMode;
        notifyDataSetChanged();
    }

    public void setReplenishEnabled(boolean replenishEnabled) {
        this.replenishEnabled = replenishEnabled;
        notifyDataSetChanged();
    }

    protected void bindRewardItem(BaseViewHolder helper, RewardNoticeInfo item) {
        if (item == null) {
            return;
        }
        // Reset on every bind because holders are recycled. Without this reset, a row reused from
        // an enabled item would stay clickable.
        helper.itemView.setEnabled(false);
        TextView tvReplenish = helper.getView(R.id.tv_replenish_status);
        // A row counts as finished when its reward is received, or when make-up mode is on and its
        // sign day equals selectedDay. For example, selectedDay 3 in make-up mode finishes the
        // day-3 row even though it is not received yet.
        boolean isFinish = item.getReceive() || (replenishMode && selectedDay == item.getSignDays());
        helper.setText(R.id.tv_reward_description, item.getSignRewardName());
        ImageView rivAvatar = helper.getView(R.id.riv_reward_img);
        ImageLoader.loadImage(mContext, item.getIcon(), rivAvatar);
        RedPointView mRPVPoint = helper.getView(R.id.rpv_reward_number);
        mRPVPoint.setNumber(item.getSignDays() + "");
        // 设置为蓝色显示
        mRPVPoint.setBackgroundResource(R.drawable.shape_bg_sign_reward_number_blue);
        mRPVPoint.setVisibility(View.VISIBLE);
        if (isFinish) {
            helper.setVisible(R.id.iv_is_received, true)
                    .setVisible(R.id.view_reward_color_bg, true)
                    .setVisible(R.id.stv_reward_black_cover, true)
                    .setTextColor(R.id.tv_reward_description, ContextCompat.getColor(mContext, R.color.color_BA98FF));
            // Finished rows hide the day number.
            mRPVPoint.setVisibility(View.INVISIBLE);
            // Sign type 2 shows the already-made-up label with no background. Any other type hides
            // the label.
            if (item.getSignType() == 2) {
                tvReplenish.setVisibility(View.VISIBLE);
                tvReplenish.setText("已补签");
                tvReplenish.setBackground(null);
            } else {
                tvReplenish.setVisibility(View.GONE);
            }
        } else {
            helper.setVisible(R.id.iv_is_received, false)
                    .setVisible(R.id.view_reward_color_bg, false)
                    .setVisible(R.id.stv_reward_black_cover, false)
                    .setTextColor(R.id.tv_reward_description, ContextCompat.getColor(mContext, R.color.color_A4A4A6));
            // This is the only place a row is enabled. The label text is the same either way; only
            // its background follows replenishEnabled.
            if (item.isCanReplenishSign()) {
                mRPVPoint.setBackgroundResource(R.drawable.shape_bg_sign_reward_number_gray);
                tvReplenish.setVisibility(View.VISIBLE);
                tvReplenish.setText("去补签");
                tvReplenish.setBackgroundResource(replenishEnabled ? R.drawable.shape_bg_replenish_status_ture :
                        R.drawable.shape_bg_replenish_status_false);
                helper.itemView.setEnabled(true);
            } else {
                tvReplenish.setVisibility(View.GONE);
            }
        }
    }
}
