/*
 * Binds CommunityNoticeAct's refresh layout and list to the views with ids swipe_refresh and
 * recycler_view, casting each to its type, and clears them again on unbind.
 */
package com.dratavan.erban.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;

public class CommunityNoticeAct_ViewBinding implements Unbinder {
  private CommunityNoticeAct target;

  public CommunityNoticeAct_ViewBinding(CommunityNoticeAct target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CommunityNoticeAct target = this.target;
    // The target is nulled on the first unbind, so a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
