/*
 * Looks up three views by id in source and stores them in the activity's fields, and unbind clears
 * them; ButterKnife's findRequired helpers throw if a view id is missing.
 */
package com.dratavan.tutu.room_chat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class NimHallTeamRoomMessageActivity_ViewBinding implements Unbinder {
    private NimHallTeamRoomMessageActivity target;

    public NimHallTeamRoomMessageActivity_ViewBinding(NimHallTeamRoomMessageActivity target, View source) {
        this.target = target;

        target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        NimHallTeamRoomMessageActivity target = this.target;
        // A second unbind throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSetting = null;
        target.tvTitle = null;
        target.rootView = null;
    }
}
