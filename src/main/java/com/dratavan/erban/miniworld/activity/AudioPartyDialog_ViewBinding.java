/*
 * Connects AudioPartyDialog's view fields and two click handlers to views found by id in the given
 * root, and unbind takes them away again. Each lookup goes through ButterKnife's required-view
 * utilities, which fail with an error naming the field or method when a view is missing. Clicks
 * are wrapped in DebouncingOnClickListener, which drops rapid repeat clicks before calling the
 * dialog's package-visible methods.
 */
package com.dratavan.erban.miniworld.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class AudioPartyDialog_ViewBinding implements Unbinder {
  private AudioPartyDialog target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View bottomButtonView;

  private View dialogRootView;

  public AudioPartyDialog_ViewBinding(final AudioPartyDialog target, View source) {
    this.target = target;

    View view;
    target.mBtnAudioParty = Utils.findRequiredViewAsType(source, R.id.tv_btn_audio_party, "field 'mBtnAudioParty'", TextView.class);
    target.mRvAudioParty = Utils.findRequiredViewAsType(source, R.id.rv_audio_party, "field 'mRvAudioParty'", RecyclerView.class);
    target.mSRLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSRLayout'", SwipeRefreshLayout.class);
    target.ivAudioPartyArrow = Utils.findRequiredViewAsType(source, R.id.iv_audio_party_arrow, "field 'ivAudioPartyArrow'", ImageView.class);
    // The bottom bar runs clickButton; the root frame further down runs dialogRootViewClick.
    view = Utils.findRequiredView(source, R.id.ll_audio_party_bottom, "method 'clickButton'");
    bottomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_dialog_audio_party, "method 'dialogRootViewClick'");
    dialogRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dialogRootViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    AudioPartyDialog target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears target first, then nulls the dialog's fields and removes both click listeners.
    this.target = null;

    target.mBtnAudioParty = null;
    target.mRvAudioParty = null;
    target.mSRLayout = null;
    target.ivAudioPartyArrow = null;

    bottomButtonView.setOnClickListener(null);
    bottomButtonView = null;
    dialogRootView.setOnClickListener(null);
    dialogRootView = null;
  }
}
