/*
 * Finds the list header TextView and the RefreshRecyclerView in the inflated view by id and
 * assigns them to the activity, then clears both again on unbind.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.list.RefreshRecyclerView;

public class HTeamMemberListActivity_ViewBinding implements Unbinder {
  private HTeamMemberListActivity target;

  public HTeamMemberListActivity_ViewBinding(HTeamMemberListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the given field, if the id is missing or the view has
    // another type.
    target.tvListInfo = Utils.findRequiredViewAsType(source, R.id.tv_list_info, "field 'tvListInfo'", TextView.class);
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    HTeamMemberListActivity target = this.target;
    // Unbinding works once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvListInfo = null;
    target.refreshRecyclerView = null;
  }
}
