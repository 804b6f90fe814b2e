/*
 * Finds the dialog's RecyclerView and music player view by id in the given source view and assigns
 * them to the dialog's package-visible fields, failing at once if either view is missing or of the
 * wrong type. unbind sets both fields back to null and throws IllegalStateException if it is
 * called a second time.
 */
package com.dratavan.erban.avroom.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.tutu.music.widget.MusicPlayerView;

public class RoomOperationDialog_ViewBinding implements Unbinder {
  private RoomOperationDialog target;

  public RoomOperationDialog_ViewBinding(RoomOperationDialog target, View source) {
    this.target = target;

    target.rvOPtList = Utils.findRequiredViewAsType(source, R.id.rv_opt_list, "field 'rvOPtList'", RecyclerView.class);
    target.musicPlayerView = Utils.findRequiredViewAsType(source, R.id.music_player_view, "field 'musicPlayerView'", MusicPlayerView.class);
  }

  @Override
  public void unbind() {
    RoomOperationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOPtList = null;
    target.musicPlayerView = null;
  }
}
