/*
 * Lets the user mute another user in the public chat hall for a chosen length of time and with a
 * required reason. initView loads the target's nickname into the title, wires the buttons and
 * builds a popup of duration choices. A single onClick dispatches on view ids: duration choices
 * set muteSeconds and the label, and OK sends the mute request. A successful request closes the
 * dialog and shows a toast.
 */
package com.dratavan.erban.public_chat_hall.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.ReasonDialogBaseBinding;
import com.dratavan.erban.treasure_box.widget.keydialog.BaseBindingDialog;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import com.zyyoona7.lib.EasyPopup;

import io.reactivex.functions.Consumer;

@ContentLayout(layoutId = R.layout.dialog_pub_room_shutup)
public class PublicChatHallMuteDialog extends BaseBindingDialog<ReasonDialogBaseBinding> implements View.OnClickListener {

    /**
     * Mute length in seconds. The default of 3600 matches the one-hour choice, so pressing OK
     * without picking a duration mutes for one hour.
     */
    private long muteSeconds = 60 * 60L;
    private EasyPopup timePicker;
    /**
     * The id of the user to be muted. It is used both for the nickname lookup and for the mute
     * request.
     */
    private long userId;

    public PublicChatHallMuteDialog(Context context, long userId) {
        super(context);
        this.userId = userId;
    }


    @Override
    protected void initView() {
        // The nickname is filled in asynchronously; the title reads "禁言 " followed by the nick
        // once the user info arrives.
        UserModel.get().getUserInfo(userId).subscribe(new Consumer<UserInfo>() {
            @Override
            public void accept(UserInfo userInfo) throws Exception {
                showNick(userInfo);
            }

            public void showNick(UserInfo userInfo) throws Exception {
                binding.nickText.setText("禁言 " + userInfo.getNick());
            }
        });
        // onClick matches on view ids, so these views act only if their ids are among its cases.
        binding.timeText.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);
        // The popup is built once and reused; focus and outside-touch are enabled so that tapping
        // outside closes it.
        timePicker = new EasyPopup(getContext())
                .setContentView(R.layout.layout_shutup_time)
                .setFocusAndOutsideEnable(true).createPopup();
        // The five duration options share this dialog's onClick, and each one also dismisses the
        // popup.
        timePicker.getView(R.id.tv_one_hour).setOnClickListener(this);
        timePicker.getView(R.id.tv_three_hour).setOnClickListener(this);
        timePicker.getView(R.id.tv_one_day).setOnClickListener(this);
        timePicker.getView(R.id.tv_one_month).setOnClickListener(this);
        timePicker.getView(R.id.tv_one_year).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // A reason is required. If it is empty, only a toast is shown and no request is
                // sent.
                if (TextUtils.isEmpty(binding.reasonEdit.getText().toString())) {
                    ToastUtils.showToast("原因不能为空");
                } else {
                    // The request carries the current hall id, the target user, the chosen seconds
                    // and the reason text.
                    PublicChatHallModel.get().userMute(PublicChatHallDataManager.get().getPublicChatHallId(), userId, muteSeconds, binding.reasonEdit.getText().toString())
                            .subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String message) throws Exception {
                                    onMuteSuccess(message);
                                }
                            });
                }
                break;
            case R.id.tv_time:
                // Opens the duration popup anchored to the time label.
                timePicker.showAtAnchorView(binding.timeText, 2, 3, 0, -UIUtil.dip2px(context, 39));
                break;
            case R.id.tv_one_hour:
                muteSeconds = 60 * 60L;
                binding.timeText.setText("1   小时");
                timePicker.dismiss();
                break;
            case R.id.tv_three_hour:
                // 3 × 60 × 60 = 10,800 seconds.
                muteSeconds = 3 * 60 * 60L;
                binding.timeText.setText("3   小时");
                timePicker.dismiss();
                break;
            case R.id.tv_one_day:
                // 24 × 60 × 60 = 86,400 seconds.
                muteSeconds = 24 * 60 * 60L;
                binding.timeText.setText("24   小时");
                timePicker.dismiss();
                break;
            case R.id.tv_one_month:
                // A month is counted as 30 days: 30 × 86,400 = 2,592,000 seconds.
                muteSeconds = 30 * 24 * 60 * 60L;
                binding.timeText.setText("1   月");
                timePicker.dismiss();
                break;
            case R.id.tv_one_year:
                // A year is counted as 12 months of 30 days (360 days): 12 × 2,592,000 =
                // 31,104,000 seconds.
                muteSeconds = 12 * 30 * 24 * 60 * 60L;
                binding.timeText.setText("1   年");
                timePicker.dismiss();
                break;
            default:
                break;


        }
    }

    /**
     * The server message is ignored; the dialog closes and a fixed success toast is shown.
     */
    private void onMuteSuccess(String message) throws Exception {
        dismissSafely();
        ToastUtils.showToast("禁言成功");
    }
}
