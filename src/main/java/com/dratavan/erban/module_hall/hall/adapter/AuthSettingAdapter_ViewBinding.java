/*
 * Connects an AuthSettingAdapter's three view fields to views found by id under a given root, and
 * clears them again on unbind. The constructor fails if a required view is missing or has the
 * wrong type.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class AuthSettingAdapter_ViewBinding implements Unbinder {
    private AuthSettingAdapter target;

    public AuthSettingAdapter_ViewBinding(AuthSettingAdapter target, View source) {
        this.target = target;

        target.tvAuthName = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tvAuthName'", TextView.class);
        target.tvAuthDesc = Utils.findRequiredViewAsType(source, R.id.tv_auth_desc, "field 'tvAuthDesc'", TextView.class);
        target.isvCheck = Utils.findRequiredViewAsType(source, R.id.isv_check, "field 'isvCheck'", IOSSwitchView.class);
    }

    @Override
    public void unbind() {
        AuthSettingAdapter target = this.target;
        // unbind works once only: the first call nulls target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAuthName = null;
        target.tvAuthDesc = null;
        target.isvCheck = null;
    }
}
