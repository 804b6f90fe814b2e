/*
 * Attaches MemberSearchActivity's list and search field to their layout ids and sends
 * search-button clicks to onViewClicked. unbind undoes this once and throws on a second call.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MemberSearchActivity_ViewBinding implements Unbinder {
  private MemberSearchActivity target;

  private View searchView;

  public MemberSearchActivity_ViewBinding(final MemberSearchActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // Only the search button gets a click listener. Keeping the view lets unbind remove the
    // listener later.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MemberSearchActivity target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind fails at this check
    // instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.etSearch = null;

    // Removing the listener drops the button's reference back to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
