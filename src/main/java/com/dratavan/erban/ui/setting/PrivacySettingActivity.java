/*
 * Runs the privacy settings screen, where three switches control location display, age display and
 * match chat for the logged-in user. onCreate binds the views, then loadSettings sets each switch
 * from the cached login user, and only then does bindSwitchListeners attach the toggle handlers.
 * Each toggle sends the new value through SettingsModel as an Rx Single, which is tied to the
 * activity's DESTROY event. If a request fails with a message, the handler shows a toast and flips
 * the switch back. One Disposable per switch holds that switch's latest request, shared by the
 * listeners and the load checks.
 */
package com.dratavan.erban.ui.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseActivity;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.xchat_android_core.settings.SettingsModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

import java.util.concurrent.CancellationException;

public class PrivacySettingActivity extends BaseActivity {

    @BindView(R.id.switch_location)
    TutuSwitchView switchLocation;
    @BindView(R.id.switch_age)
    TutuSwitchView switchAge;
    @BindView(R.id.switch_match_chat)
    TutuSwitchView switchMatchChat;

    /**
     * Each field holds the newest request for one switch; the listener disposes a live one before
     * starting another, and loadSettings leaves a switch untouched while its request is live.
     */
    private Disposable locationDisposable;
    private Disposable ageDisposable;
    private Disposable matchChatDisposable;

