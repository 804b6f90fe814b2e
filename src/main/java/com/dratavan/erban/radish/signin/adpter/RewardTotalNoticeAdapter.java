/*
 * Drives a fixed block of four cumulative-reward slots and a progress bar from a reward list and
 * the user's sign-in detail. The first three slots come from the first three list entries. The
 * fourth is a fixed 28-day coin slot whose state comes from the detail's gold flag. Both setters
 * store their input and rebind everything, so they may be called in either order, but nothing is
 * drawn until a list has been set. Clicks arrive through onViewClicked and are passed, by slot, to
 * an OnRewardClickListener.
 */
package com.dratavan.erban.radish.signin.adpter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.radish.signin.view.RewardProgressView;
import com.dratavan.xchat_android_core.radish.signin.bean.RewardNoticeInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignDetailInfo;

import java.util.List;

/**
 * <p> 总奖励领取列表 </p>
 */
@SuppressWarnings("all")
public class RewardTotalNoticeAdapter {

    /**
     * The slot views and the progress bar are filled in by ButterKnife.bind in the constructor.
     * ButterKnife cannot assign private fields, so these are package-private.
     */
    View vFirst;
    View vSecond;
    View vThird;
    View vFourth;
    RewardProgressView mRewardProgressView;
    private Unbinder unbinder;

    private List<RewardNoticeInfo> rewardList;
    private OnRewardClickListener listener;
    private SignDetailInfo signDetail;

