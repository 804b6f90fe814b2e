/*
 * Shows a fetched secret code with its expiry and a share button for one target app. The
 * constructor stores the SecretCodeInfo and a share type, init fills the views, and onViewClicked
 * copies the share content to the clipboard, logs a statistics event, opens the matching app and
 * closes. The view fields are assigned by SecretCodeDialog_ViewBinding, and init dereferences
 * them, so binding must have happened before init runs.
 */
package com.dratavan.erban.module_hall.secretcode;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBsDialog;
import com.dratavan.xchat_android_core.module_hall.secretcode.bean.SecretCodeInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.TextUtils;

/**
 * 暗号
 */
public class SecretCodeDialog extends BaseBsDialog {

    /**
     * 1 selects the WeChat label, icon, event and app launch, and 2 the QQ ones. With any other
     * value the label keeps its layout text and a share click only copies and closes.
     */
    private int shareType = 1;
    private SecretCodeInfo secretCodeInfo;
    /**
     * Package-private so the binding class in the same package can assign these views.
     */
    TextView tvTitle;
    TextView tvEmoji;
    TextView tvValidTime;
    View vClickToShare;
    TextView tvShareIconText;
    SuperTextView tvCancel;

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_secret_code;
    }

    public SecretCodeDialog(Context context, SecretCodeInfo info, int type) {
        super(context);
        this.secretCodeInfo = info;
        this.shareType = type;
    }

    @Override
    protected void init() {
        // With no info, every view keeps its layout content.
        if (secretCodeInfo == null) {
            return;
        }
        tvEmoji.setText(secretCodeInfo.getEmojiCode());
        //1 微信 2 QQ
        if (shareType == 1) {
            tvShareIconText.setText("复制并跳转微信");
            tvShareIconText.setTextColor(Color.parseColor("#3ED172"));
            tvShareIconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lu_ic_little_weixin, 0, 0, 0);
        } else if (shareType == 2) {
            tvShareIconText.setText("复制并跳转QQ");
            tvShareIconText.setTextColor(Color.parseColor("#13B7F5"));
            tvShareIconText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lu_ic_little_qq, 0, 0, 0);
        }

        // The expiry string is shown as given, followed by a fixed suffix saying the code must be
        // fetched again after it expires.
        tvValidTime.setText(secretCodeInfo.getExpireDateStr() + "有效，过期后重新获取");
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.v_click_to_share:
                //点击分享 复制内容到剪贴板  跳转第三方
                TextUtils.copyTextToClipboard(context, secretCodeInfo.getShareContent());
                if (shareType == 1) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_PASSWORD_SHARE_WX, "分享暗号到微信");
                    ActivityNavigator.openWechat(context);
                } else if (shareType == 2) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_HALL_PASSWORD_SHARE_QQ, "分享暗号到QQ");
                    ActivityNavigator.openQq(context);
                }
                // The dialog closes after the launch attempt, whichever branch ran.
                dismiss();
                break;
        }
    }
}
