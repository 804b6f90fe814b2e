/*
 * Shows a system-notification switch and keeps the user's stored setting in step with it. onCreate
 * binds llContainer through ButterKnife and then reads the user's expand info; without it nothing
 * is built. setupNoticeSwitch inflates one item row into the container and sets the switch from
 * the cached flag. On each toggle it sends the new value to SettingsModel. On success it updates
 * the cached flag; on error it restores the switch.
 */
package com.dratavan.erban.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

public class NoticeSettingActivity extends BaseActivity {

    /**
     * Package-private rather than private because the binding class assigns it directly.
     */
    LinearLayout llContainer;


    private TutuSwitchView noticeSwitch;
    private View noticeItemView;
    /**
     * Cached per-user settings. The switch reads its starting state from here and the success path
     * writes the new state back, so this is the value used to revert a failed toggle.
     */
    private UserInfo.Location userExpand;

    public static void start(Context context) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_NOTICE, "点击进入通知提醒设置的次数");
        Intent intent = new Intent(context, NoticeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_setting);
        ButterKnife.bind(this);
        initTitleBar(R.string.notice_setting);
        userExpand = UserModel.get().getUserExpand();
        // With no expand info there is no state to show, so the switch row is never added.
        if (userExpand == null) return;
        setupNoticeSwitch();
    }

    private void setupNoticeSwitch() {
        // The row is created only once. A repeated call only resets the switch and replaces its
        // listener; it does not add another row.
        if (noticeItemView == null) {
            noticeItemView = LayoutInflater.from(context).inflate(R.layout.item_system_notice, null);
            noticeSwitch = (TutuSwitchView) noticeItemView.findViewById(R.id.switch_notice);
            llContainer.addView(noticeItemView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.dp_setting_sys_notice_item_height)));
            setItemName(noticeItemView, "系统通知");
            setItemDesc(noticeItemView, "关闭后，系统消息和官方小秘书不再提示");
        }
        noticeSwitch.setOn(userExpand.isSysMsgNotify());
        noticeSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_SETTING_SYSTEM_NOTICE, "点击设置系统消息提醒的次数" + isOn);
                // The request is dropped when the activity is destroyed, so no result touches the
                // views afterwards.
                SettingsModel.get().setSysMsgNotify(isOn)
                        .compose(NoticeSettingActivity.this.bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(new DontWarnObserver<String>() {
                            @Override
                            public void accept(String serviceResult, String error) {
                                handleResult(serviceResult, error);
                            }

                            public void handleResult(String serviceResult, String error) {
                                super.accept(serviceResult, error);
                                // A null error counts as success. On failure the switch is reset
                                // from the unchanged cached flag. Example: the cached flag is true
                                // and the user turns the switch off; the request fails and the
                                // switch goes back on.
                                if (error == null) {
                                    userExpand.setSysMsgNotify(isOn);
                                } else {
                                    noticeSwitch.setOn(userExpand.isSysMsgNotify());
                                    toast(error);
                                }
                            }
                        });
            }
        });

    }

    /**
     * A missing item or text view is ignored rather than throwing.
     */
    private void setItemName(View item, String name) {
        if (item == null) return;
        TextView tvName = (TextView) item.findViewById(R.id.tv_name);
        if (tvName != null) {
            tvName.setText(name);
        }
    }

    private void setItemDesc(View item, String desc) {
        if (item == null) return;
        TextView tvDesc = (TextView) item.findViewById(R.id.tv_desc);
        if (tvDesc != null) {
            tvDesc.setText(desc);
        }
    }
}
