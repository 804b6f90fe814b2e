/*
 * Screen started without extras that shows, under a title bar, the phone number from UserModel's
 * cached info for the logged-in user.
 */
package com.dratavan.erban.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class ShowBindPhoneActivity extends BaseActivity {
    public ShowBindPhoneActivity() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShowBindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the light status-bar setting is applied before the base
        // class runs its creation.
        this.StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_show_bind_phone);
        this.initTitleBar("绑定手机");
        TextView tvPhone = (TextView)this.findViewById(R.id.tv_phone);
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        // With no cached user or an empty phone, tv_phone keeps the text the layout gives it.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
            tvPhone.setText(userInfo.getPhone());
        }

        // The listener is a static method reference, so it holds no reference to this activity.
        this.findViewById(R.id.tv_change_phone).setOnClickListener(ShowBindPhoneActivity::onChangePhoneClick);


    }

    // Clicking the change-phone entry does nothing.
    private static void onChangePhoneClick(View v) {
    }
}
