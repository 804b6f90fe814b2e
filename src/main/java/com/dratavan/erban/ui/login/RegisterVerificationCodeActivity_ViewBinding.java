/*
 * Binds a RegisterVerificationCodeActivity to its layout. Five views are looked up by id and
 * stored in the activity's fields, and three of them also get a debouncing click listener that
 * calls the activity's onClick. unbind removes those three listeners and nulls every field, and it
 * can run only once.
 */
package com.dratavan.erban.ui.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.utils.SeparatedEditText;

public class RegisterVerificationCodeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private RegisterVerificationCodeActivity target;

  private View imageBackView;

  private View tvCodeTipsView;

  private View tvConsultView;

  public RegisterVerificationCodeActivity_ViewBinding(final RegisterVerificationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent, and castView throws when the view has
    // another type, so the layout and the fields must stay in step.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The custom SeparatedEditText is bound without a click listener; the activity sets up its
    // input callbacks itself.
    target.codeInputView = Utils.findRequiredViewAsType(source, R.id.code_input_view, "field 'codeInputView'", SeparatedEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_code_tips, "field 'tvCodeTips' and method 'onClick'");
    target.tvCodeTips = Utils.castView(view, R.id.tv_code_tips, "field 'tvCodeTips'", TextView.class);
    tvCodeTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consult, "field 'tvConsult' and method 'onClick'");
    target.tvConsult = Utils.castView(view, R.id.tv_consult, "field 'tvConsult'", TextView.class);
    tvConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    RegisterVerificationCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.codeInputView = null;
    target.tvCodeTips = null;
    target.tvConsult = null;
    target.tvDesc = null;

    // Only the three views that got listeners are kept, and here each one is detached and then
    // released.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    tvCodeTipsView.setOnClickListener(null);
    tvCodeTipsView = null;
    tvConsultView.setOnClickListener(null);
    tvConsultView = null;
  }
}
