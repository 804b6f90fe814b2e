/*
 * Wires TeamEditActivity's four view fields to views looked up by id in the given root. Each
 * lookup uses findRequiredViewAsType, which throws if a view is missing or has the wrong type.
 * unbind nulls the same fields and clears the stored target, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.LimitEditText;

public class TeamEditActivity_ViewBinding implements Unbinder {
    private TeamEditActivity target;

    public TeamEditActivity_ViewBinding(TeamEditActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", LimitEditText.class);
        target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
        target.ivClearText = Utils.findRequiredViewAsType(source, R.id.iv_clear_text, "field 'ivClearText'", ImageView.class);
    }

    @Override
    public void unbind() {
        TeamEditActivity target = this.target;
        // The target is cleared before the fields are nulled, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etContent = null;
        target.tvLimit = null;
        target.ivClearText = null;
    }
}
