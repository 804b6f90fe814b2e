/*
 * Builds one permission row from an AuthInfo. The constructor inflates the row layout, binds its
 * three widgets through ButterKnife, then fills in the name, the optional description and the
 * switch state. The caller adds the view from getView to a parent. Later it reads the user's
 * choice through getAuthCode or getCheckedValue.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class AuthSettingAdapter {
    private View rootView;

    TextView tvAuthName;
    TextView tvAuthDesc;
    IOSSwitchView isvCheck;

    private AuthInfo authInfo;

    public AuthSettingAdapter(Context context, ViewGroup parent, AuthInfo info) {
        // attachToRoot is false, so the caller must add the returned view to the parent itself.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.item_auth_setting, parent, false);
        // Binding must run before the fields are touched; until then tvAuthName, tvAuthDesc and
        // isvCheck are null.
        ButterKnife.bind(this, rootView);
        this.authInfo = info;
        if (this.authInfo != null) {
            tvAuthName.setText(authInfo.getName());
            String desc = authInfo.getDescription();
            // A null or empty description hides the line with GONE, so it takes no space in the
            // row.
            if (!TextUtils.isEmpty(desc)) {
                tvAuthDesc.setText(desc);
                tvAuthDesc.setVisibility(View.VISIBLE);
            } else {
                tvAuthDesc.setVisibility(View.GONE);
            }
            isvCheck.setOn(authInfo.isOwnAuth());
            isvCheck.setOnSwitchStateChangeListener(checked -> onSwitchChanged(checked));
        }
    }

    public View getView() {
        return rootView;
    }

    public String getAuthCode() {
        // Returns the code only while the switch is on; a row that is off yields an empty string.
        return isvCheck.isOn() ? authInfo.getCode() : "";
    }

    public String getCode() {
        return authInfo.getCode();
    }

    public int getCheckedValue() {
        return isvCheck.isOn() ? 1 : 0;
    }

    private static void onSwitchChanged(boolean checked) {
    }
}
