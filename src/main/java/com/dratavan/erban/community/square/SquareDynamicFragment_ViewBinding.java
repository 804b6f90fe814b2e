/*
 * Fills the fragment's recyclerView and refreshLayout fields from the inflated view by id, and
 * clears them on unbind. If either view is missing or has the wrong type, ButterKnife throws an
 * exception that names the field.
 */
package com.dratavan.erban.community.square;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class SquareDynamicFragment_ViewBinding implements Unbinder {
  private SquareDynamicFragment target;

  public SquareDynamicFragment_ViewBinding(SquareDynamicFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SquareDynamicFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of failing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