    public RewardTotalNoticeAdapter(View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    public void setRewardList(List<RewardNoticeInfo> rewardList) {
        this.rewardList = rewardList;
        bindRewards(rewardList);
    }

    public void setSignDetail(SignDetailInfo signDetail) {
        this.signDetail = signDetail;
        // Rebinds with the stored list, so a detail that arrives after the list still updates the
        // slots. With no list yet, this does nothing.
        bindRewards(rewardList);
    }

    /**
     * isGot wins over canGet: a received slot shows the received text and is disabled whatever
     * canGet says. Otherwise canGet chooses between two states: the package icon with the
     * highlight shape, enabled, or the locked icon, disabled. desc is shown only when the slot is
     * not received.
     */
    private void bindRewardView(boolean isGot, View v, int day, String desc, boolean canGet) {
        ImageView ivReward = (ImageView) v.findViewById(R.id.iv_reward);
        TextView tvReward = (TextView) v.findViewById(R.id.tv_reward);
        SuperTextView stvShape = (SuperTextView) v.findViewById(R.id.stv_shape);
        stvShape.setVisibility(View.GONE);
        if (isGot) {
            tvReward.setText("已领取" + "\n" + day + "天");
            tvReward.setTextColor(ContextCompat.getColor(tvReward.getContext(), R.color.color_FEE900));
            ivReward.setImageResource(R.drawable.icon_reward_got);
            v.setEnabled(false);
        } else {
            tvReward.setTextColor(ContextCompat.getColor(tvReward.getContext(), R.color.color_FEFEFE));
            if (canGet) {
                ivReward.setImageResource(R.drawable.icon_reward_package);
                stvShape.setVisibility(View.VISIBLE);
                v.setEnabled(true);
            } else {
                ivReward.setImageResource(R.drawable.icon_reward_un_sign_in);
                v.setEnabled(false);
            }
            tvReward.setText(desc);
        }
    }

    private void bindRewards(List<RewardNoticeInfo> rewardList) {
        if (rewardList != null) {
            // The cases have no break. A size of 3 binds the third, second and first slots in
            // turn, 2 binds the second and first, and 1 binds only the first. Any other size,
            // including 4 or more, binds none of them but still reaches the gold slot and the
            // progress update below.
            switch (rewardList.size()) {
                case 3:
                    RewardNoticeInfo item3 = rewardList.get(2);
                    // A slot can be claimed once the total sign-in days reach its sign days; for
                    // example, 7 total days against a 7-day reward gives true. With no detail yet,
                    // it is false.
                    boolean canGet3 = signDetail != null && signDetail.getTotalDay() >= item3.getSignDays();
                    if (item3 != null)
                        bindRewardView(item3.getReceive(), vThird, item3.getSignDays(), item3.getSignRewardName() + "\n" + item3.getSignDays() + "天", canGet3);
                case 2:
                    RewardNoticeInfo item2 = rewardList.get(1);
                    boolean canGet2 = signDetail != null && signDetail.getTotalDay() >= item2.getSignDays();
                    if (item2 != null)
                        bindRewardView(item2.getReceive(), vSecond, item2.getSignDays(), item2.getSignRewardName() + "\n" + item2.getSignDays() + "天", canGet2);
                case 1:
                    RewardNoticeInfo item1 = rewardList.get(0);
                    boolean canGet1 = signDetail != null && signDetail.getTotalDay() >= item1.getSignDays();
                    if (item1 != null)
                        bindRewardView(item1.getReceive(), vFirst, item1.getSignDays(), item1.getSignRewardName() + "\n" + item1.getSignDays() + "天", canGet1);
                default:
                    break;
            }
            // The fourth slot and the progress bar are drawn only when a list is present, so a
            // detail set before any list shows nothing.
            bindDrawGold();
            updateProgress();
        }
    }

    /**
     * Maps total days to progress steps 1 to 5, with steps 4 and 5 split at the fixed 28 days of
     * the fourth slot. For example, with rewards at 3, 7 and 14 days: 2 days gives 1, 5 gives 2,
     * 10 gives 3, 20 gives 4, and 28 or more gives 5. With one or two rewards, the steps for the
     * missing entries are skipped.
     */
    private void updateProgress() {
        if (signDetail == null || rewardList == null || rewardList.size() == 0) {
            return;
        }
        int totalDay = signDetail.getTotalDay();
        // A list larger than 3 matches no case and leaves the progress bar as it was.
        switch (rewardList.size()) {
            case 1:
                if (totalDay < rewardList.get(0).getSignDays()) {
                    // 第一个没签到
                    mRewardProgressView.setProress(1);
                } else if (totalDay < 28) {
                    // 第一个签到 第四个待签到
                    mRewardProgressView.setProress(4);
                } else {
                    // 第一个/第四个都签到
                    mRewardProgressView.setProress(5);
                }
                break;
            case 2:
                if (totalDay < rewardList.get(0).getSignDays()) {
                    // 第一个没签到
                    mRewardProgressView.setProress(1);
                } else if (totalDay < rewardList.get(1).getSignDays()) {
                    // 第一个签到 第二个待签到
                    mRewardProgressView.setProress(2);
                } else if (totalDay < 28 ) {
                    // 第二个签到 第四个待签到
                    mRewardProgressView.setProress(4);
                } else {
                    // 第一个/第四个/第二个都签到
                    mRewardProgressView.setProress(5);
                }
                break;
            case 3:
                if (totalDay < rewardList.get(0).getSignDays()) {
                    // 第一个没签到
                    mRewardProgressView.setProress(1);
                } else if (totalDay < rewardList.get(1).getSignDays()) {
                    // 第一个签到 第二个待签到
                    mRewardProgressView.setProress(2);
                } else if (totalDay < rewardList.get(2).getSignDays()) {
                    // 第二个签到 第三个待签到
                    mRewardProgressView.setProress(3);
                } else if (totalDay < 28) {
                    // 第三个签到 第四个待签到
                    mRewardProgressView.setProress(4);
                } else {
                    // 全部签到
                    mRewardProgressView.setProress(5);
                }
                break;
        }
    }

    private void bindDrawGold() {
        if (signDetail != null) {
            // Gold flag 2 shows the fourth slot as received. Flag 1 makes it claimable once total
            // days reach 28. Flag 0 keeps it locked whatever the day count. Any other value leaves
            // the slot as it was last drawn.
            if (signDetail.getIsDrawGold() == 2) {
                bindRewardView(true, vFourth, 28, "已领取" + "\n28天", true);
            } else if (signDetail.getIsDrawGold() == 1) {
                bindRewardView(false, vFourth, 28, "瓜分金币" + "\n28天", (signDetail != null && signDetail.getTotalDay() >= 28));
            } else if (signDetail.getIsDrawGold() == 0) {
                bindRewardView(false, vFourth, 28, "瓜分金币" + "\n28天", false);
            }
        }
    }

    /**
     * Handles clicks on the four slot containers and does nothing until a listener is set. The
     * size checks stop a click on a slot with no matching list entry from reading past the list.
     * The fourth slot calls drawGold without looking at the list.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.il_first:
                //第一个总奖励
                if (listener != null && rewardList != null && rewardList.size() > 0)
                    listener.getRewardTotal(rewardList.get(0).getSignRewardConfigId());
                break;
            case R.id.il_second:
                //第二个总奖励
                if (listener != null && rewardList != null && rewardList.size() > 1)
                    listener.getRewardTotal(rewardList.get(1).getSignRewardConfigId());
                break;
            case R.id.il_third:
                //第三个总奖励
                if (listener != null && rewardList != null && rewardList.size() > 2)
                    listener.getRewardTotal(rewardList.get(2).getSignRewardConfigId());
                break;
            case R.id.il_fourth:
                //第四个总奖励
                if (listener != null) {
                    listener.drawGold();
                }
                break;
            default:
                break;
        }
    }

    public void setOnRewardClickListener(OnRewardClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for slot clicks. getRewardTotal receives the config id of the clicked list entry,
     * and drawGold fires for the fixed fourth slot.
     */
    public interface OnRewardClickListener {

        void getRewardTotal(long signRewardConfigId);

        void drawGold();
    }
}
