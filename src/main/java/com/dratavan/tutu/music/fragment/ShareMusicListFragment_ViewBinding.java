/*
 * Binds the fragment's seven annotated view fields to views found by id in the inflated layout,
 * and clears them on unbind. The constructor fills the fields, and unbind nulls each one.
 */
package com.dratavan.tutu.music.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;

public class ShareMusicListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means unbind has already run.
   */
  private ShareMusicListFragment target;

  @UiThread
  public ShareMusicListFragment_ViewBinding(ShareMusicListFragment target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type, and the quoted field name is used
    // in the failure message.
    target.searchInput = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'searchInput'", EditText.class);
    target.clearView = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'clearView'", ImageView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'searchBtn'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srf_share_music, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_share_music, "field 'recyclerView'", RecyclerView.class);
    target.tipsEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_tips_empty, "field 'tipsEmptyView'", TextView.class);
    target.tipsErrorView = Utils.findRequiredViewAsType(source, R.id.tv_tips_error, "field 'tipsErrorView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareMusicListFragment target = this.target;
    // A second unbind call is refused instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping references to the destroyed views.
    target.searchInput = null;
    target.clearView = null;
    target.searchBtn = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tipsEmptyView = null;
    target.tipsErrorView = null;
  }
}
