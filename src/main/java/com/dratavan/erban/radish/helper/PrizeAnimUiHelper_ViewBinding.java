/*
 * Connects a PrizeAnimUiHelper to its layout. The constructor looks up eight views in source by id
 * and stores each one, checked against its expected type, in the helper's package-private fields.
 * unbind clears those fields and drops the helper reference. This is the binding that
 * ButterKnife.bind(this, rootView) in the helper's init uses.
 */
package com.dratavan.erban.radish.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class PrizeAnimUiHelper_ViewBinding implements Unbinder {
  private PrizeAnimUiHelper target;

  public PrizeAnimUiHelper_ViewBinding(PrizeAnimUiHelper target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws rather than leaving a
    // field null.
    target.ivRewardBg = Utils.findRequiredViewAsType(source, R.id.iv_reward_bg, "field 'ivRewardBg'", ImageView.class);
    target.ivRewardContent = Utils.findRequiredViewAsType(source, R.id.iv_reward_content, "field 'ivRewardContent'", ImageView.class);
    target.tvDetailPrizeName = Utils.findRequiredViewAsType(source, R.id.tv_detail_prize_name, "field 'tvDetailPrizeName'", TextView.class);
    target.tvLabelNum = Utils.findRequiredViewAsType(source, R.id.tv_label_number, "field 'tvLabelNum'", TextView.class);
    target.tvDetailPrizeNumber = Utils.findRequiredViewAsType(source, R.id.tv_detail_prize_number, "field 'tvDetailPrizeNumber'", TextView.class);
    target.llPrizeAndNum = Utils.findRequiredViewAsType(source, R.id.ll_prize_and_num, "field 'llPrizeAndNum'", LinearLayout.class);
    target.tvDetailTips = Utils.findRequiredViewAsType(source, R.id.tv_detail_tips, "field 'tvDetailTips'", TextView.class);
    target.tvDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_detail_share, "field 'tvDetailShare'", TextView.class);
  }

  @Override
  public void unbind() {
    PrizeAnimUiHelper target = this.target;
    // A second unbind throws, because the first one clears the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRewardBg = null;
    target.ivRewardContent = null;
    target.tvDetailPrizeName = null;
    target.tvLabelNum = null;
    target.tvDetailPrizeNumber = null;
    target.llPrizeAndNum = null;
    target.tvDetailTips = null;
    target.tvDetailShare = null;
  }
}
