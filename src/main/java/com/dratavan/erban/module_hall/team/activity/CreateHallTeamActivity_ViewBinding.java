/*
 * Finds each view of CreateHallTeamActivity's layout by id, casts it and stores it in the
 * activity's fields, then attaches debounced click listeners to the create button, upload area and
 * member selector, all calling onViewClicked. Construction must happen before the activity touches
 * those fields, and unbind reverses every assignment and listener.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class CreateHallTeamActivity_ViewBinding implements Unbinder {
  private CreateHallTeamActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View createTeamView;

  private View uploadView;

  private View selectMemberView;

  public CreateHallTeamActivity_ViewBinding(final CreateHallTeamActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field when the id is missing from the layout.
    target.etTeamName = Utils.findRequiredViewAsType(source, R.id.et_team_name, "field 'etTeamName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.stv_create_team, "field 'stvCreateTeam' and method 'onViewClicked'");
    target.stvCreateTeam = Utils.castView(view, R.id.stv_create_team, "field 'stvCreateTeam'", SuperTextView.class);
    createTeamView = view;
    // The debouncing listener drops a second tap arriving right after the first, so one rapid
    // double tap does not create twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivTeamIcon = Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", CircleImageView.class);
    target.rbPublicGroup = Utils.findRequiredViewAsType(source, R.id.rb_public_group, "field 'rbPublicGroup'", RadioButton.class);
    target.rbPrivateGroup = Utils.findRequiredViewAsType(source, R.id.rb_private_group, "field 'rbPrivateGroup'", RadioButton.class);
    target.rvSelectMembers = Utils.findRequiredViewAsType(source, R.id.rv_select_members, "field 'rvSelectMembers'", RecyclerView.class);
    target.tvLimitInfo = Utils.findRequiredViewAsType(source, R.id.tv_limit_info, "field 'tvLimitInfo'", TextView.class);
    // The upload area has no field in the activity, only a click handler.
    view = Utils.findRequiredView(source, R.id.view_upload, "method 'onViewClicked'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_member, "method 'onViewClicked'");
    selectMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CreateHallTeamActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTeamName = null;
    target.stvCreateTeam = null;
    target.ivTeamIcon = null;
    target.rbPublicGroup = null;
    target.rbPrivateGroup = null;
    target.rvSelectMembers = null;
    target.tvLimitInfo = null;

    // Detaching listeners stops these views from keeping a reference to the activity through the
    // anonymous listeners.
    createTeamView.setOnClickListener(null);
    createTeamView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    selectMemberView.setOnClickListener(null);
    selectMemberView = null;
  }
}
