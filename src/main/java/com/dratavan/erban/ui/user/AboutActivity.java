/*
 * Shows the about screen: the local version name, links to the user agreement, privacy and
 * community-norm web pages, help, feedback, an official-contact dialog and an upgrade check. Every
 * tappable row goes through the single onClick switch, and a statistics event is logged before the
 * help, feedback and contact actions. Tapping the logo three times within 500 ms opens a confirm
 * dialog that, on OK, asks UserModel to upload logs. The contact dialog calls back into
 * onContactClick, which opens a peer-to-peer chat.
 */
package com.dratavan.erban.ui.user;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.pelridor.erban.upgrade.UpgradeChecker;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.MainSettingsBinding;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.setting.FeedbackActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.ContactOfficerDialog;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

public class AboutActivity extends BaseActivity implements View.OnClickListener, ContactOfficerDialog.ContactOfficerListener {
    private MainSettingsBinding binding;
    /**
     * Uptime stamps of the last three logo taps, with the oldest at index 0.
     */
    long[] mHits = new long[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarLightModes(true);
        super.onCreate(savedInstanceState);
        // Binding this activity as the click listener lets the layout send each row's click to
        // onClick.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about);
        binding.setClickListener(this);
        initTitleBar("关于");
        showVersion();
    }

    private void showVersion() {
        binding.tvHint.setText(getString(R.string.setting_version, BasicConfig.getLocalVersionName(getApplicationContext())));
    }

    private void showLogUploadDialog() {
        // The upload runs only when the user confirms, and cancelling does nothing.
        getDialogManager().showOkCancelDialog((CharSequence) "本功能用于异常日志上传，以便技术人员进行问题排查，我们承诺不会收集用户隐私信息", (
                ) -> uploadLog());
    }

    private static void uploadLog() {
        UserModel.get().upDataWjLog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_about_logo:
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);//当点击时，数组内的数字依次向前移动
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();//保存当前的时间
                // This is true only when the oldest of the three stamps is within 500 ms of the
                // newest. For example, taps at 1000, 1200 and 1400 give 1000 >= 900, so the dialog
                // opens, while taps at 1000, 1300 and 1600 give 1000 < 1100, so it does not.
                if (mHits[0] >= (mHits[mHits.length - 1] - 500)) {
                    showLogUploadDialog();
                }
                break;
            case R.id.rly_user_agreement:
                CommonWebViewActivity.start(this, UriProvider.getUserProtocolUrl());
                break;
            case R.id.rly_privicy_protocol:
                CommonWebViewActivity.start(this, UriProvider.getPrivacyAgreement());
                break;
            case R.id.rly_platform_standard:
                CommonWebViewActivity.start(this, UriProvider.CommunityNorms());
                break;
            case R.id.rly_help:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ABOUT, "我的_更多_关于_帮助");
                ActivityNavigator.openImGuide(AboutActivity.this);
                break;
            case R.id.rly_content:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ABOUT_FEEDBACK, "我的_更多_关于_意见反馈");
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            case R.id.rly_contact_officer:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ABOUT_CONTACT, "我的_更多_关于_联系官方");
                // Passes this activity as the listener, so the dialog's contact action lands in
                // onContactClick.
                ContactOfficerDialog.showContactOfficerDialog(this,
                        "官方客服",
                        "13800000000",
                        "10499856",
                        this);
                break;
            case R.id.rly_check:
                UpgradeChecker.checkUpgrade(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onContactClick() {
        // Uses the same literal account id that the contact dialog was given.
        NimP2PMessageActivity.start(this, "10499856");
    }

}
