/*
 * Connects DynamicNickDetailWidget's view fields to the views of its inflated layout: the
 * constructor looks each one up by id and casts it, and unbind releases them. The widget's setters
 * read these fields, so they only work between the construction of this binding and unbind.
 */
package com.dratavan.erban.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class DynamicNickDetailWidget_ViewBinding implements Unbinder {
  private DynamicNickDetailWidget target;

  public DynamicNickDetailWidget_ViewBinding(DynamicNickDetailWidget target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view has another type, and the
    // message names the field.
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivUserOfficial = Utils.findRequiredViewAsType(source, R.id.iv_user_official, "field 'ivUserOfficial'", ImageView.class);
    target.ivUserNew = Utils.findRequiredViewAsType(source, R.id.iv_user_new, "field 'ivUserNew'", ImageView.class);
    target.ivUserNobleLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_noble_level, "field 'ivUserNobleLevel'", ImageView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);

    target.llGenderAge = Utils.findRequiredViewAsType(source, R.id.ll_gender_age, "field 'llGenderAge'", LinearLayout.class);
      target.ivLandLordFlag = Utils.findRequiredViewAsType(source, R.id.iv_user_landLordFlag, "field 'ivLandLordFlag'", ImageView.class);
  }

  @Override
  public void unbind() {
    DynamicNickDetailWidget target = this.target;
    // A second unbind fails here, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNick = null;
    target.ivUserOfficial = null;
    target.ivUserNew = null;
    target.ivUserNobleLevel = null;
    target.ivGender = null;
    target.tvAge = null;
    target.llGenderAge = null;
    target.ivLandLordFlag=null;
  }
}
