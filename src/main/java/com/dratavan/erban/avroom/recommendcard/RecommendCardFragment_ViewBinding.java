/*
 * Links RecommendCardFragment's refreshRecyclerView field to the view with id
 * refresh_recycler_view, and nulls it on unbind.
 */
package com.dratavan.erban.avroom.recommendcard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.list.RefreshRecyclerView;

public class RecommendCardFragment_ViewBinding implements Unbinder {
  private RecommendCardFragment target;

  public RecommendCardFragment_ViewBinding(RecommendCardFragment target, View source) {
    this.target = target;

    // Throws at bind time if refresh_recycler_view is missing or is not a RefreshRecyclerView.
    target.refreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'refreshRecyclerView'", RefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendCardFragment target = this.target;
    // Unbinding twice throws, and the target reference is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshRecyclerView = null;
  }
}
