/*
 * Binds the swipe layout and the list of AdminListActivity from the inflated view into its fields,
 * and clears them on unbind. Unlike the add screen's binding, it has no count label.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class AdminListActivity_ViewBinding implements Unbinder {
  private AdminListActivity target;

  public AdminListActivity_ViewBinding(AdminListActivity target, View source) {
    this.target = target;

    target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdminListActivity target = this.target;
    // Throws on a second unbind, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlGroup = null;
    target.recyclerView = null;
  }
}
