/*
 * Connects AddLocalMusicListActivity's view fields to the views under a given root by id, and
 * clears them again. The constructor fills each field with its required view, cast to the field's
 * type where a class is given. unbind nulls the same fields and can succeed only once per binding.
 */
package com.dratavan.tutu.music.activity;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class AddLocalMusicListActivity_ViewBinding implements Unbinder {
  private AddLocalMusicListActivity target;

  public AddLocalMusicListActivity_ViewBinding(AddLocalMusicListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, and the error
    // message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.ivOptionRight = Utils.findRequiredViewAsType(source, R.id.iv_option_right, "field 'ivOptionRight'", ImageView.class);
    target.shareOption = Utils.findRequiredViewAsType(source, R.id.tv_share_music_option, "field 'shareOption'", TextView.class);
    target.emptyBg = Utils.findRequiredView(source, R.id.empty_bg, "field 'emptyBg'");
    target.animationView = Utils.findRequiredView(source, R.id.animation_view, "field 'animationView'");
    target.pic = Utils.findRequiredViewAsType(source, R.id.iv_animation, "field 'pic'", ImageView.class);
    target.actionBtn = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'actionBtn'", Button.class);
    target.selectAllBtn = Utils.findRequiredViewAsType(source, R.id.cb_select_all, "field 'selectAllBtn'", AppCompatCheckBox.class);
    target.musicBoxLayout = Utils.findRequiredView(source, R.id.music_box_layout, "field 'musicBoxLayout'");
  }

  @Override
  public void unbind() {
    AddLocalMusicListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views after unbinding.
    target.recyclerView = null;
    target.backBtn = null;
    target.ivOptionRight = null;
    target.shareOption = null;
    target.emptyBg = null;
    target.animationView = null;
    target.pic = null;
    target.actionBtn = null;
    target.selectAllBtn = null;
    target.musicBoxLayout = null;
  }
}
