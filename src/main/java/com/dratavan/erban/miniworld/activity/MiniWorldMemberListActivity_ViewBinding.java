/*
 * Connects MiniWorldMemberListActivity's four view fields to views inside source, failing with the
 * quoted field name if an id is absent or of the wrong type; unbind reverses it.
 */
package com.dratavan.erban.miniworld.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MiniWorldMemberListActivity_ViewBinding implements Unbinder {
  private MiniWorldMemberListActivity target;

  public MiniWorldMemberListActivity_ViewBinding(MiniWorldMemberListActivity target, View source) {
    this.target = target;

    target.etvMemberSearch = Utils.findRequiredViewAsType(source, R.id.etv_member_search, "field 'etvMemberSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tvMemberSearch = Utils.findRequiredViewAsType(source, R.id.tv_member_search, "field 'tvMemberSearch'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniWorldMemberListActivity target = this.target;
    // A second unbind throws because target was cleared by the first; afterwards the activity's
    // four view fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etvMemberSearch = null;
    target.recyclerView = null;
    target.swipeRefresh = null;
    target.tvMemberSearch = null;
  }
}
