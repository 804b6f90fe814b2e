/*
 * Binds MyVoiceActivity's recyclerView to the recycler_view view, failing if it is missing or of
 * the wrong type, and nulls the field again on unbind.
 */
package com.dratavan.erban.audio;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MyVoiceActivity_ViewBinding implements Unbinder {
  private MyVoiceActivity target;

  public MyVoiceActivity_ViewBinding(MyVoiceActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyVoiceActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
