/*
 * Binds MakeFriendActivity's refresh layout, room list and push-room text view to the views with
 * matching ids under the source view. Each lookup is required, so a missing or mistyped view fails
 * at bind time, and unbind clears all three fields once.
 */
package com.dratavan.erban.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;

public class MakeFriendActivity_ViewBinding implements Unbinder {
  private MakeFriendActivity target;

  public MakeFriendActivity_ViewBinding(MakeFriendActivity target, View source) {
    this.target = target;

    target.srlRefreshContainer = Utils.findRequiredViewAsType(source, R.id.srl_refresh_container, "field 'srlRefreshContainer'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mTextViewPush = Utils.findRequiredViewAsType(source, R.id.tv_push_room, "field 'mTextViewPush'", TextView.class);
  }

  @Override
  public void unbind() {
    MakeFriendActivity target = this.target;
    // Nulling the target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefreshContainer = null;
    target.rvList = null;
    target.mTextViewPush = null;
  }
}
