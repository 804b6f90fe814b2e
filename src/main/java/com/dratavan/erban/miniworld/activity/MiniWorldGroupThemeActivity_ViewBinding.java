/*
 * Binds the topic-edit activity's views by id and wires the save and random buttons to its save()
 * and random() methods through debounced click listeners; unbind reverses this once and throws if
 * called again.
 */
package com.dratavan.erban.miniworld.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MiniWorldGroupThemeActivity_ViewBinding implements Unbinder {
  private MiniWorldGroupThemeActivity target;
  private View saveView;
  private View randomView;

  public MiniWorldGroupThemeActivity_ViewBinding(final MiniWorldGroupThemeActivity target, View source) {
    this.target = target;

    View view;
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_theme_input, "field 'etInput'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_theme_count, "field 'tvCount'", TextView.class);
    // The save view is looked up once and used both as the tvThemeSave field and as the save click
    // target; saveView keeps it so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_theme_save, "field 'tvThemeSave' and method 'save'");
    target.tvThemeSave = Utils.castView(view, R.id.tv_theme_save, "field 'tvThemeSave'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.save();
      }
    });
    // The random button gets no field on the target, only a click handler, so randomView is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.tv_theme_random, "method 'random'");
    randomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.random();
      }
    });
  }

  @Override
  public void unbind() {
    MiniWorldGroupThemeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the exception above.
    this.target = null;

    target.etInput = null;
    target.tvCount = null;
    target.tvThemeSave = null;

    saveView.setOnClickListener(null);
    saveView = null;
    randomView.setOnClickListener(null);
    randomView = null;
  }
}
