/*
 * ButterKnife view binding for UserNameplateVoSettingActivity: the constructor looks up the drag
 * grid and the no-data text in the given root view and assigns them to the activity's fields, and
 * unbind clears them.
 */
package com.dratavan.erban.ui.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.user.widget.DragGridView;

public class UserNameplateVoSettingActivity_ViewBinding implements Unbinder {
    private UserNameplateVoSettingActivity target;

    public UserNameplateVoSettingActivity_ViewBinding(UserNameplateVoSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, naming
        // the field in its message.
        target.dragGridView = Utils.findRequiredViewAsType(source, R.id.drag_grid_view, "field 'dragGridView'", DragGridView.class);
        target.mTextViewNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'mTextViewNoData'", TextView.class);
    }

    @Override
    public void unbind() {
        UserNameplateVoSettingActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dragGridView = null;
        target.mTextViewNoData = null;
    }
}
