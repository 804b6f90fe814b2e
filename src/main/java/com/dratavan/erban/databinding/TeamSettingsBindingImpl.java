/*
 * Binds a TeamInfo and a click listener onto the team settings layout. Each setter stores its
 * value, sets its own dirty bit (0x1 for TeamInfo, 0x2 for the listener), notifies property
 * observers and requests a rebind, while invalidateAll sets 0x4 for a full pass. executeBindings
 * copies and clears the flags under the lock, then derives the display strings from TeamInfo and
 * from the current family in FamilyModel. It writes only the groups whose bits are set: text,
 * avatar and switch states under mask 0x5, and listeners under mask 0x6. The constructor locates
 * every view once from a 43-slot bindings array.
 */
package com.dratavan.erban.databinding;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dratavan.erban.R;

@SuppressLint("RestrictedApi,Deprecation")
public class TeamSettingsBindingImpl extends TeamSettingsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 21 to 42 come from these ids. Slots 1 to 20 are not listed: mapBindings finds them
        // by binding tags, and the constructor clears the tag on each of them and on the root in
        // slot 0.
        sViewsWithIds.put(R.id.title_bar, 21);
        sViewsWithIds.put(R.id.iv_more, 22);
        sViewsWithIds.put(R.id.rl_team_office_position, 23);
        sViewsWithIds.put(R.id.rl_team_authentication, 24);
        sViewsWithIds.put(R.id.ll_team_manage_label, 25);
        sViewsWithIds.put(R.id.ll_team_manage_container, 26);
        sViewsWithIds.put(R.id.tv_team_icon, 27);
        sViewsWithIds.put(R.id.iv_team_icon_more, 28);
        sViewsWithIds.put(R.id.v_div_1, 29);
        sViewsWithIds.put(R.id.tv_team_name, 30);
        sViewsWithIds.put(R.id.iv_team_name_more, 31);
        sViewsWithIds.put(R.id.v_div_2, 32);
        sViewsWithIds.put(R.id.tv_set_team_managers, 33);
        sViewsWithIds.put(R.id.iv_set_team_managers_more, 34);
        sViewsWithIds.put(R.id.v_div_3, 35);
        sViewsWithIds.put(R.id.tv_team_mute_member, 36);
        sViewsWithIds.put(R.id.iv_team_mute_member_more, 37);
        sViewsWithIds.put(R.id.v_div_4, 38);
        sViewsWithIds.put(R.id.tv_team_join_auth, 39);
        sViewsWithIds.put(R.id.v_div_5, 40);
        sViewsWithIds.put(R.id.tv_team_group_statistics, 41);
        sViewsWithIds.put(R.id.iv_team_group_statistics_more, 42);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * These private TextViews are written only by executeBindings: 11 shows the team name, 13 the
     * manager count, 15 the muted-member count, 19 the total amount with the family money name,
     * and 3 the role name.
     */
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView13;
    @NonNull
    private final android.widget.TextView mboundView15;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Bit 0x1 marks teamInfo changed, 0x2 the listener and 0x4 a full pass; the initial all-ones
     * value keeps the binding pending until invalidateAll replaces it in the constructor.
     */
    private long mDirtyFlags = -1L;

    public TeamSettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 43 slots: 0 for the root and 1 to 42 for tagged views and the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, sIncludes, sViewsWithIds));
    }
    private TeamSettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast reads a fixed slot, for example actionButton from 20 and moreIcon from 22, the
        // iv_more entry above. The slot numbers here, the id table and the parent constructor's
        // parameter order must change together.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.ImageView) bindings[42]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[9]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[23]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[17]
            , (com.dratavan.xchat_android_library.widget.IOSSwitchView) bindings[5]
            , (com.dratavan.erban.base.TitleBar) bindings[21]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[35]
            , (android.view.View) bindings[38]
            , (android.view.View) bindings[40]
            );
        // Clearing these tags after mapping covers slots 0 to 20, the views the binding writes to.
        this.actionButton.setTag(null);
        this.avatarImage.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rlTeamEntry.setTag(null);
        this.rlTeamAmount.setTag(null);
        this.rlTeamPrompt.setTag(null);
        this.rlSetTeamManagers.setTag(null);
        this.rlTeamIcon.setTag(null);
        this.rlTeamJoinAuth.setTag(null);
        this.rlTeamMember.setTag(null);
        this.rlTeamMuteMember.setTag(null);
        this.rlTeamName.setTag(null);
        this.teamJoinAuthSwitch.setTag(null);
        this.teamPromptSwitch.setTag(null);
        this.tvTeamJoinAuthState.setTag(null);
        this.tvTeamMemberCount.setTag(null);
        setRootTag(root);
        // Runs last so the first pass sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 passes both masks (0x4 & 0x5 = 4 and 0x4 & 0x6 = 4), so the first pass
                // writes text, switches and listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 routes to setTeamInfo and 4 to setClickListener, the same ids the setters pass to
        // notifyPropertyChanged. Any other id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        if (24 == variableId) {
            setTeamInfo((com.dratavan.xchat_android_core.team.bean.TeamInfo) variable);
        }
        else if (4 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTeamInfo(@Nullable com.dratavan.xchat_android_core.team.bean.TeamInfo TeamInfo) {
        this.teamInfo = TeamInfo;
        synchronized(this) {
            // Example: from a clean state this gives 0x1; 0x1 & 0x5 = 1 runs the text and switch
            // writes, while 0x1 & 0x6 = 0 leaves listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Example: 0x2 & 0x6 = 2 reassigns listeners, while 0x2 & 0x5 = 0 skips recomputing
            // every string.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing in one lock means a setter running during this pass sets a
            // fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        com.dratavan.xchat_android_core.team.bean.TeamInfo teamInfo = this.teamInfo;
        // These defaults are what the views receive when teamInfo is null and the text bits are
        // set: zero counts and amount, null name and icon, both switches off and the join-auth off
        // string.
        double teamInfoTotalAmount = 0;
        android.view.View.OnClickListener clickListener = this.clickListener;
        boolean teamInfoVerify = false;
        java.lang.String myFamilyMoneyName = null;
        java.lang.String teamInfoIcon = null;
        java.lang.String teamInfoName = null;
        boolean teamInfoPromt = false;
        int teamInfoManagerCount = 0;
        int teamInfoRole = 0;
        int teamInfoDisabledCount = 0;
        int teamInfoMemberCount = 0;
        java.lang.String managerCountText = null;
        java.lang.String teamMemberRoleName = null;
        java.lang.String muteMemberCountText = null;
        java.lang.String memberCountText = null;
        java.lang.String joinAuthText = null;
        java.lang.String totalAmountText = null;

        // Runs when teamInfo changed (0x1) or on a full pass (0x4); a listener-only change skips
        // all of it.
        if ((dirtyFlags & 0x5L) != 0) {
                // read FamilyModel.Instance().myFamily
                com.dratavan.xchat_android_core.family.bean.FamilyInfo myFamily = com.dratavan.xchat_android_core.family.model.FamilyModel.Instance().getMyFamily();

                if (teamInfo != null) {
                    // read teamInfo.icon
                    teamInfoIcon = teamInfo.getIcon();
                    // read teamInfo.totalAmount
                    teamInfoTotalAmount = teamInfo.getTotalAmount();
                    // read teamInfo.name
                    teamInfoName = teamInfo.getName();
                    // read teamInfo.promt
                    teamInfoPromt = teamInfo.isPromt();
                    // read teamInfo.managerCount
                    teamInfoManagerCount = teamInfo.getManagerCount();
                    // read teamInfo.role
                    teamInfoRole = teamInfo.getRole();
                    // read teamInfo.disabledCount
                    teamInfoDisabledCount = teamInfo.getDisabledCount();
                    // read teamInfo.memberCount
                    teamInfoMemberCount = teamInfo.getMemberCount();
                    // read teamInfo.verify
                    teamInfoVerify = teamInfo.isVerify();
                }
            // Sets a bit on the local copy only, 0x10 when verified and 0x8 otherwise; mDirtyFlags
            // was already cleared and is not changed.
            if ((dirtyFlags & 0x5L) != 0) {
                if(teamInfoVerify) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // With no family, the money name stays null.
                if (myFamily != null) {
                    // read FamilyModel.Instance().myFamily.moneyName
                    myFamilyMoneyName = myFamily.getMoneyName();
                }

                // read MoneyUtils.formatAmountRoundDown(teamInfoTotalAmount)
                java.lang.String formattedTotalAmount = com.dratavan.xchat_android_library.utils.MoneyUtils.formatAmountRoundDown(teamInfoTotalAmount);
                // read @string/text_team_manager_count - teamInfo.managerCount
                managerCountText = mboundView13.getResources().getString(R.string.text_team_manager_count, java.lang.Integer.valueOf(teamInfoManagerCount));
                // read TeamMemberInfo.getTeamMemberRoleName(teamInfo.role)
                teamMemberRoleName = com.dratavan.xchat_android_core.team.bean.TeamMemberInfo.getTeamMemberRoleName(teamInfoRole);
                // read @string/text_team_mute_member_count - teamInfo.disabledCount
                muteMemberCountText = mboundView15.getResources().getString(R.string.text_team_mute_member_count, java.lang.Integer.valueOf(teamInfoDisabledCount));
                // read @string/text_team_member_count - teamInfo.memberCount
                memberCountText = this.tvTeamMemberCount.getResources().getString(R.string.text_team_member_count, java.lang.Integer.valueOf(teamInfoMemberCount));
                // read teamInfo.verify ? @string/text_team_join_auth_on : @string/text_team_join_auth_off
                joinAuthText = this.tvTeamJoinAuthState.getResources().getString(teamInfoVerify ? R.string.text_team_join_auth_on : R.string.text_team_join_auth_off);
            // The money name is appended with no separator: if the formatter returns 12 and
            // moneyName is gold, the text is 12gold.
            totalAmountText = formattedTotalAmount + myFamilyMoneyName;
        }
        // Runs when the listener changed (0x2) or on a full pass (0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            // One listener goes to twelve views: actionButton, nine row layouts and both switches;
            // a null listener clears them all.
            this.actionButton.setOnClickListener(clickListener);
            this.rlTeamEntry.setOnClickListener(clickListener);
            this.rlTeamAmount.setOnClickListener(clickListener);
            this.rlTeamPrompt.setOnClickListener(clickListener);
            this.rlSetTeamManagers.setOnClickListener(clickListener);
            this.rlTeamIcon.setOnClickListener(clickListener);
            this.rlTeamJoinAuth.setOnClickListener(clickListener);
            this.rlTeamMember.setOnClickListener(clickListener);
            this.rlTeamMuteMember.setOnClickListener(clickListener);
            this.rlTeamName.setOnClickListener(clickListener);
            this.teamJoinAuthSwitch.setOnClickListener(clickListener);
            this.teamPromptSwitch.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Hands the icon string, possibly null, to ViewAdapter.setAvatarUrl.
            com.dratavan.erban.bindadapter.ViewAdapter.setAvatarUrl(this.avatarImage, teamInfoIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, teamInfoName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, managerCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, muteMemberCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, totalAmountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, teamMemberRoleName);
            // Switch states come from isVerify and isPromt, both false when teamInfo is null.
            com.dratavan.erban.bindadapter.ViewAdapter.setIsOn(this.teamJoinAuthSwitch, teamInfoVerify);
            com.dratavan.erban.bindadapter.ViewAdapter.setIsOn(this.teamPromptSwitch, teamInfoPromt);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTeamJoinAuthState, joinAuthText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTeamMemberCount, memberCountText);
        }
    }
}
