/*
 * Builds the ShanYan one-key login page configuration. It inflates a hidden, already-animating
 * loading overlay and a custom layout placed lower on the page. It then passes both to
 * ShanYanUIConfig.Builder together with the logo, phone number, login button, privacy links and
 * background settings. Each call inflates fresh views, so no two configs share the same view
 * objects.
 */
package com.dratavan.erban.ui.login.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class OneKeyLoginViewFactory {
    /**
     * The Context must resolve every drawable and layout used here. The two privacy links read
     * their URLs from UriProvider each time this runs.
     */
    public static ShanYanUIConfig createOneKeyLoginConfig(Context context) {
        Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.selector_select_register_confirm_27);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.icon_login_logo_white);

        // The view is inflated with a null parent, so any layout attributes on the XML root are
        // dropped. The params set next take their place.
        RelativeLayout oneKeyLoginView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_one_key_login_dialog, null);
        RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loadingLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        oneKeyLoginView.setLayoutParams(loadingLayoutParams);
        // The overlay starts hidden and is handed to setLoadingView further down.
        oneKeyLoginView.setVisibility(View.GONE);
        ImageView iconImageView = oneKeyLoginView.findViewById(R.id.iv_loading_icon);
        // The cast assumes the icon's drawable is an AnimationDrawable. The null check only covers
        // an icon with no drawable at all. Starting the animation here means the overlay is
        // already animating whenever it becomes visible.
        AnimationDrawable animationDrawable = (AnimationDrawable) iconImageView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }


        //自定义布局
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_item, null);
        // The custom layout wraps its content, is centred horizontally and is pushed down by a top
        // margin. That margin is converted from 493 dp to pixels for the screen density.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(0, DensityUtils.dip2px(context, 493), 0, 0);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The builder below stacks the page top to bottom by Y offset: logo at 198, slogan at 307
        // but hidden, number at 363, login button at 420, then this layout at 493 dp. The privacy
        // text is placed 36 from the bottom.
        relativeLayout.setLayoutParams(relativeLayoutParams);

        // 一键登录页面的界面配置
        return new ShanYanUIConfig.Builder()
                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")
                .setNavText("")
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavReturnImgHidden(false)
                .setAuthNavTransparent(true)
                .setStatusBarHidden(true)
                .setLogoImgPath(logoDrawable)
                .setLogoWidth(198)
                .setLogoHeight(99)
                .setLogoOffsetY(198)
                .setNumberColor(Color.parseColor("#FFFFFF"))
                .setNumFieldOffsetY(363)
                .setNumberSize(24)
                .setNumberBold(true)
                .setLogoHidden(false)
                .setSloganTextColor(Color.parseColor("#C8C8C8"))
                .setSloganTextSize(13)
                .setSloganOffsetY(307)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setUncheckedImgPath(uncheckedDrawable)
                .setLogBtnTextSize(20)
                .setLogBtnHeight(54)
                .setLogBtnOffsetY(420)
                .setLogBtnWidth(262)
                .setAppPrivacyOne("Nimbus用户服务协议", UriProvider.getUserProtocolUrl())
                .setAppPrivacyTwo("Nimbus隐私协议", UriProvider.getPrivacyAgreement())
                .setAppPrivacyColor(Color.parseColor("#FFFBFF"), Color.parseColor("#7FBAFE"))
                .setPrivacyText("登录既同意", "和", "", "", "并进行本机号码登录")
                .setPrivacyOffsetBottomY(36)
                .setPrivacyTextSize(12)
                .setPrivacyOffsetX(20)
                .setSloganHidden(true)
                .setShanYanSloganHidden(true)
                .setPrivacyTextColor(Color.parseColor("#A7A7A7"))
                .setPrivacyState(true)
                .setLoadingView(oneKeyLoginView)
                .addCustomView(relativeLayout, true, false, new ShanYanCustomInterface() {
                    // Taps on the custom layout trigger no action through this callback.
                    @Override
                    public void onClick(Context context, View view) {
                    }
                })
                .setAuthBGImgPath(context.getResources().getDrawable(R.drawable.icon_one_key_login_bg))
                .build();
    }
}
