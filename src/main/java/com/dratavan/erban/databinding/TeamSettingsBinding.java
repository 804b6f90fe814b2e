/*
 * Gives callers typed access to every view of a team settings screen and declares two bindable
 * variables, the TeamInfo shown and one click listener, which the subclass applies. The views fall
 * into clickable RelativeLayout rows, ImageViews, TextViews, two IOSSwitchView toggles and five
 * divider Views. A second block of final fields names a subset of these again, and each alias
 * holds the same object as its counterpart. Fields are assigned only in the constructor, and
 * getTeamInfo returns whatever setTeamInfo last stored.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class TeamSettingsBinding extends android.databinding.ViewDataBinding {

    /**
     * Gets the shared click listener in the subclass, alongside the row layouts and both switches.
     */
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.ImageView moreIcon;
    @NonNull
    public final android.widget.ImageView ivSetTeamManagersMore;
    @NonNull
    public final android.widget.ImageView ivTeamGroupStatisticsMore;
    /**
     * The subclass feeds it TeamInfo's icon through ViewAdapter.setAvatarUrl.
     */
    @NonNull
    public final com.makeramen.roundedimageview.RoundedImageView avatarImage;
    @NonNull
    public final android.widget.ImageView teamIconMore;
    @NonNull
    public final android.widget.ImageView ivTeamMuteMemberMore;
    @NonNull
    public final android.widget.ImageView teamNameMore;
    @NonNull
    public final android.widget.LinearLayout llTeamManageContainer;
    @NonNull
    public final android.widget.TextView tvTeamManageLabel;
    /**
     * Rows rlTeamEntry through rlTeamName all receive the same click listener in the subclass;
     * rlTeamAuthentication and rlTeamOfficePosition are exposed but get no listener there.
     */
    @NonNull
    public final android.widget.RelativeLayout rlTeamEntry;
    @NonNull
    public final android.widget.RelativeLayout rlTeamAmount;
    @NonNull
    public final android.widget.RelativeLayout rlTeamPrompt;
    @NonNull
    public final android.widget.RelativeLayout rlSetTeamManagers;
    @NonNull
    public final android.widget.RelativeLayout rlTeamAuthentication;
    @NonNull
    public final android.widget.RelativeLayout rlTeamIcon;
    @NonNull
    public final android.widget.RelativeLayout rlTeamJoinAuth;
    @NonNull
    public final android.widget.RelativeLayout rlTeamMember;
    @NonNull
    public final android.widget.RelativeLayout rlTeamMuteMember;
    @NonNull
    public final android.widget.RelativeLayout rlTeamName;
    @NonNull
    public final android.widget.RelativeLayout rlTeamOfficePosition;
    /**
     * Its on state follows TeamInfo.isVerify in the subclass; verifySwitch aliases it.
     */
    @NonNull
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView teamJoinAuthSwitch;
    /**
     * Its on state follows TeamInfo.isPromt; promptSwitch aliases it.
     */
    @NonNull
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView teamPromptSwitch;
    @NonNull
    public final com.dratavan.erban.base.TitleBar titleBar;
    @NonNull
    public final android.widget.TextView tvSetTeamManagers;
    /**
     * Shows the on or off join-auth string picked from isVerify; joinAuthText aliases it.
     */
    @NonNull
    public final android.widget.TextView tvTeamJoinAuthState;
    @NonNull
    public final android.widget.TextView tvTeamGroupStatistics;
    @NonNull
    public final android.widget.TextView tvTeamIcon;
    @NonNull
    public final android.widget.TextView tvTeamJoinAuth;
    /**
     * Shows the formatted member count. The manager and muted-member counts go to private views in
     * the subclass, not to tvSetTeamManagers or tvTeamMuteMember.
     */
    @NonNull
    public final android.widget.TextView tvTeamMemberCount;
    @NonNull
    public final android.widget.TextView tvTeamMuteMember;
    /**
     * Not written by the subclass; the team name goes to a private TextView there.
     */
    @NonNull
    public final android.widget.TextView tvTeamName;
    /**
     * vDiv1 to vDiv5 are also exposed as adminDivider and divider2 to divider5.
     */
    @NonNull
    public final android.view.View vDiv1;
    @NonNull
    public final android.view.View vDiv2;
    @NonNull
    public final android.view.View vDiv3;
    @NonNull
    public final android.view.View vDiv4;
    @NonNull
    public final android.view.View vDiv5;
    // variables
    @Bindable
    @Nullable
    protected com.dratavan.xchat_android_core.team.bean.TeamInfo teamInfo;
    /**
     * A single listener serves all twelve clickable views, so a handler tells them apart by the
     * View it receives.
     */
    @Bindable
    @Nullable
    protected android.view.View.OnClickListener clickListener;
    /** The screen's names for the same views. */
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView promptSwitch;
    /**
     * verifySwitch is teamJoinAuthSwitch, and promptSwitch above it is teamPromptSwitch.
     */
    public final com.dratavan.xchat_android_library.widget.IOSSwitchView verifySwitch;
    public final android.widget.TextView joinAuthText;
    /**
     * memberLayout, teamNameLayout, joinAuthLayout, authenticationLayout and adminLayout are
     * rlTeamMember, rlTeamName, rlTeamJoinAuth, rlTeamAuthentication and rlSetTeamManagers.
     */
    public final android.widget.RelativeLayout memberLayout;
    public final android.widget.RelativeLayout teamNameLayout;
    public final android.widget.RelativeLayout joinAuthLayout;
    public final android.widget.RelativeLayout authenticationLayout;
    public final android.widget.RelativeLayout adminLayout;
    public final android.view.View adminDivider;
    public final android.view.View divider2;
    public final android.view.View divider3;
    public final android.view.View divider4;
    public final android.view.View divider5;


    /**
     * The subclass casts each argument from a fixed slot of its bindings array in this order;
     * reordering parameters here without changing that call stores views in the wrong fields.
     */
    protected TeamSettingsBinding(Object bindingComponent, android.view.View root_, int localFieldId
        , android.widget.Button actionButton
        , android.widget.ImageView moreIcon
        , android.widget.ImageView ivSetTeamManagersMore
        , android.widget.ImageView ivTeamGroupStatisticsMore
        , com.makeramen.roundedimageview.RoundedImageView avatarImage
        , android.widget.ImageView teamIconMore
        , android.widget.ImageView ivTeamMuteMemberMore
        , android.widget.ImageView teamNameMore
        , android.widget.LinearLayout llTeamManageContainer
        , android.widget.TextView tvTeamManageLabel
        , android.widget.RelativeLayout rlTeamEntry
        , android.widget.RelativeLayout rlTeamAmount
        , android.widget.RelativeLayout rlTeamPrompt
        , android.widget.RelativeLayout rlSetTeamManagers
        , android.widget.RelativeLayout rlTeamAuthentication
        , android.widget.RelativeLayout rlTeamIcon
        , android.widget.RelativeLayout rlTeamJoinAuth
        , android.widget.RelativeLayout rlTeamMember
        , android.widget.RelativeLayout rlTeamMuteMember
        , android.widget.RelativeLayout rlTeamName
        , android.widget.RelativeLayout rlTeamOfficePosition
        , com.dratavan.xchat_android_library.widget.IOSSwitchView teamJoinAuthSwitch
        , com.dratavan.xchat_android_library.widget.IOSSwitchView teamPromptSwitch
        , com.dratavan.erban.base.TitleBar titleBar
        , android.widget.TextView tvSetTeamManagers
        , android.widget.TextView tvTeamJoinAuthState
        , android.widget.TextView tvTeamGroupStatistics
        , android.widget.TextView tvTeamIcon
        , android.widget.TextView tvTeamJoinAuth
        , android.widget.TextView tvTeamMemberCount
        , android.widget.TextView tvTeamMuteMember
        , android.widget.TextView tvTeamName
        , android.view.View vDiv1
        , android.view.View vDiv2
        , android.view.View vDiv3
        , android.view.View vDiv4
        , android.view.View vDiv5
    ) {
        // A non-null bindingComponent that is not a DataBindingComponent fails the cast; null
        // passes through.
        super((DataBindingComponent) bindingComponent, root_, localFieldId);
        this.actionButton = actionButton;
        this.moreIcon = moreIcon;
        this.ivSetTeamManagersMore = ivSetTeamManagersMore;
        this.ivTeamGroupStatisticsMore = ivTeamGroupStatisticsMore;
        this.avatarImage = avatarImage;
        this.teamIconMore = teamIconMore;
        this.ivTeamMuteMemberMore = ivTeamMuteMemberMore;
        this.teamNameMore = teamNameMore;
        this.llTeamManageContainer = llTeamManageContainer;
        this.tvTeamManageLabel = tvTeamManageLabel;
        this.rlTeamEntry = rlTeamEntry;
        this.rlTeamAmount = rlTeamAmount;
        this.rlTeamPrompt = rlTeamPrompt;
        this.rlSetTeamManagers = rlSetTeamManagers;
        this.rlTeamAuthentication = rlTeamAuthentication;
        this.rlTeamIcon = rlTeamIcon;
        this.rlTeamJoinAuth = rlTeamJoinAuth;
        this.rlTeamMember = rlTeamMember;
        this.rlTeamMuteMember = rlTeamMuteMember;
        this.rlTeamName = rlTeamName;
        this.rlTeamOfficePosition = rlTeamOfficePosition;
        this.teamJoinAuthSwitch = teamJoinAuthSwitch;
        this.teamPromptSwitch = teamPromptSwitch;
        this.titleBar = titleBar;
        this.tvSetTeamManagers = tvSetTeamManagers;
        this.tvTeamJoinAuthState = tvTeamJoinAuthState;
        this.tvTeamGroupStatistics = tvTeamGroupStatistics;
        this.tvTeamIcon = tvTeamIcon;
        this.tvTeamJoinAuth = tvTeamJoinAuth;
        this.tvTeamMemberCount = tvTeamMemberCount;
        this.tvTeamMuteMember = tvTeamMuteMember;
        this.tvTeamName = tvTeamName;
        this.vDiv1 = vDiv1;
        this.vDiv2 = vDiv2;
        this.vDiv3 = vDiv3;
        this.vDiv4 = vDiv4;
        this.vDiv5 = vDiv5;
        // Aliases are set last from the same arguments, so each always holds the same instance as
        // its counterpart.
        this.promptSwitch = teamPromptSwitch;
        this.verifySwitch = teamJoinAuthSwitch;
        this.joinAuthText = tvTeamJoinAuthState;
        this.memberLayout = rlTeamMember;
        this.teamNameLayout = rlTeamName;
        this.joinAuthLayout = rlTeamJoinAuth;
        this.authenticationLayout = rlTeamAuthentication;
        this.adminLayout = rlSetTeamManagers;
        this.adminDivider = vDiv1;
        this.divider2 = vDiv2;
        this.divider3 = vDiv3;
        this.divider4 = vDiv4;
        this.divider5 = vDiv5;
    }
    /**
     * The subclass stores the value, marks its dirty bit and requests a rebind; null is accepted
     * and binds empty defaults.
     */
    public abstract void setTeamInfo(@Nullable com.dratavan.xchat_android_core.team.bean.TeamInfo teamInfo);
    @Nullable
    public com.dratavan.xchat_android_core.team.bean.TeamInfo getTeamInfo() {
        return teamInfo;
    }
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

}
