/*
 * Connects a RegisterActivity to its inflated views through ButterKnife's Utils. The constructor
 * looks up each required view by id and stores it in an activity field, and for nine of them it
 * adds a debouncing click listener that forwards to RegisterActivity.onClick. Views that get a
 * listener are also kept here, so unbind can later remove those listeners and null both the
 * activity fields and these references. The constructor runs once the layout exists, and unbind
 * may run only once after it.
 */
package com.dratavan.erban.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * This field and the view fields after it hold only views that got a click listener, so that
   * unbind can remove it.
   */
  private View btnGetCodeView;

  private View authLoginView;

  private View passwordLoginView;

  private View phoneView;

  private View clearTextView;

  private View loginTipView;

  private View qqLoginView;

  private View wxLoginView;

  private View labView;

  /**
   * source is the root view that is searched. Every lookup is required, so a layout that lacks any
   * of these ids makes ButterKnife throw instead of leaving a field null.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // tvTitle and tvDesc are bound without a click listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // view is reused for each clickable view: it is found untyped, then cast, so the same instance
    // fills the field and also receives the listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onClick'");
    // castView throws if the view with this id is not a Button, and the description string is part
    // of the error.
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
    btnGetCodeView = view;
    // The debouncing listener merges rapid repeated clicks. Every clickable view here sends its
    // clicks to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auth_login, "field 'tvAuthLogin' and method 'onClick'");
    target.tvAuthLogin = Utils.castView(view, R.id.tv_auth_login, "field 'tvAuthLogin'", TextView.class);
    authLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tvPasswordLogin' and method 'onClick'");
    target.tvPasswordLogin = Utils.castView(view, R.id.tv_password_login, "field 'tvPasswordLogin'", TextView.class);
    passwordLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rlGetCode = Utils.findRequiredViewAsType(source, R.id.rl_get_code, "field 'rlGetCode'", RelativeLayout.class);
    // etPhone is an EditText but still gets the onClick route, so taps on the input also reach the
    // activity's handler.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'onClick'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_text, "field 'ivClearText' and method 'onClick'");
    target.ivClearText = Utils.castView(view, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvLoginTip is bound without a listener; clicks are handled by llLoginTip.
    target.tvLoginTip = Utils.findRequiredViewAsType(source, R.id.tv_login_tip, "field 'tvLoginTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_login_tip, "field 'llLoginTip' and method 'onClick'");
    target.llLoginTip = Utils.castView(view, R.id.ll_login_tip, "field 'llLoginTip'", LinearLayout.class);
    loginTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qq_login, "field 'imgQqLogin' and method 'onClick'");
    target.imgQqLogin = Utils.castView(view, R.id.img_qq_login, "field 'imgQqLogin'", ImageView.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wx_login, "field 'imgWxLogin' and method 'onClick'");
    target.imgWxLogin = Utils.castView(view, R.id.img_wx_login, "field 'imgWxLogin'", ImageView.class);
    wxLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_lab, "field 'btnLab' and method 'onClick'");
    target.btnLab = Utils.castView(view, R.id.btn_lab, "field 'btnLab'", Button.class);
    labView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears target before the fields, so a second call fails at once with the IllegalStateException
   * and touches no views that were already released.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fourteen activity fields set in the constructor are nulled, so the activity no longer
    // refers to its views.
    target.tvTitle = null;
    target.tvDesc = null;
    target.btnGetCode = null;
    target.tvAuthLogin = null;
    target.tvPasswordLogin = null;
    target.rlGetCode = null;
    target.etPhone = null;
    target.ivClearText = null;
    target.tvLoginTip = null;
    target.llLoginTip = null;
    target.imgQqLogin = null;
    target.imgWxLogin = null;
    target.tvProtocol = null;
    target.btnLab = null;

    // Each kept view loses its listener and then its reference; these nine pairs match the nine
    // listeners added in the constructor.
    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    authLoginView.setOnClickListener(null);
    authLoginView = null;
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    loginTipView.setOnClickListener(null);
    loginTipView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    wxLoginView.setOnClickListener(null);
    wxLoginView = null;
    labView.setOnClickListener(null);
    labView = null;
  }
}
