/*
 * Runs the room settings screen, which reads the current room from AvRoomDataManager, shows its
 * name, tag, password and feature switches, and sends each change to a model, the presenter or the
 * IM manager. Most switch handlers first ask for confirmation in a dialog, then start a request; a
 * cancel or failed request puts the switch back. The roomInfo field is reloaded from the shared
 * manager by refreshRoomInfoView. The tag picked in the label panel (selectedTab and roomTag) is
 * later read by sendRoomUpdate. Presenter callbacks such as reQuestRoomInfo, onUpdateRoomPureMode
 * and the leave-mode results close the progress dialog and re-apply the room state to the
 * switches. onCreate must load roomInfo before setupViews attaches the handlers, because the
 * handlers read that field.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;

import com.donkingliang.labels.LabelsView;
import com.netease.nim.uikit.StatusBarUtil;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.giftprompt.RoomActionHelper;
import com.dratavan.erban.avroom.presenter.RoomSettingPresenter;
import com.dratavan.erban.avroom.view.RoomModeView;
import com.dratavan.erban.avroom.widget.RoomInputDialog;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RoomSettingsBaseBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomNoticeAttachment;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueModel;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomAssistantModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RoomModeType;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.codec.PwdCodec;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间设置
 */
@RequiresPresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomModeView, RoomSettingPresenter>
        implements View.OnClickListener, LabelsView.OnLabelClickListener, RoomModeView {

    /**
     * Label panel inflated from the view stub on the first label-row click; it stays null until
     * then, and onClick checks that null to inflate it only once.
     */
    private View labelLayout;

    /**
     * Looked up inside labelLayout, so it exists only after the panel is inflated;
     * onResultRequestTagAllSuccess relies on requestTagAll being sent from that same click path.
     */
    private LabelsView labelsView;

    /**
     * Tag text currently chosen: refreshRoomInfoView loads it from the room (null becomes ""),
     * onLabelClick overwrites it, and onSelectLabelClick compares it with the room's stored tag.
     */
    private String roomTag;

    private RoomSettingsBaseBinding binding;

    /**
     * Last tag list returned by requestTagAll; onLabelClick indexes it by label position, so it
     * must stay in the same order as the labels built from it.
     */
    private List<RoomSettingTabInfo> tabList;

    private List<String> labels;

    private RoomInfo roomInfo;

    private boolean labelShowing;

    /**
     * Once a label has been tapped, its id replaces roomInfo.tagId in every later sendRoomUpdate,
     * including updates that only change the name or the password.
     */
    private RoomSettingTabInfo selectedTab;

    /**
     * Starts the screen with no extras; the room is read from AvRoomDataManager in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        binding.setClickListener(this);
        initTitleBar(getString(R.string.room_setting));
        // Registered before the null check, so the unregister in onDestroy matches even when
        // onCreate returns early.
        EventBus.getDefault().register(this);
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room the screen shows a toast and stops here: no switch gets a
        // listener, no room event subscription starts and no fresh room info is requested.
        if (roomInfo == null) {
            toast("房间信息为空");
            return;
        }

        // Only chat room events whose code is 10 refresh the views; bindToLifecycle ends the
        // subscription together with the activity.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(event -> isRoomEventTen(event))
                .subscribe(this::onChatRoomEvent);

        setupViews();

    }

    private static boolean isRoomEventTen(RoomEvent event) throws Exception {
        return event.getEvent() == 10;
    }

    private void onChatRoomEvent(RoomEvent event) throws Exception {
        refreshRoomInfoView();
    }

    /**
     * Order matters: views are first filled from the shared room, then shown or hidden by role,
     * then the switch listeners are attached, and last the presenter is asked for fresh room data,
     * which arrives in reQuestRoomInfo.
     */
    private void setupViews() {

        refreshRoomInfoView();

        // Owner-only sections depend only on isRoomOwner; admins still get the admin layout
        // through refreshRoomInfoView.
        if (!AvRoomDataManager.get().isRoomOwner()) {
            binding.ownerLayout.setVisibility(View.GONE);
            binding.ownerSettingLayout.setVisibility(View.GONE);
        } else {
            binding.ownerSettingLayout.setVisibility(View.VISIBLE);
            binding.ownerLayout.setVisibility(View.VISIBLE);
        }
        // These hides run after the first refreshRoomInfoView. A later refresh triggered by event
        // 10 can set multiChatLayout visible again for room type 3.
        if (AvRoomDataManager.get().isCpRoom()) {
            binding.multiChatLayout.setVisibility(View.GONE);
            binding.nonCpRoomLayout.setVisibility(View.GONE);
        }
        if (AvRoomDataManager.get().isBindDateRoom()) {
            binding.multiChatLayout.setVisibility(View.GONE);
        }
        binding.switchPwd.setOnSwitchStateChangeListener(this::onPasswordSwitched);

        binding.switchGiftEffect.setOnSwitchStateChangeListener(this::onGiftEffectSwitched);

        binding.switchScreen.setOnSwitchStateChangeListener(this::onScreenSwitched);

        binding.switchQueuingMic.setOnSwitchStateChangeListener(this::onQueuingSwitched);

        binding.switchGiftValue.setOnSwitchStateChangeListener(this::onGiftValueSwitched);

        binding.switchAudioQuality.setOnSwitchStateChangeListener(this::onHighQualityAudioSwitched);

        binding.switchPureMode.setOnSwitchStateChangeListener(this::onPureModeSwitched);

        binding.switchLeaveMode.setOnSwitchStateChangeListener(this::onLeaveModeSwitched);

        // The progress dialog shown here is closed in both the success and the error branch of
        // switchRoomAssistant.
        binding.switchAssistant.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean enabled) {
                getDialogManager().showProgress(RoomSettingActivity.this, "请稍后...");
                switchRoomAssistant(enabled);
            }
        });
        // Asks for the room by its owner uid; the result replaces the shared room in
        // reQuestRoomInfo.
        getMvpPresenter().requestRoomInfo(roomInfo.getUid());

    }

    /**
     * Turning the switch off sends an empty password with name and tag left null. Turning it on
     * opens the password dialog and sends only when a different password is entered.
     */
    private void onPasswordSwitched(boolean enabled) {

        if (!enabled) {

            updateRoomInfo(null, "", null);

        } else {
            // Input mode 1 is the password dialog; mode 0 is used for the room name in onClick.
            RoomInputDialog dialog = new RoomInputDialog(this, 1, "");
            dialog.setInputCallback(new RoomInputDialog.RoomInputListener() {
                @Override
                public void onPasswordEntered(String password) {
                    // The room stores the encoded password, so the encoded input is compared with
                    // it; entering the current password sends nothing.
                    String encodePwd = PwdCodec.encode(password);
                    if (encodePwd.equals(roomInfo.getRoomPwd())) {
                        return;
                    }
                    updateRoomInfo(null, encodePwd, null);
                }

                @Override
                public void onDismiss() {
                    // Each dismissal sets the switch to the opposite of the state the user just
                    // toggled to.
                    super.onDismiss();
                    binding.switchPwd.setOn(!enabled);
                }
            });
            dialog.show();
        }
    }

    /**
     * Turning on sends at once with hasEffectChanged true and isEffectOpen true. Turning off first
     * asks for confirmation and sends isEffectOpen false, which in sendRoomUpdate is the only case
     * that triggers updateGiftEffect.
     */
    private void onGiftEffectSwitched(boolean enabled) {
        if (enabled) {
            sendRoomUpdate(null, null, null, true, true);
        } else {
            getDialogManager().showFourTextDialog("提示", new SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"),
                    "确定", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onCancel() {
                            binding.switchGiftEffect.setOn(!enabled);
                        }

                        @Override
                        public void onOk() {
                            sendRoomUpdate(null, null, null, true, false);
                            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                                    StatisticsProtocol.Event.EVENT_ROOM_CLOSE_GIFT_EFFECTS_CLICK,
                                    "关闭礼物特效", null);
                        }
                    });
        }
    }

    /**
     * The requested value comes from the stored isCloseScreen flag, not from enabled. Example: the
     * flag is false, so closeScreen is called with true; the IM close/open call follows; on
     * success the flag becomes true and the switch is set off.
     */
    private void onScreenSwitched(boolean enabled) {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoom == null) {
            return;
        }
        getDialogManager().showProgress(this, "请稍后...");
        AvRoomModel.get().closeScreen(currentRoom.getRoomId(), !currentRoom.isCloseScreen())
                .compose(bindToLifecycle())
                .flatMap((Function<RoomInfo, SingleSource<?>>) RoomSettingActivity::closeScreenObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        currentRoom.setCloseScreen(!currentRoom.isCloseScreen());
                        binding.switchScreen.setOn(!currentRoom.isCloseScreen());
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {

                        // 还原
                        binding.switchScreen.setOn(!enabled);
                        getDialogManager().dismissDialog();
                    }
                });
    }

    /**
     * Sends the room's id together with the whole returned room to the IM manager's
     * close/open-screen call.
     */
    private static SingleSource<?> closeScreenObservable(RoomInfo roomInfo) throws Exception {
        return IMNetEaseManager.get().closeOpenScreen(roomInfo.getRoomId(), roomInfo);
    }

    /**
     * Which dialog appears depends on the current queuing state in AvRoomDataManager, not on
     * enabled. PK mode blocks the change outright and resets the switch.
     */
    private void onQueuingSwitched(boolean enabled) {

        if (AvRoomDataManager.get().isOpenPKMode()) {

            binding.switchQueuingMic.setOn(!enabled);
            toast("PK模式已开启排麦");
            return;
        }

        if (!AvRoomDataManager.get().isQueuingMicro()) {

            getDialogManager().showFourTextDialog("提示", new SpannableString("开启排麦模式要排队才能上麦，确定开启吗？"),
                    "确定", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onCancel() {
                            binding.switchQueuingMic.setOn(!enabled);
                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().openQueuingMicMode();
                        }
                    });

            // Logged as soon as the confirmation dialog is shown, whether or not the user goes on
            // to confirm.
            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                    StatisticsProtocol.Event.EVENT_ROOM_OPEN_PLATOON_CLICK,
                    "开启排麦模式", null);

        } else {

            getDialogManager().showFourTextDialog("提示", new SpannableString("关闭排麦模式后会清空排麦列表哦，确定关闭吗？"),
                    "确定", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onCancel() {
                            binding.switchQueuingMic.setOn(!enabled);
                        }

                        @Override
                        public void onOk() {
                            getMvpPresenter().closeQueuingMicMode();
                        }
                    });

        }

    }

    /**
     * Turning the gift value on sends at once. Turning it off asks RoomActionHelper whether a
     * confirmation dialog of kind 1 is needed and, if so, sends only after OK.
     */
    private void onGiftValueSwitched(boolean enabled) {
        if (enabled) {
            requestGiftValueSwitch(true);
        } else {
            if (!RoomActionHelper.getInstance().needDialog(1)) {
                requestGiftValueSwitch(false);
            } else {
                RoomActionHelper.getInstance().showDialog(context, getDialogManager(), 1, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        requestGiftValueSwitch(false);
                    }

                    @Override
                    public void onCancel() {
                        binding.switchGiftValue.setOn(!enabled);
                    }
                });
            }
        }
    }

    /**
     * Only turning the switch on shows a warning, and nothing is sent here. sendRoomUpdate reads
     * the switch as audio quality 2 when on and 1 when off, so the choice is sent with the next
     * room update.
     */
    private void onHighQualityAudioSwitched(boolean enabled) {

        if (enabled) {
            getDialogManager().showFourTextDialog("提示",
                    new SpannableString("开启高品质音效效果将导致声音较大延迟，请慎重选择"),
                    "确定", "取消",
                    new DialogManager.DialogCallback() {
                        @Override
                        public void onCancel() {
                            binding.switchAudioQuality.setOn(false);
                        }

                        @Override
                        public void onOk() {
                            binding.switchAudioQuality.setOn(true);
                        }
                    });
        }
    }

    /**
     * The dialog is chosen from the pure-mode state in AvRoomDataManager. The presenter's result
     * comes back through onUpdateRoomPureMode, which refreshes the switches and posts the room
     * notice.
     */
    private void onPureModeSwitched(boolean enabled) {

        if (!AvRoomDataManager.get().isOpenPureMode()) {

            getDialogManager().showFourTextDialog("提示", new SpannableString("开启纯净模式后，砸蛋消息将不在当前房间展示，确认开启吗？"),
                    "确定", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onOk() {
                            getMvpPresenter().enablePureMode();

                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_OPEN_PURE_MODE,
                                    "开启纯净模式");
                        }

                        @Override
                        public void onCancel() {
                            binding.switchPureMode.setOn(!enabled);
                        }
                    });

        } else {

            getDialogManager().showFourTextDialog("提示", new SpannableString("确认关闭纯净模式吗？"),
                    "确定", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onOk() {
                            getMvpPresenter().disablePureMode();
                        }

                        @Override
                        public void onCancel() {
                            binding.switchPureMode.setOn(!enabled);
                        }
                    });
        }
    }

    /**
     * Opening first handles the mic through kickCurrentUserFromMic, and that path opens leave
     * mode. Closing first sends requestDownMic for position -1 when gift values are shown, then
     * asks the presenter to close leave mode.
     */
    private void onLeaveModeSwitched(boolean enabled) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (!roomInfo.isLeaveMode()) {

            getDialogManager().showFourTextDialog("提示", new SpannableString("开启离开模式后，房主会固定显示在房主位，确认开启吗？"),
                    "确定", "取消", new DialogManager.DialogCallback() {
                        @Override
                        public void onOk() {
                            // 开启离开模式前先处理下麦
                            getDialogManager().showProgress(RoomSettingActivity.this, "请稍后...");
                            kickCurrentUserFromMic();
                        }

                        @Override
                        public void onCancel() {
                            // This branch runs only while leave mode is off, so cancel sets the
                            // switch straight back to off.
                            binding.switchLeaveMode.setOn(false);
                        }
                    });
        } else {
            getDialogManager().showProgress(this, "请稍后...");
            if (AvRoomDataManager.get().isShowGiftValue()) {
                GiftValueMrg.get().requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
            }
            getMvpPresenter().closeLeaveMode(roomInfo.getUid());
        }
    }


    /**
     * The switch is disabled for 3000 ms from subscription whatever the result, which blocks
     * repeated toggles while the request is in flight.
     */
    private void switchRoomAssistant(boolean enabled) {
        binding.switchAssistant.setClickable(false);
        binding.switchAssistant.setEnabled(false);
        RoomAssistantModel.get().handleSwitchRoomAssistant(enabled).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        disableSwitchBriefly((Disposable) o);
                    }

                    public void disableSwitchBriefly(Disposable dd) throws Exception {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.switchAssistant.setClickable(true);
                                binding.switchAssistant.setEnabled(true);
                            }
                        }, 3000);
                    }
                })
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        handleSwitchResult(s);
                    }

                    public void handleSwitchResult(String s) {
                        // The assistant row is only shown when the room has a helper object, so
                        // getRoomHelper is non-null here. The requested state is saved locally and
                        // both the switch and the settings row are derived from it.
                        roomInfo.getRoomHelper().setHelperSwitch(enabled);

                        binding.switchAssistant.setOn(roomInfo.getRoomHelper().getHelperSwitch());
                        binding.roomAssistantSettingLayout.setVisibility(roomInfo.getRoomHelper().getHelperSwitch() ? View.VISIBLE : View.GONE);
                        getDialogManager().dismissDialog();
                    }



                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.switchAssistant.setOn(!enabled);
                            }
                        }, 500);
                        getDialogManager().dismissDialog();
                    }
                });
    }

    /**
     * originState is the state being requested. DontWarnObserver hands over a message; a non-null
     * message is treated as failure, so the switch is reverted and the message shown.
     */
    private void requestGiftValueSwitch(boolean originState) {
        GiftValueModel.get().openGiftValue(originState)
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void accept(String s, String msg) {
                        handleGiftValueResult(s, msg);
                    }

                    public void handleGiftValueResult(String s, String msg) {
                        super.accept(s, msg);
                        if (msg != null) {
                            binding.switchGiftValue.setOn(!originState);
                            ToastUtils.show(msg);
                        } else {
                            // Only after a successful turn-on by the owner is the owner's uid sent
                            // to requestUpMic for position -1, the position that closing leave
                            // mode sends to requestDownMic.
                            if (originState && AvRoomDataManager.get().isRoomOwner()) {
                                GiftValueMrg.get().requestUpMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                            }
                            StatisticManager.Instance().onEvent(
                                    StatisticsProtocol.Event.EVENT_ROOM_GIFTVALUE_SWITCH,
                                    "礼物值开关，区分状态:" + originState);
                        }
                    }



                });


    }

    /**
     * Undoes the EventBus registration from onCreate and then calls the input-method leak helper
     * for this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    /**
     * Passing 0 as the flag hides the keyboard without conditions; nothing is done when the
     * manager is missing or inactive.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Reloads the field from the shared room on every call, so handlers that run later read the
     * newest room. With no shared room the views are left as they are.
     */
    private void refreshRoomInfoView() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        binding.switchAudioQuality.setOn(roomInfo.getAudioQuality() == 2);

        binding.tvRoomName.setText(InvisibleCharUtils.replaceInvisibleChars(roomInfo.getTitle()));

        roomTag = roomInfo.getRoomTag();
        if (roomTag == null) {
            roomTag = "";
        }
        binding.tvRoomTag.setText(roomTag);

        // Room type 5 hides the whole password row. Otherwise an empty stored password turns the
        // switch off; a stored password is decoded for display. If decoding fails, the error is
        // logged but the switch is still turned on.
        if (roomInfo.getType() == 5) {

            binding.pwdLayout.setVisibility(View.GONE);
            binding.tvPwd.setVisibility(View.GONE);

        } else if (TextUtils.isEmpty(roomInfo.getRoomPwd())) {

            binding.tvPwd.setVisibility(View.GONE);
            binding.switchPwd.setOn(false);

        } else {

            binding.tvPwd.setVisibility(View.VISIBLE);
            try {
                binding.tvPwd.setText(PwdCodec.decode(roomInfo.getRoomPwd()));
            } catch (Exception e) {
                Logger.e("updateRoomInfoView set pwd fail", e);
            }
            binding.switchPwd.setOn(true);

        }

        // The assistant row needs all of these: a union of type 2 or 3, an owner or admin viewer,
        // a helper object, and a union uid equal to the room owner's uid.
        if (roomInfo.getUnionVo() != null && (roomInfo.getUnionVo().getType() == 2 || roomInfo.getUnionVo().getType() == 3) &&
                (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) && roomInfo.getRoomHelper() != null && roomInfo.getUnionVo().getUid() == roomInfo.getUid()) {
            binding.roomAssistantLayout.setVisibility(View.VISIBLE);
        } else {
            binding.roomAssistantLayout.setVisibility(View.GONE);
        }
        //房间数据
        InitInfo info = InitialModel.get().getCacheInitInfo();
        // Needs cached init info and a union owned by the room owner. Setting 1 shows the data row
        // to the owner, 2 to the owner or an admin, and any other value hides it. Cases 1 and 2
        // only ever make it visible, so a failed role check leaves its visibility unchanged.
        if (info != null && roomInfo.getUnionVo() != null && roomInfo.getUnionVo().getUid() == roomInfo.getUid()) {

            switch (info.getOpenRoomData()) {

                default:
                    binding.roomDataLayout.setVisibility(View.GONE);
                    break;

                case 1:
                    if (AvRoomDataManager.get().isRoomOwner()) {
                        binding.roomDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:
                    if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                        binding.roomDataLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
        //房间类型
        if (roomInfo.getType() == 6) {
            binding.tvRoomType.setText("非诚勿扰房");
            binding.multiChatLayout.setVisibility(View.GONE);
        } else if (roomInfo.getType() == 3) {
            binding.tvRoomType.setText("多人语聊房");
            binding.multiChatLayout.setVisibility(View.VISIBLE);
        } else {
            binding.multiChatLayout.setVisibility(View.GONE);
        }
        //房间管理员及房主
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner()) {
            binding.adminSettingLayout.setVisibility(View.VISIBLE);
        } else {
            binding.adminSettingLayout.setVisibility(View.GONE);
        }
        // Switch states come last, from the same room object.
        applyRoomInfo(roomInfo);
    }

    /**
     * Keeps the room's current gift effect flag and marks it unchanged, so a name, password or tag
     * update never triggers updateGiftEffect.
     */
    private void updateRoomInfo(String name, String pwd, String tag) {

        sendRoomUpdate(name, pwd, tag, false, roomInfo.isHasAnimationEffect());
    }

    /**
     * Shows progress, then picks the tag id: selectedTab if one was tapped, else the room's tagId.
     * Owners call updateRoomInfo with their own uid and ticket. Admins and super admins call
     * updateByAdmin with the room owner's uid. For any other user no request is made.
     */
    private void sendRoomUpdate(String name, String pwd, String tag, boolean hasEffectChanged, boolean isEffectOpen) {
        getDialogManager().showProgress(this, "请稍后...");

        int roomTag = roomInfo.tagId;
        if (selectedTab != null) {
            roomTag = selectedTab.getId();
        }

        RoomSettingModel roomSettingModel = new RoomSettingModel();
        BeanObserver<RoomInfo> roomInfoListener = new BeanObserver<RoomInfo>() {

            @Override
            public void onSuccess(RoomInfo roomInfo) {
                handleUpdateResult(roomInfo);
            }

            public void handleUpdateResult(RoomInfo roomInfo) {
                getDialogManager().dismissDialog();

                // The follow-up updateGiftEffect runs only when the effect was explicitly
                // switched off. Turning it on, or any name, password or tag update, ends with the
                // dialog dismissed.
                if (hasEffectChanged && !isEffectOpen) {
                    getMvpPresenter().updateGiftEffect(roomInfo);
                }

            }

            @Override
            public void onErrorMsg(String msg) {
                toast(msg);
                getDialogManager().dismissDialog();
            }

        };
        if (AvRoomDataManager.get().isRoomOwner()) {
            // Audio quality is taken from the switch: 2 when on, 1 when off. Introduction, limit
            // type and pure mode are resent from the current room.
            roomSettingModel.updateRoomInfo(name, null,
                    roomInfo.getIntroduction(), pwd,
                    tag, roomTag, AuthModel.get().getCurrentUid(),AuthModel.get().getTicket(), isEffectOpen, binding.switchAudioQuality.isOn() ? 2 :1, roomInfo.getLimitType(),roomInfo.isPureMode())
                    .compose(bindToLifecycle())
                    .subscribe(roomInfoListener);
            StatisticManager.Instance().sortLogFileByLastModified();
        } else if (AvRoomDataManager.get().isRoomAdmin() || SuperAdminUtil.isSuperAdmin()) {
            roomSettingModel.updateByAdmin(roomInfo.getUid(), name, null, roomInfo.getIntroduction(), pwd,
                    tag, roomTag, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), isEffectOpen, binding.switchAudioQuality.isOn() ? 2 :1, roomInfo.isPureMode())
                    .compose(bindToLifecycle())
                    .subscribe(roomInfoListener);
        }
    }

    /**
     * Example: tapping the label at position 2 stores tabList.get(2) as selectedTab and that
     * label's text as roomTag. If the tab list is empty, only the text is stored.
     */
    @Override
    public void onLabelClick(View label, String data, int position) {
        if (!ListUtils.isEmpty(tabList)) {
            selectedTab = tabList.get(position);
        }
        roomTag = data;
        labelsView.setSelects(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.room_assistant_setting: //房间助手
                RoomAssistantSettingActivity.start(this);
                break;
            case R.id.room_bg_layout: //房间背景
                CommonWebViewActivity.start(this, UriProvider.getRoomBg());
                break;
            case R.id.room_data_layout: //房间数据
                CommonWebViewActivity.start(this, UriProvider.roomData());
                break;
            // The dialog is filled with the room name as displayed; entering a name equal to the
            // stored title sends nothing.
            case R.id.layout_room_name_edit:
                RoomInputDialog dialog = new RoomInputDialog(this, 0, binding.tvRoomName.getText().toString());
                dialog.show();
                dialog.setInputCallback(new RoomInputDialog.RoomInputListener() {


                    @Override
                    public void onRoomNameEntered(String roomName) {
                        if (roomName.equals(roomInfo.getTitle())) {
                            return;
                        }
                        updateRoomInfo(roomName, null, null);
                    }
                });

                break;
            // Filled with the decoded password shown in tvPwd; the input is encoded again before
            // it is compared with the stored value.
            case R.id.tv_pwd:
                RoomInputDialog dialog1 = new RoomInputDialog(this, 1,
                        binding.tvPwd.getText().toString());
                dialog1.setInputCallback(new RoomInputDialog.RoomInputListener() {
                    @Override
                    public void onPasswordEntered(String password) {
                        String encodePwd = PwdCodec.encode(password);
                        if (encodePwd.equals(roomInfo.getRoomPwd())) {
                            return;
                        }
                        updateRoomInfo(null, encodePwd, null);
                    }
                });
                dialog1.show();

                break;
            // The stub is inflated once, but each click attaches the listeners again and asks for
            // the full tag list afresh.
            case R.id.layout_label:
                if (labelLayout == null) {
                    ViewStub stub = binding.labelStub.getViewStub();
                    labelLayout = stub.inflate();
                    labelsView = labelLayout.findViewById(R.id.labels_view);
                }
                labelLayout.setVisibility(View.VISIBLE);
                labelLayout.setOnTouchListener(RoomSettingActivity::onLabelTouch);
                labelShowing = true;
                labelLayout.findViewById(R.id.iv_close_label).setOnClickListener(this::onCloseLabelClick);
                labelLayout.findViewById(R.id.tv_select_lable).setOnClickListener(this::onSelectLabelClick);
                labelsView.setOnLabelClickListener(this);
                getMvpPresenter().requestTagAll();
                break;

            case R.id.manager_layout:
                RoomManagerListActivity.start(this);
                break;

            case R.id.black_layout:
                RoomBlackListActivity.start(this);
                break;

            case R.id.member_screen_ban_layout:
                RoomScreenBanAcitivty.start(this);
                break;

            case R.id.cp_model_ban_layout:
                CpModelSettingActivity.start(this);
                break;

        }

    }

    /**
     * Returns true for every event, so touches on the open panel are consumed and do not reach the
     * settings underneath.
     */
    private static boolean onLabelTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    private void onCloseLabelClick(View view) {
        labelLayout.setVisibility(View.GONE);
        labelShowing = false;
    }

    /**
     * Closes the panel and sends only a non-empty tag that differs from the room's tag. The tag
     * text travels as the tag argument, while the id comes from selectedTab inside sendRoomUpdate.
     */
    private void onSelectLabelClick(View view) {
        labelLayout.setVisibility(View.GONE);
        labelShowing = false;
        if (!TextUtils.isEmpty(roomTag) && !roomTag.equals(roomInfo.getRoomTag())) {
            updateRoomInfo(null, null, roomTag);
        }
    }

    @Override
    public void onResultRequestTagAllSuccess(List<RoomSettingTabInfo> t) {
        tabList = t;
        if (ListUtils.isEmpty(tabList)) {
            toast("房间标签为空");
            return;
        }
        labels = new ArrayList<>();
        for (RoomSettingTabInfo tag : t) {
            labels.add(tag.getName());
        }
        // The cast holds because labels is always created as an ArrayList just above.
        labelsView.setLabels((ArrayList<String>) labels);

        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag()) && labels.contains(roomInfo.getRoomTag())) {
            labelsView.setSelects(labels.indexOf(roomInfo.getRoomTag()));
        }


    }

    @Override
    public void onResultRequestTagAllFail(String error) {
        toast(error);
    }

    @Override
    public void reQuestRoomInfo(RoomInfo roomInfo) {
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        applyRoomInfo(roomInfo);
    }

    /**
     * Queuing counts as on only when the room mode is OPEN_MICRO_MODE. Without a helper object the
     * assistant switch and its settings row are left untouched.
     */
    private void applyRoomInfo(RoomInfo roomInfo) {
        binding.switchGiftEffect.setOn(roomInfo.isHasAnimationEffect());
        binding.switchScreen.setOn(!roomInfo.isCloseScreen());
        binding.switchQueuingMic.setOn(roomInfo.getRoomModeType() == RoomModeType.OPEN_MICRO_MODE);
        // 礼物值
        binding.switchGiftValue.setOn(roomInfo.isShowGiftValue());
        binding.switchPureMode.setOn(roomInfo.isPureMode());
        binding.tvPureModeTip.setVisibility(roomInfo.isPureMode() ? View.VISIBLE : View.GONE);

        binding.switchLeaveMode.setOn(roomInfo.isLeaveMode());
        binding.tvLeaveModeTip.setVisibility(roomInfo.isLeaveMode() ? View.VISIBLE : View.GONE);
       //房间助手
        if (roomInfo.getRoomHelper() != null) {
            binding.switchAssistant.setOn(roomInfo.getRoomHelper().getHelperSwitch());
            binding.roomAssistantSettingLayout.setVisibility(roomInfo.getRoomHelper().getHelperSwitch() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Closes the progress dialog opened before the update and shows the error.
     */
    public void updateRoomInfoFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
    }

    public void updateRoomInfoSuccess(RoomInfo roomInfo) {
    }

    @Override
    public void onSuccessToFinish() {
        finish();
    }

    @Override
    public void onFailToToast(String error) {
        toast(error);
    }

    /**
     * Closes the progress dialog, re-applies the switches from the returned room, then posts a
     * public notice that matches the new pure-mode state.
     */
    @Override
    public void onUpdateRoomPureMode(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        applyRoomInfo(roomInfo);
        sendRoomPureModeMsg(roomInfo.isPureMode());
    }

    /**
     * pos is the owner's mic position, with Integer.MIN_VALUE meaning not on mic. Owner on -1: the
     * owner steps down and leave mode opens in that callback. Owner on another position: the owner
     * steps down, and any member at -1 is also removed and sent a kick message. Owner off mic:
     * leave mode opens at once if -1 is empty; otherwise the member at -1 is removed first.
     */
    private void kickCurrentUserFromMic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        int pos = AvRoomDataManager.get().getMicPosition(roomInfo.getUid());
        // 1. 房主在麦上
        if (pos != Integer.MIN_VALUE) {
            // 1.1 下麦
            IMNetEaseManager.get().downMicroPhoneBySdk(pos, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    getDialogManager().dismissDialog();
                    getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                }

                @Override
                public void onFail(int code, String error) {
                    getDialogManager().dismissDialog();
                }
            });

            // 1.2 房主本就在 -1 麦位，无需再处理
            if (pos == -1) {
                return;
            }
        }

        // 2. 将 -1 麦位上的成员下麦
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
        if (queueInfo == null || queueInfo.mChatRoomMember == null) {

            // The owner was on another position and -1 is empty, so the owner's down-mic callback
            // alone finishes the flow.
            if (pos != Integer.MIN_VALUE) {
                return;
            }

            getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
            return;
        }
        ChatRoomMember member = queueInfo.mChatRoomMember;
        final long uid = member.getUserId();
        final String nick = member.getNick();
        IMNetEaseManager.get().downMicroPhoneBySdk(
                -1,
                new Callback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // When the owner was off mic, this callback is the only one, so it closes
                        // progress and opens leave mode. In both cases the removed member is sent
                        // a kick message.
                        if (pos == Integer.MIN_VALUE) {
                            getDialogManager().dismissDialog();
                            getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                            // 2.1 给被下麦的成员发送踢下麦消息
                            IMNetEaseManager.get().sendKickMicroMsg(uid, nick, roomInfo.getRoomId()).subscribe(RoomSettingActivity::notifyKickMessage, Throwable::printStackTrace);
                        } else {
                            // 2.1 给被下麦的成员发送踢下麦消息
                            IMNetEaseManager.get().sendKickMicroMsg(uid, nick, roomInfo.getRoomId()).subscribe(RoomSettingActivity::notifyKickMessage, Throwable::printStackTrace);
                        }

                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (pos == Integer.MIN_VALUE) {
                            getDialogManager().dismissDialog();
                        }
                    }
                });
    }

    /**
     * Passes the sent kick message on to KickModel once sending succeeds.
     */
    private static void notifyKickMessage(ChatRoomMessage message) throws Exception {
        KickModel.get().onSendRoomMessageSuccess(message);
    }

    @Override
    public void leaveModeOpenSuccess() {
        getDialogManager().dismissDialog();
    }

    @Override
    public void leaveModeOpenFail(String error) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void leaveModeCloseSuccess() {
        getDialogManager().dismissDialog();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
    }

    @Override
    public void leaveModeCloseFail(String error) {
        getDialogManager().dismissDialog();
    }

    /**
     * 纯净模式开启以及关闭都发一个通知
     *
     * @param toPureMode 是否是纯净模式
     */
    public void sendRoomPureModeMsg(boolean toPureMode) {
        String tipStr;
        if (toPureMode) {
            tipStr = "管理员开启纯净模式，砸蛋消息将不在当前房间公屏展示";
        } else {
            tipStr = "管理员关闭纯净模式";
        }
        RoomMessageViewNoticeInfo info = new RoomMessageViewNoticeInfo();
        info.setTips(tipStr);
        RoomNoticeAttachment attachment = new RoomNoticeAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE);
        attachment.setRoomMessageViewNoticeInfo(info);
        ChatRoomMessage errMsg = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment);
        IMNetEaseManager.get().sendChatRoomMessage(errMsg, false).subscribe(RoomSettingActivity::onPureModeMsgSent);

    }

    /**
     * Used as a BiConsumer for the send result: a non-null throwable means failure and is only
     * printed; otherwise the message is added right away.
     */
    private static void onPureModeMsgSent(ChatRoomMessage message, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
            return;
        }
        IMNetEaseManager.get().addMessagesImmediately(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
        finish();
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent event) {
        super.onReceiveChatRoomEvent(event);

        switch (event.getEvent()) {
            case 12: //移除管理员
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    toast(R.string.remove_room_manager);
                    finish();
                }
                break;
            case 2:
                finish();
                break;
        }

    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

}
