/*
 * Links the activity's three switch fields to views found by id in the given root, and clears them
 * on unbind.
 */
package com.dratavan.erban.ui.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.TutuSwitchView;

public class PrivacySettingActivity_ViewBinding implements Unbinder {
    private PrivacySettingActivity target;

    /**
     * findRequiredViewAsType fails if an id is missing or has the wrong view type, and the quoted
     * field name appears in that error.
     */
    public PrivacySettingActivity_ViewBinding(PrivacySettingActivity target, View source) {
        this.target = target;

        target.switchLocation = Utils.findRequiredViewAsType(source, R.id.switch_location, "field 'switchLocation'", TutuSwitchView.class);
        target.switchAge = Utils.findRequiredViewAsType(source, R.id.switch_age, "field 'switchAge'", TutuSwitchView.class);
        target.switchMatchChat = Utils.findRequiredViewAsType(source, R.id.switch_match_chat, "field 'switchMatchChat'", TutuSwitchView.class);
    }

    @Override
    public void unbind() {
        PrivacySettingActivity target = this.target;
        // Nulling target first means a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchLocation = null;
        target.switchAge = null;
        target.switchMatchChat = null;
    }
}
