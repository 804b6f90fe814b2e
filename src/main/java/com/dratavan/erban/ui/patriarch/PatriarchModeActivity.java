/*
 * Shows the teenager-mode status page. Each onResume reads the cached login user and switches the
 * button text, top image, status text and four bullet icons between the on and off states. The
 * underlined link opens the rule page in a web view. The button opens PatriarchPwdActivity to set
 * or verify the password, and the next onResume redraws the page for the new mode.
 */
package com.dratavan.erban.ui.patriarch;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.PmModeBaseBinding;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.activity_patriarch_mode)
public class PatriarchModeActivity extends BaseBindingActivity<PmModeBaseBinding> {

    @Override
    protected void init() {
        StatusBarLightModes(true);
        initTitleBar("青少年模式");
        mBinding.planText.setOnClickListener(this::openAdultRule);
        mBinding.openButton.setOnClickListener(this::openPwdPage);
        // setFlags replaces every paint flag with underline alone, which is why the next line has
        // to switch anti-aliasing back on.
        mBinding.planText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        
        mBinding.planText.getPaint().setAntiAlias(true);
    }

    private void openAdultRule(View view) {
        CommonWebViewActivity.start(this, UriProvider.IM_SERVER_URL + "/modules/rule/adult.html");
    }

    private void openPwdPage(View view) {
        start(PatriarchPwdActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        // A null cached user takes the off branch. The bullet icons then keep whatever the layout
        // gave them, because updateModeIcons is skipped.
        if (info != null && info.isParentMode()) {
            mBinding.openButton.setText("关闭青少年模式");
            mBinding.imageView.setImageResource(R.drawable.icon_pm_top_state_open);
            mBinding.statusText.setText("Nimbus青少年模式-已开启");
        } else {
            mBinding.openButton.setText("开启青少年模式");
            mBinding.imageView.setImageResource(R.drawable.icon_pm_top_state_close);
            mBinding.statusText.setText("Nimbus青少年模式-未开启");
        }
        if (info != null) {
            updateModeIcons(info.isParentMode());
        }
    }

    private void updateModeIcons(boolean parentMode) {
        PatriarchModeActivity activity = this;
        Drawable drawable;
        if (!parentMode) {
            drawable = activity.getResources().getDrawable(R.drawable.shape_pm_mode_point);
        } else {
            drawable = activity.getResources().getDrawable(R.drawable.shape_pm_mode_point_open);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are sized to
        // its minimum width and height. All four text views share this one drawable instance.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBinding.pointText1.setCompoundDrawables(drawable, null, null, null);
        mBinding.pointText2.setCompoundDrawables(drawable, null, null, null);
        mBinding.pointText3.setCompoundDrawables(drawable, null, null, null);
        mBinding.pointText4.setCompoundDrawables(drawable, null, null, null);
    }
}
