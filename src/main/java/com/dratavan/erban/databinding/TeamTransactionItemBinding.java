/*
 * Exposes a team transaction row's views as typed fields: an avatar, a divider, and texts for
 * nickname, source, data and time. It also keeps the TeamTransactionRecordInfo variable for the
 * subclass, and the constructor copies each supplied view into its field.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;

public abstract class TeamTransactionItemBinding extends ViewDataBinding {

    @Bindable
    protected TeamTransactionRecordInfo teamTransactionRecordInfo;
    public final CircleImageView avatarView;
    public final View divider;
    public final TextView nickText;
    public final TextView fromText;
    public final TextView dataText;
    public final TextView timeText;

    /**
     * The four TextView parameters share one type, so their order (nick, from, data, time) is the
     * only thing keeping them apart.
     */
    protected TeamTransactionItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CircleImageView avatarView
        , View divider
        , TextView nickText
        , TextView fromText
        , TextView dataText
        , TextView timeText
        ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.divider = divider;
        this.nickText = nickText;
        this.fromText = fromText;
        this.dataText = dataText;
        this.timeText = timeText;
    }

}
