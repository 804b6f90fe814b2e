/*
 * Connects RoomSAdminManagerActivity to its layout: the constructor finds each view by id under
 * source, stores it in the activity's fields, and routes clicks from four of them to
 * onViewClicked, which tells them apart by id. unbind reverses this, clearing the fields and
 * removing the listeners, and may be called only once.
 */
package com.pelridor.erban.sadmin;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.TutuSwitchView;

public class RoomSAdminManagerActivity_ViewBinding implements Unbinder {
  private RoomSAdminManagerActivity target;

  /**
   * Each clickable view is also kept here so unbind can detach its listener after the activity's
   * fields are nulled.
   */
  private View viewClickHideRoomSource;

  private View viewCloseRoomSource;

  private View viewRemoveRoomLimitSource;

  private View viewBlackListSource;

  public RoomSAdminManagerActivity_ViewBinding(final RoomSAdminManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // The hide label and switch get no listener; hide toggling is driven only by clicks on
    // view_click_hide_room.
    target.stvOpHideRoom = Utils.findRequiredViewAsType(source, R.id.stv_op_hide_room, "field 'stvOpHideRoom'", SuperTextView.class);
    target.switchHideRoom = Utils.findRequiredViewAsType(source, R.id.switch_hide_room, "field 'switchHideRoom'", TutuSwitchView.class);
    // findRequiredView throws when the id is absent, so the layout must contain every one of these
    // ids; the message string only names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.stv_op_black_list, "field 'stvOpBlackList' and method 'onViewClicked'");
    target.stvOpBlackList = Utils.castView(view, R.id.stv_op_black_list, "field 'stvOpBlackList'", SuperTextView.class);
    viewBlackListSource = view;
    // The debouncing listener drops a click that follows another too closely before passing it to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_op_remove_room_limit, "field 'stvOpRemoveRoomLimit' and method 'onViewClicked'");
    target.stvOpRemoveRoomLimit = Utils.castView(view, R.id.stv_op_remove_room_limit, "field 'stvOpRemoveRoomLimit'", SuperTextView.class);
    viewRemoveRoomLimitSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stv_op_close_room, "field 'stvOpCloseRoom' and method 'onViewClicked'");
    target.stvOpCloseRoom = Utils.castView(view, R.id.stv_op_close_room, "field 'stvOpCloseRoom'", SuperTextView.class);
    viewCloseRoomSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_click_hide_room, "field 'viewClickHideRoom' and method 'onViewClicked'");
    // Stored as a plain View, so no cast is needed.
    target.viewClickHideRoom = view;
    viewClickHideRoomSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomSAdminManagerActivity target = this.target;
    // A second unbind fails fast instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stvOpHideRoom = null;
    target.switchHideRoom = null;
    target.stvOpBlackList = null;
    target.stvOpRemoveRoomLimit = null;
    target.stvOpCloseRoom = null;
    target.viewClickHideRoom = null;

    // Listeners are removed so the views no longer reference the activity through them.
    viewBlackListSource.setOnClickListener(null);
    viewBlackListSource = null;
    viewRemoveRoomLimitSource.setOnClickListener(null);
    viewRemoveRoomLimitSource = null;
    viewCloseRoomSource.setOnClickListener(null);
    viewCloseRoomSource = null;
    viewClickHideRoomSource.setOnClickListener(null);
    viewClickHideRoomSource = null;
  }
}
