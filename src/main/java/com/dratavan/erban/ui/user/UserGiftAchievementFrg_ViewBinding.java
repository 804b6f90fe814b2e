/*
 * Wires the fragment's recyclerView field from its layout and clears it on unbind, and a second
 * unbind throws IllegalStateException.
 */
package com.dratavan.erban.ui.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.ReCycleViewMain;

public class UserGiftAchievementFrg_ViewBinding implements Unbinder {
  private UserGiftAchievementFrg target;

  public UserGiftAchievementFrg_ViewBinding(UserGiftAchievementFrg target, View source) {
    this.target = target;

    // Throws if no view with that id exists or if it is not a ReCycleViewMain.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", ReCycleViewMain.class);
  }

  @Override
  public void unbind() {
    UserGiftAchievementFrg target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
