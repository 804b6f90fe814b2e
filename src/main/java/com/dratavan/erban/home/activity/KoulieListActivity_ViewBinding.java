/*
 * Binds the five view fields of KoulieListActivity to the views with matching ids under the source
 * view, and clears them again on unbind. Each lookup is required, so a missing id or a view of the
 * wrong type fails at bind time and names the field it was meant for.
 */
package com.dratavan.erban.home.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;

public class KoulieListActivity_ViewBinding implements Unbinder {
  private KoulieListActivity target;

  public KoulieListActivity_ViewBinding(KoulieListActivity target, View source) {
    this.target = target;

    target.srlRefreshContainer = Utils.findRequiredViewAsType(source, R.id.srl_refresh_container, "field 'srlRefreshContainer'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.mLayoutGender = Utils.findRequiredViewAsType(source, R.id.layout_gender, "field 'mLayoutGender'", LinearLayout.class);
    target.mImageViewGender = Utils.findRequiredViewAsType(source, R.id.iv_koulie_gender, "field 'mImageViewGender'", ImageView.class);
    target.mTextViewGender = Utils.findRequiredViewAsType(source, R.id.tv_koulie_gender, "field 'mTextViewGender'", TextView.class);
  }

  @Override
  public void unbind() {
    KoulieListActivity target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefreshContainer = null;
    target.rvList = null;
    target.mLayoutGender = null;
    target.mImageViewGender = null;
    target.mTextViewGender = null;
  }
}
