/*
 * Holds a team member row's views under typed fields: an avatar with a head-wear overlay, texts
 * for the name and erbanIdText, gender, noble level, badge, charm, user level and office position
 * icons, an operation button and a divider. The TeamMemberInfo variable is kept for subclasses. A
 * subclass passes all twelve views in one constructor call, and since the fields are final they do
 * not change afterwards.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;

public abstract class TeamMemberItemBinding extends ViewDataBinding {

    /**
     * Null until the subclass setter assigns it.
     */
    @Bindable
    protected TeamMemberInfo memberInfo;
    public final ImageButton operationButton;
    public final View divider;
    public final HeadImageView avatarView;
    public final ImageView genderIcon;
    public final AppCompatImageView nobleLevelIcon;
    public final AppCompatImageView userBadgeIcon;
    public final AppCompatImageView charmIcon;
    public final AppCompatImageView userLevelIcon;
    public final AppCompatImageView officePositionIcon;
    public final AppCompatImageView nobleHeadWear;
    public final TextView erbanIdText;
    public final TextView nameText;

    /**
     * Six of the parameters share the AppCompatImageView type, so type checks cannot catch two of
     * them being swapped; their order is nobleLevel, userBadge, charm, userLevel, officePosition,
     * nobleHeadWear.
     */
    protected TeamMemberItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton operationButton
        , View divider
        , HeadImageView avatarView
        , ImageView genderIcon
        , AppCompatImageView nobleLevelIcon
        , AppCompatImageView userBadgeIcon
        , AppCompatImageView charmIcon
        , AppCompatImageView userLevelIcon
        , AppCompatImageView officePositionIcon
        , AppCompatImageView nobleHeadWear
        , TextView erbanIdText
        , TextView nameText
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.operationButton = operationButton;
        this.divider = divider;
        this.avatarView = avatarView;
        this.genderIcon = genderIcon;
        this.nobleLevelIcon = nobleLevelIcon;
        this.userBadgeIcon = userBadgeIcon;
        this.charmIcon = charmIcon;
        this.userLevelIcon = userLevelIcon;
        this.officePositionIcon = officePositionIcon;
        this.nobleHeadWear = nobleHeadWear;
        this.erbanIdText = erbanIdText;
        this.nameText = nameText;
    }

}
