/*
 * Implements ButterKnife's Unbinder for PairingFragment. The constructor looks up each required
 * view in source by id and writes it into the fragment's package-private fields, and unbind nulls
 * them again. mTextViewReload is not bound here; the fragment fills it itself.
 */
package com.dratavan.erban.pairing.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.audio.widget.VoiceCardRecyclerView;
import com.dratavan.erban.base.TitleBar;

public class PairingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind clears it.
   */
  private PairingFragment mTarget;

  public PairingFragment_ViewBinding(PairingFragment mTarget, View source) {
    this.mTarget = mTarget;
    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type, and
    // the quoted field name goes into the message.
    mTarget.recyclerViewCard = Utils.findRequiredViewAsType(source, R.id.recycler_view_card, "field 'recyclerViewCard'", VoiceCardRecyclerView.class);
    mTarget.mRelativeLayoutContainer = Utils.findRequiredViewAsType(source, R.id.layout_container, "field 'mRelativeLayoutContainer'", RelativeLayout.class);
    mTarget.mImageViewNotFeel = Utils.findRequiredViewAsType(source, R.id.iv_not_feel, "field 'mImageViewNotFeel'", ImageView.class);
    mTarget.mImageViewBeckoning = Utils.findRequiredViewAsType(source, R.id.iv_beckoning, "field 'mImageViewBeckoning'", ImageView.class);
    mTarget.mImageViewPairingEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mImageViewPairingEdit'", ImageView.class);
    mTarget.mImageViewFiltrate = Utils.findRequiredViewAsType(source, R.id.iv_filtrate, "field 'mImageViewFiltrate'", ImageView.class);
    mTarget.mImageViewStatus = Utils.findRequiredViewAsType(source, R.id.iv_play_or_pause, "field 'mImageViewStatus'", ImageView.class);
    mTarget.mViewBackground = Utils.findRequiredViewAsType(source, R.id.view_background, "field 'mViewBackground'", ImageView.class);
    // Bound as a plain View, so no type check applies to the loading layout.
    mTarget.mRelativeLoading = Utils.findRequiredView(source, R.id.layout_loading, "field 'mRelativeLoading'");
    mTarget.mImageViewCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mImageViewCover'", ImageView.class);
    mTarget.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    mTarget.mViewStub = Utils.findRequiredViewAsType(source, R.id.vs_pairing_fail, "field 'mViewStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    PairingFragment mTarget = this.mTarget;
    // A second unbind call fails here.
    if (mTarget == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any repeat call hits the check above.
    this.mTarget = null;

    mTarget.recyclerViewCard = null;
    mTarget.mRelativeLayoutContainer = null;
    mTarget.mImageViewNotFeel = null;
    mTarget.mImageViewBeckoning = null;
    mTarget.mImageViewPairingEdit = null;
    mTarget.mImageViewFiltrate = null;
    mTarget.mImageViewStatus = null;
    mTarget.mViewBackground = null;
    mTarget.mRelativeLoading = null;
    mTarget.mImageViewCover = null;
    mTarget.mTitleBar = null;
    mTarget.mViewStub = null;
  }
}
