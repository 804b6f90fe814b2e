/*
 * Connects SignInDialog's view fields and clicks to the inflated layout, and undoes that on
 * unbind. The constructor looks up each required view by id from the given root, casts it to the
 * field's type and writes it into the dialog's package-private fields. The two clickable views
 * also get debouncing click listeners that forward to onViewClicked. unbind clears every field,
 * detaches both listeners and may run only once.
 */
package com.dratavan.erban.radish.signin.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

/**
 * SignInDialog_ViewBinding
 */
public class SignInDialog_ViewBinding implements Unbinder {
  private SignInDialog target;

  /**
   * Kept only so that unbind can remove their click listeners after the dialog's fields are
   * cleared.
   */
  private View taskCenterView;
  private View signInOpView;

  public SignInDialog_ViewBinding(SignInDialog target, View view) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, using the description string
    // in the message. castView then checks that the view has the expected type.
    View taskCenterClickView = Utils.findRequiredView(view, R.id.tv_task_center, "field 'tvTaskCenter' and method 'onViewClicked'");
    target.tvTaskCenter = Utils.castView(taskCenterClickView, R.id.tv_task_center, "field 'tvTaskCenter'", TextView.class);
    taskCenterView = taskCenterClickView;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the first one, so a rapid double tap produces one click rather than two sign-in requests.
    taskCenterClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ryImg = Utils.findRequiredViewAsType(view, R.id.ry_img, "field 'ryImg'", RecyclerView.class);
    target.tvDayFive = Utils.findRequiredViewAsType(view, R.id.tv_day_five, "field 'tvDayFive'", TextView.class);
    target.tvTipsFive = Utils.findRequiredViewAsType(view, R.id.tv_tips_five, "field 'tvTipsFive'", TextView.class);
    target.imgSelectFive = Utils.findRequiredViewAsType(view, R.id.img_select_five, "field 'imgSelectFive'", ImageView.class);
    target.rlItemFive = Utils.findRequiredViewAsType(view, R.id.rl_item_five, "field 'rlItemFive'", RelativeLayout.class);
    target.tvDaySix = Utils.findRequiredViewAsType(view, R.id.tv_day_six, "field 'tvDaySix'", TextView.class);
    target.tvTipsSix = Utils.findRequiredViewAsType(view, R.id.tv_tips_six, "field 'tvTipsSix'", TextView.class);
    target.tvTipsReward = Utils.findRequiredViewAsType(view, R.id.tv_tips_reward, "field 'tvTipsReward'", TextView.class);
    target.imgSelectSix = Utils.findRequiredViewAsType(view, R.id.img_select_six, "field 'imgSelectSix'", ImageView.class);
    target.rlItemSix = Utils.findRequiredViewAsType(view, R.id.rl_item_six, "field 'rlItemSix'", RelativeLayout.class);
    target.tvDaySeven = Utils.findRequiredViewAsType(view, R.id.tv_day_seven, "field 'tvDaySeven'", TextView.class);
    target.tvTipsSeven = Utils.findRequiredViewAsType(view, R.id.tv_tips_seven, "field 'tvTipsSeven'", TextView.class);
    target.imgSelectSeven = Utils.findRequiredViewAsType(view, R.id.img_select_seven, "field 'imgSelectSeven'", ImageView.class);
    target.rlItemSeven = Utils.findRequiredViewAsType(view, R.id.rl_item_seven, "field 'rlItemSeven'", RelativeLayout.class);
    target.llSignItem = Utils.findRequiredViewAsType(view, R.id.ll_sign_item, "field 'llSignItem'", LinearLayout.class);
    View signInOpClickView = Utils.findRequiredView(view, R.id.tv_sign_in_op, "field 'tvSignInOp' and method 'onViewClicked'");
    target.tvSignInOp = Utils.castView(signInOpClickView, R.id.tv_sign_in_op, "field 'tvSignInOp'", TextView.class);
    signInOpView = signInOpClickView;
    signInOpClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignInDialog target = this.target;
    // A second unbind finds no target and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskCenter = null;
    target.ryImg = null;
    target.tvDayFive = null;
    target.tvTipsFive = null;
    target.imgSelectFive = null;
    target.rlItemFive = null;
    target.tvDaySix = null;
    target.tvTipsSix = null;
    target.tvTipsReward = null;
    target.imgSelectSix = null;
    target.rlItemSix = null;
    target.tvDaySeven = null;
    target.tvTipsSeven = null;
    target.imgSelectSeven = null;
    target.rlItemSeven = null;
    target.llSignItem = null;
    target.tvSignInOp = null;

    // The anonymous listeners capture the dialog, and clearing them here removes that reference
    // from the views.
    taskCenterView.setOnClickListener(null);
    taskCenterView = null;
    signInOpView.setOnClickListener(null);
    signInOpView = null;
  }
}
