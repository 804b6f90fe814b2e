/*
 * Links GroupMemberListActivity to its layout: the constructor looks up the count label, refresh
 * layout and list by id and stores them in the activity's fields, and unbind clears them again.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class GroupMemberListActivity_ViewBinding implements Unbinder {
  private GroupMemberListActivity target;

  public GroupMemberListActivity_ViewBinding(GroupMemberListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or has a different view
    // type, so a layout change shows up as soon as the screen is bound.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GroupMemberListActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.srlGroup = null;
    target.recyclerView = null;
  }
}