    /**
     * Records the entry statistic before launching, so every call through this method counts once.
     */
    public static void start(Context context) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SECRET, "点击进入隐私设置的次数");
        Intent intent = new Intent(context, PrivacySettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_setting);
        // Must run before loadSettings, which writes to the bound switch fields.
        ButterKnife.bind(this);
        initTitleBar(R.string.privacy_setting);

        loadSettings();
        bindSwitchListeners();
    }

    /**
     * Reads only the locally cached user, not the server, so the switches show whatever that cache
     * last held.
     */
    private void loadSettings() {

        boolean showLocation = false;
        boolean showAge = false;
        boolean matchChat = false;

        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        // Without a cached login user there is nothing to show, so the screen closes at once.
        if (cacheLoginUserInfo == null) {
            finish();
            return;
        } else {
            if (cacheLoginUserInfo.getUserExpand() != null) {
                showLocation = cacheLoginUserInfo.getUserExpand().isShowLocation();
                showAge = cacheLoginUserInfo.getUserExpand().isShowAge();
                matchChat = cacheLoginUserInfo.getUserExpand().isMatchChat();
            } else {
                // When the user has no expanded profile data, all three switches default to on.
                showLocation = true;
                showAge = true;
                matchChat = true;
            }
        }

        // 年龄展示设置
        if ((ageDisposable == null || ageDisposable.isDisposed())) {
            // The isDisposed check means a finished request counts the same as none, so the cached
            // value is applied.
            switchAge.setOn(showAge);
        }
        // 匹配即时聊天
        if ((matchChatDisposable == null || matchChatDisposable.isDisposed())) {
            switchMatchChat.setOn(matchChat);
        }
        // 地理位置设置
        if (showLocation) {
            // Location shows as on only when both fine and coarse permission are granted; missing
            // either one takes the else branch.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                switchLocation.setOn(true);
            } else {
                // The stored setting says show location but the app lacks permission, so the
                // setting is turned off on the server to match.
                SettingsModel.get().showLocation(false)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .compose(RxHelper.singleMainResult())
                        .compose(RxHelper.handleSchAndExce())
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                // Success turns the switch off to match the server; on failure the
                                // switch stays on, matching the unchanged server value.
                                if (throwable == null) {
                                    switchLocation.setOn(false);
                                } else {
                                    switchLocation.setOn(true);
                                }
                            }
                        });
            }
        } else {
            if ((locationDisposable == null || locationDisposable.isDisposed())) {
                switchLocation.setOn(false);
            }
        }
    }

    /**
     * The three listeners share one pattern: dispose the prior request, wrap checked in
     * Single.just, flatMap to the SettingsModel call, then handle the outcome in a BiConsumer that
     * gets either a result or an error.
     */
    private void bindSwitchListeners() {
        switchLocation.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean checked) {
                if(locationDisposable != null && !locationDisposable.isDisposed()){
                    locationDisposable.dispose();
                }
                // This location statistic is sent on every toggle, before any request, whatever
                // its outcome.
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_LOCATION, "点击设置地理位置的次数"+checked);
                locationDisposable = Single.just(checked)
                        .flatMap(new Function<Boolean, SingleSource<Boolean>>() {
                            @Override
                            public SingleSource<Boolean> apply(Boolean aBoolean) throws Exception {
                                return checkLocationPermission(aBoolean);
                            }

                            SingleSource<Boolean> checkLocationPermission(Boolean checked) throws Exception {
                                if (checked) {
                                    // firstOrError turns the first permission result into a
                                    // Single; if the stream ends before emitting anything, the
                                    // chain fails instead.
                                    return checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                            .compose(PrivacySettingActivity.this.bindUntilEvent(ActivityEvent.DESTROY)).firstOrError();
                                } else {
                                    // Turning location off needs no permission, so the chain
                                    // passes straight to the server call.
                                    return Single.just(true);
                                }
                            }
                        })
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean permissionResult) throws Exception {
                                return applyLocation(permissionResult);
                            }

                            SingleSource<String> applyLocation(Boolean permissionResult) throws Exception {
                                if (!permissionResult) {
                                    // A denied permission stops the chain here, and the subscriber
                                    // receives this exception along with its message.
                                    throw new SettingActivity.MissingPermissionException("未获取定位权限，如需在个人资料页展示位置信息，请先打开位置权限");
                                }

                                // Sends the captured checked value, which equals the value that
                                // started the chain.
                                return SettingsModel.get().showLocation(checked).compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                // Cancellation from the destroyed page is ignored, so no switch is
                                // touched after teardown.
                                if (throwable instanceof CancellationException) {
                                    // 页面销毁导致的取消
                                    return;
                                }

                                // Example: checked is true and permission is denied, so the switch
                                // goes off here, and the next block toasts the message and sets it
                                // to !true, again off.
                                if (throwable instanceof SettingActivity.MissingPermissionException) {
                                    switchLocation.setOn(false);
                                }

                                // An error with a null or empty message neither toasts nor
                                // reverts, so the switch keeps the state the user set.
                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    switchLocation.setOn(!checked);
                                }
                            }
                        });
            }
        });

        switchAge.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean checked) {
                if(ageDisposable != null && !ageDisposable.isDisposed()){
                    ageDisposable.dispose();
                }
                // Age needs no permission, so the chain goes straight to the server call with the
                // captured checked value.
                ageDisposable =  Single.just(checked)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean aBoolean) throws Exception {
                                return applyAge(aBoolean);
                            }

                            SingleSource<String> applyAge(Boolean permissionResult) throws Exception {
                                return SettingsModel.get().showAge(checked).compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable instanceof CancellationException) {
                                    // 页面销毁导致的取消
                                    return;
                                }
                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    switchAge.setOn(!checked);
                                }
                                // The statistic fires on success and on any error except
                                // cancellation, and it records the requested state, not the
                                // result.
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SHOW_AGE,
                                        "年龄展示:" + (checked ? "开" : "关"));
                            }
                        });
            }
        });

        switchMatchChat.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(final boolean checked) {
                if(matchChatDisposable != null && !matchChatDisposable.isDisposed()){
                    matchChatDisposable.dispose();
                }
                // Same flow as age, for the match chat setting.
                matchChatDisposable =  Single.just(checked)
                        .flatMap(new Function<Boolean, SingleSource<String>>() {
                            @Override
                            public SingleSource<String> apply(Boolean aBoolean) throws Exception {
                                return applyMatchChat(aBoolean);
                            }

                            SingleSource<String> applyMatchChat(Boolean permissionResult) throws Exception {
                                return SettingsModel.get().showMatchChat(checked).compose(bindUntilEvent(ActivityEvent.DESTROY))
                                        .compose(RxHelper.singleMainResult())
                                        .compose(RxHelper.handleSchAndExce());
                            }
                        })
                        .subscribe(new BiConsumer<String, Throwable>() {
                            @Override
                            public void accept(String s, Throwable throwable) throws Exception {
                                if (throwable instanceof CancellationException) {
                                    // 页面销毁导致的取消
                                    return;
                                }
                                if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                    toast(throwable.getMessage());
                                    switchMatchChat.setOn(!checked);
                                }
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_CHAT_MATCHING,
                                        "匹配聊天:" + (checked ? "开" : "关"));
                            }
                        });
            }
        });

    }

}
