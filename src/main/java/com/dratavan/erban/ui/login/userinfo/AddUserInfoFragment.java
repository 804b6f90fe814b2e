/*
 * Collects the nickname, birthday, avatar and optional invitation code that complete a new
 * account's profile, then sends them with the gender chosen earlier and any share-link data. A
 * random nickname is fetched on start and can be rerolled, though a nickname and avatar from
 * third-party login take precedence. The next button is enabled only while nickname, birthday and
 * gender are all set, and refreshNextButton is rerun after each of these changes. Submitting
 * uploads a newly picked avatar first and chains into submitUserInfo on success; the screen closes
 * when a LoginSuccessEvent arrives.
 */
package com.dratavan.erban.ui.login.userinfo;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jph.takephoto.model.TResult;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.ErbanTakePhotoActivity;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.DateUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.entity.ThirdUserInfo;
import com.dratavan.xchat_android_core.auth.event.LoginSuccessEvent;
import com.dratavan.xchat_android_core.file.FileModel;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.RandomNickInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddUserInfoFragment extends BaseFragment implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, ErbanTakePhotoActivity.TakePhotoCallback {

    private TextInputEditText nickEdit;//昵称
    private CircleImageView avatarView;//头像
    private ImageView diceButton;
    private ImageView backButton;
    private TextView inviteCodeTip;
    private TextInputEditText inviteCodeEdit;//邀请码



    private TextView birthdayView;//生日
    private Button okButton;//下一步
    private DatePickerDialog datePicker;//生日选择器
    /**
     * -1 means unset; applyGender stores 1 for boy and 2 for girl, and both the click handler and
     * submitUserInfo refuse -1.
     */
    private int gender = -1;//性别
    /**
     * Set from a photo taken or picked; when non-null it is uploaded on submit and wins over the
     * third-party icon.
     */
    private File avatarFile;//头像
    /**
     * URL sent as the avatar, filled by a successful upload or by copying thirdUserIcon just
     * before submit, otherwise null.
     */
    private String avatarUrl;
    /**
     * Avatar URL from third-party login info, read when the random nickname request is subscribed.
     */
    private String thirdUserIcon;

    /**
     * True once a third-party user name was put in the nickname box, which stops the random
     * nickname from overwriting it.
     */
    private boolean nickFromThirdUser;

    /**
     * A single instance, so onDestroyView can remove the same watcher that onViewCreated added.
     */
    private final NickTextWatcher nickWatcher = new NickTextWatcher();

    /**
     * Captured when the view is created; its year sets the picker's default year and the upper end
     * of the year range.
     */
    private Calendar calendar;
    /**
     * Counts successful dice rerolls; the dice stops fetching once this exceeds 9.
     */
    private int randomNickCount;
    /**
     * Created lazily by showLoading and reused; onDestroy cancels it and clears the field.
     */
    private WaitingDialog loadingDialog;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_add_user_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nickEdit = view.findViewById(R.id.tv_nick);
        avatarView = view.findViewById(R.id.iv_avatar);
        backButton = view.findViewById(R.id.image_back);
        diceButton = view.findViewById(R.id.iv_dice_nick);
        inviteCodeTip = view.findViewById(R.id.tv_invitation_code_tip);
        inviteCodeEdit = view.findViewById(R.id.tv_invitation_code);

        birthdayView = view.findViewById(R.id.tv_birthday);
        okButton = view.findViewById(R.id.ok_btn);


        // Paired with the removal in onDestroyView.
        nickEdit.addTextChangedListener(nickWatcher);
        calendar = Calendar.getInstance();

        // Needed for onLoginSuccessEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initiate() {
        // Reset to unset before the host activity's choice is applied below.
        gender = -1;

        backButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        diceButton.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        okButton.setOnClickListener(this);

        loadRandomNick();
        // Gender comes from the host activity; with any other host it stays -1 and the next button
        // stays disabled.
        if (getActivity() != null && getActivity() instanceof AddUserInfoActivity) {
            setBoy(((AddUserInfoActivity) getActivity()).isBoy());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        nickEdit.removeTextChangedListener(nickWatcher);
    }

    /**
     * 加载系统中随机生成的用户昵称
     */
    private void loadRandomNick() {
        // Bound to the lifecycle so the result is dropped once the fragment goes away; errors are
        // ignored and leave whatever nickname is already shown.
        UserModel.get().requestRandomNick().compose(this.<RandomNickInfo>bindToLifecycle()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                onRandomNickRequested(disposable);
            }

            // Runs at subscription, before the response, so third-party data is placed first and
            // the response handler can then check nickFromThirdUser.
            public void onRandomNickRequested(Disposable disposable) throws Exception {
                ThirdUserInfo thirdUserInfo = AuthModel.get().getThirdUserInfo();
                if (thirdUserInfo != null) {
                    thirdUserIcon = thirdUserInfo.getUserIcon();
                    String userName = thirdUserInfo.getUserName();
                    if (!TextUtils.isEmpty(userName)) {
                        // Cut to 15 characters, the same limit as the length filter set in
                        // initDatePicker; e.g. a 20-character name keeps its first 15.
                        if (userName.length() > 15) {
                            nickEdit.setText(userName.substring(0, 15));
                        } else {
                            nickEdit.setText(userName);
                        }
                        nickEdit.setSelection(nickEdit.getText().length());
                        nickFromThirdUser = true;
                    } else {
                        // userName is empty in this branch, so the flag ends false and the random
                        // nickname may fill the box.
                        nickFromThirdUser = !TextUtils.isEmpty(userName);
                    }
                    if (!TextUtils.isEmpty(thirdUserIcon)) {
                        ImageLoader.loadPlainImage(getContext(), thirdUserIcon, avatarView, R.drawable.icon_add_userinfo_default_avatar);
                    }
                }
            }
        }).subscribe(new SingleObserver<RandomNickInfo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(RandomNickInfo randomNickInfo) {
                applyRandomNick(randomNickInfo);
            }

            private void applyRandomNick(RandomNickInfo randomNickInfo) {
                String nick = randomNickInfo.getNick();
                // The server response decides whether the invitation code tip and field are shown.
                if (randomNickInfo.isInvitationCodeOpen()) {
                    inviteCodeTip.setVisibility(View.VISIBLE);
                    inviteCodeEdit.setVisibility(View.VISIBLE);
                } else {
                    inviteCodeTip.setVisibility(View.GONE);
                    inviteCodeEdit.setVisibility(View.GONE);
                }
                // A third-party name, or an empty random nick, leaves the current text alone.
                if (!AddUserInfoFragment.this.nickFromThirdUser && !TextUtils.isEmpty(nick)) {
                    AddUserInfoFragment.this.nickEdit.setText(nick);
                    AddUserInfoFragment.this.nickEdit.setSelection(AddUserInfoFragment.this.nickEdit.getText().length());
                }
            }
        });
    }


    private void initDatePicker() {
        // Caps typed nicknames at 15 characters, but only once the birthday picker has been
        // opened.
        nickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        // Opens on the first day of the first month of the year 18 years back.
        datePicker = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR) - 18, 0, 1, true);
    }

    public void setBoy(boolean isBoy) {
        applyGender(isBoy);
    }

    private void applyGender(boolean isBoy) {
        // Every call, even with an unchanged value, also re-evaluates the next button.
        this.gender = isBoy ? 1 : 2;
        refreshNextButton();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back delegates to AddUserInfoActivity; with another host the tap does nothing.
        if (id == R.id.image_back) {
            if (getActivity() != null && getActivity() instanceof AddUserInfoActivity) {
                ((AddUserInfoActivity) getActivity()).onBack();
            }


        } else if (id == R.id.iv_avatar) {
            DialogButton takePhotoButton = new DialogButton("拍照上传", new DialogButton.ButtonClickListener() {
                public void onClick() {
                    ErbanTakePhotoActivity.startToTakePhoto(getContext(), AddUserInfoFragment.this);
                }
            });
            DialogButton selectPhotoButton = new DialogButton("本地相册", new DialogButton.ButtonClickListener() {
                public void onClick() {
                    ErbanTakePhotoActivity.startToSelectPhoto(getContext(), AddUserInfoFragment.this);
                }
            });
            List<DialogButton> buttons = new ArrayList<>();
            buttons.add(takePhotoButton);
            buttons.add(selectPhotoButton);
            // Either option reports back to this fragment through takeSuccess, takeFail or
            // takeCancel.
            getDialogManager().showCommonPopupDialog(buttons, "取消", false);

        } else if (id == R.id.iv_dice_nick) {
            // Counts 0 to 9 are allowed, so ten successful rerolls fit before the toast; failed
            // requests are not counted.
            if (randomNickCount > 9) {
                toast("昵称更换太频繁啦");
                return;
            }
            // Bound until DESTROY, so a response arriving after the fragment is destroyed is
            // dropped.
            UserModel.get().requestRandomNick()
                    .compose(this.<RandomNickInfo>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Consumer<RandomNickInfo>() {
                        @Override
                        public void accept(RandomNickInfo randomNickInfo) throws Exception {
                            randomNickCount++;
                            nickEdit.setText(randomNickInfo.getNick());
                            nickEdit.setSelection(nickEdit.getText().length());
                        }
                    });
        } else if (id == R.id.tv_birthday) {
            // Built on the first tap and reused afterwards.
            if (datePicker == null) {
                initDatePicker();
            }
            datePicker.setCloseOnSingleTapDay(true);
            // Years run from 1945 to 18 years before now, matching the under-18 check in
            // onDateSet.
            datePicker.setYearRange(1945, calendar.get(Calendar.YEAR) - 18);
            getChildFragmentManager().popBackStack(null, 1);
            // Removes a still-attached copy so the dialog can be added again under the same tag.
            if (datePicker.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(datePicker).commitAllowingStateLoss();
            }
            try {
                datePicker.show(getChildFragmentManager(), "DATEPICKER_TAG");
            } catch (Throwable e) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.add(datePicker, "DATEPICKER_TAG");
                fragmentTransaction.commitAllowingStateLoss();
            }
            refreshNextButton();
        } else if (id == R.id.ok_btn) {
            // Checks run nickname, birthday, then gender, each stopping at the first missing value
            // with a toast.
            if (TextUtils.isEmpty(nickEdit.getText().toString())) {
                toast("未填写昵称");
                return;
            }
            if (TextUtils.isEmpty(birthdayView.getText().toString())) {
                toast("生日不能为空！");
                return;
            } else if (gender == -1) {
                toast("必须要选性别哦");
                return;
            } else {
                // Avatar precedence: a new photo is uploaded first, then the third-party icon URL
                // is used, else avatarUrl is left as it is.
                if (avatarFile != null) {
                    // onAvatarUploaded or onUploadFailed dismisses this dialog.
                    showLoading();
                    FileModel.get().uploadFile(avatarFile.getAbsolutePath()).compose(bindToLifecycle()).subscribe((url, throwable) -> onUploadResult(url, throwable));
                } else if (thirdUserIcon != null) {
                    avatarUrl = thirdUserIcon;
                    submitUserInfo();
                } else {
                    submitUserInfo();
                }
            }
        }
    }


    private void onUploadResult(String url, Throwable throwable) throws Exception {
        // Any error routes to onUploadFailed, which leaves the form unchanged and does not submit.
        if (throwable != null) {
            onUploadFailed();
        } else {
            onAvatarUploaded(url);
        }
    }

    /**
     * Reads every field from the views at call time, so it sees the latest text even when reached
     * after an upload.
     */
    private void submitUserInfo() {
        String nick = nickEdit.getText().toString();
        String birthday = birthdayView.getText().toString();
        // Trimmed, so a code of only spaces is sent as an empty string.
        String inviteCode = inviteCodeEdit.getText().toString().trim();
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setBirthStr(birthday);
        userInfo.setNick(nick);
        userInfo.setAvatar(avatarUrl);
        // Guards against the unset -1; any other value falls through to the toast at the end.
        if (gender == 1 || gender == 2) {
            userInfo.setGender(gender);
            showLoading();
            // Empty strings are sent when no link info is stored.
            String channel = "";
            String shareUid = "";
            String roomUid = "";
            LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
            if (linkedInfo != null) {
                channel = linkedInfo.getChannel();
                roomUid = linkedInfo.getRoomUid();
                shareUid = linkedInfo.getUid();
            }
            UserModel.get().requestCompleteUserInfo(userInfo, channel, shareUid, roomUid, null, inviteCode)
                    .compose(this.<UserInfo>bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new SingleObserver<UserInfo>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            onUserInfoSubmitted(userInfo);
                        }

                        // Success only dismisses the dialog, logs the statistic and clears the
                        // third-party info; closing the screen is left to onLoginSuccessEvent.
                        private void onUserInfoSubmitted(UserInfo userInfo) {
                            dismissLoading();
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_COMPLETE, "注册完成(提交个人资料)");
                            AuthModel.get().setThirdUserInfo(null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoading();
                            // The server's error message is shown as it is.
                            toast(e.getMessage());
                        }
                    });
            // This click statistic is recorded right after the request starts, whether or not it
            // later succeeds.
            Map<String, String> map = new HashMap<>(4);
            map.put("userUid", userInfo.getUid() + "");
            map.put("shareChannel", channel);
            map.put("shareUid", shareUid);
            map.put("roomUid", roomUid);
            StatisticManager.Instance().onEvent(getContext(), StatisticsProtocol.Event.EVENT_LOGIN_REPARI_SUCCESS_CLICK, "补全", map);
            // Returning here skips the no-gender toast below.
            return;
        }
        toast("未选择性别");
    }


    @Override
    public void onDateSet(DatePickerDialog datePicker, int year, int month, int day) {
        // A fresh Calendar, separate from the field, used only for the age check.
        Calendar calendar = Calendar.getInstance();
        // The picker's month is used as Calendar's zero-based month; it is shifted by one only for
        // the text below.
        calendar.set(year, month, day);
        try {
            int age = DateUtils.calculateAge(calendar.getTime());
            // An under-18 date is rejected and the field keeps its previous value; if the age
            // can't be computed, the date is accepted.
            if (age < 18) {
                toast("小于18岁的未成年人不能注册");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String monthStr;
        String dayStr;
        // Shifts to a one-based month, then zero-pads: month 8 and day 3 give "09" and "03".
        month++;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = String.valueOf(month);
        }
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = String.valueOf(day);
        }
        // Sets the filled text colour, then the text in year-month-day form that submitUserInfo
        // sends as the birthday.
        birthdayView.setTextColor(getResources().getColor(R.color.color_333333));
        birthdayView.setText(year + "-" + monthStr + "-" + dayStr);
        refreshNextButton();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

    }

    public void onAvatarUploaded(String url) {
        Log.d("AddUserInfoFragment", "onUpload: 这是添加用户更改上传");
        avatarUrl = url;
        dismissLoading();
        // Shows the uploaded image, then submits; submitUserInfo shows the loading dialog again.
        ImageLoader.loadPlainImage(getContext(), url, avatarView, R.drawable.icon_add_userinfo_default_avatar);
        submitUserInfo();

    }

    public void onUploadFailed() {
        toast("上传失败");
        dismissLoading();
    }

    @Override
    public void takeCancel() {

    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Keeps the compressed file, which is uploaded only when the next button is pressed.
        avatarFile = new File(result.getImage().getCompressPath());
        if (getContext() != null) {
            ImageLoader.loadFileImage(getContext(), avatarFile, avatarView, R.drawable.icon_add_userinfo_default_avatar);
        }
        refreshNextButton();
    }


    /**
     * Recomputes the next button after every change to the nickname text.
     */
    private class NickTextWatcher implements TextWatcher {
        private NickTextWatcher() {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            refreshNextButton();
        }
    }

    private void refreshNextButton() {
        // E.g. a nickname set, an empty birthday and gender 1 give a disabled button.
        if (!TextUtils.isEmpty(nickEdit.getText().toString()) && !TextUtils.isEmpty(birthdayView.getText().toString()) && gender != -1) {
            okButton.setEnabled(true);
        } else {
            okButton.setEnabled(false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the dialog manager's dialog, the picker if attached and the loading dialog, so
        // none outlive the fragment.
        getDialogManager().dismissDialog();
        EventBus.getDefault().unregister(this);
        if (datePicker != null && datePicker.isAdded()) {
            datePicker.dismiss();
        }
        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        dismissLoading();
        // Finishes the host activity, which closes this screen after login succeeds.
        getActivity().finish();
    }


    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
        }
    }

    public void showLoading() {
        // Reuses one dialog, so repeated calls such as an upload followed by submit show the same
        // instance.
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(getActivity());
        }
        loadingDialog.show();
    }
}
