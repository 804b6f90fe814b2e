/*
 * Holds a team screen's views as public final fields: a save button, a team name field, six member
 * images, a team icon and a second icon view, four row layouts, a switch, a title bar and a
 * member-selection label. A bindable click listener is kept for subclasses, which apply it through
 * setClickListener.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public abstract class TeamInfoBinding extends ViewDataBinding {
  public final Button btnSave;

  public final EditText etTeamName;

  /**
   * ivMember1 to ivMember6 are separate fields, so code that fills them by index must map each
   * index to its field itself.
   */
  public final CircleImageView ivMember1;

  public final CircleImageView ivMember2;

  public final CircleImageView ivMember3;

  public final CircleImageView ivMember4;

  public final CircleImageView ivMember5;

  public final CircleImageView ivMember6;

  public final RoundedImageView ivTeamIcon;

  public final ImageView ivTeamIconMore;

  public final RelativeLayout rlItem1;

  public final RelativeLayout rlItem2;

  public final RelativeLayout rlItem3;

  public final RelativeLayout rlItem4;

  public final IOSSwitchView switchView;

  public final TitleBar titleBar;

  public final TextView tvSelectMember;

  /**
   * Held for the subclass's binding pass to read.
   */
  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * Each argument is assigned to the field of the same name, so a subclass must pass the views in
   * exactly this parameter order.
   */
  protected TeamInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnSave, EditText etTeamName, CircleImageView ivMember1,
      CircleImageView ivMember2, CircleImageView ivMember3, CircleImageView ivMember4,
      CircleImageView ivMember5, CircleImageView ivMember6, RoundedImageView ivTeamIcon,
      ImageView ivTeamIconMore, RelativeLayout rlItem1, RelativeLayout rlItem2,
      RelativeLayout rlItem3, RelativeLayout rlItem4, IOSSwitchView switchView, TitleBar titleBar,
      TextView tvSelectMember) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.etTeamName = etTeamName;
    this.ivMember1 = ivMember1;
    this.ivMember2 = ivMember2;
    this.ivMember3 = ivMember3;
    this.ivMember4 = ivMember4;
    this.ivMember5 = ivMember5;
    this.ivMember6 = ivMember6;
    this.ivTeamIcon = ivTeamIcon;
    this.ivTeamIconMore = ivTeamIconMore;
    this.rlItem1 = rlItem1;
    this.rlItem2 = rlItem2;
    this.rlItem3 = rlItem3;
    this.rlItem4 = rlItem4;
    this.switchView = switchView;
    this.titleBar = titleBar;
    this.tvSelectMember = tvSelectMember;
  }

  /**
   * Abstract, so the subclass picks which views get the listener.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
