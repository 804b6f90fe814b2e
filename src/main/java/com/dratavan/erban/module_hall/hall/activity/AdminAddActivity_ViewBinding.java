/*
 * Binds the views of AdminAddActivity. The constructor looks up the swipe layout, the list and the
 * count label in the inflated layout and assigns them to the activity's package-visible fields,
 * and unbind sets them back to null.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class AdminAddActivity_ViewBinding implements Unbinder {
  private AdminAddActivity target;

  public AdminAddActivity_ViewBinding(AdminAddActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing or points to
    // another view type.
    target.srlGroup = Utils.findRequiredViewAsType(source, R.id.srl_group, "field 'srlGroup'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminAddActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlGroup = null;
    target.recyclerView = null;
    target.tvCount = null;
  }
}
