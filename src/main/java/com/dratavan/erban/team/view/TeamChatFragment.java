/*
 * Provides the group-chat message screen on top of the NIM UI kit's MessageFragment. It refuses to
 * send unless a team the user belongs to has been set, disables input for muted members, filters
 * loaded history and asks for runtime permissions before audio and image actions. The host
 * supplies the team through setTeam; until then every send is refused. EventBus registration spans
 * onResume to onPause, so audio and image events are handled only while the fragment is resumed.
 * Each event starts an RxPermissions request whose subscription is held in a CompositeDisposable
 * that is disposed in onDestroyView.
 */
package com.dratavan.erban.team.view;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.input.NimAudioChatEvent;
import com.netease.nim.uikit.business.session.module.input.NimImageActionEvent;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 群聊fragment
 */
public class TeamChatFragment extends MessageFragment {
    // data
    private Team team;
    /**
     * Created in onActivityCreated and null before it, so requestPermissions depends on that
     * lifecycle step having run.
     */
    private RxPermissions permissionHelper;

    /**
     * Collects the permission-request subscriptions started by the event handlers so they can be
     * disposed together with the view.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        permissionHelper = new RxPermissions(this);
    }


    /**
     * 重写判定是否可发消息，填写团队业务逻辑
     */
    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        // A null team (setTeam not yet called) and a team where isMyTeam is false are both refused
        // with the same toast.
        if (team == null || !team.isMyTeam()) {
            ToastUtils.showToast(R.string.team_send_message_not_allow);
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up the current user's own member record in this session's team, converting the
        // numeric uid to the string account the SDK expects.
        TeamMember self = NIMClient.getService(TeamService.class).queryTeamMemberBlock(sessionId, String.valueOf(AuthModel.get().getCurrentUid()));
        // A member who is not found (null) is treated as not muted, and the input buttons stay
        // enabled.
        if (self != null && self.isMute()) {
            inputPanel.disableButtons();
        }
        // Paired with unregister in onPause; EventBus rejects a second registration of the same
        // subscriber, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //----------- called from out-side ---------------

    public void setTeam(Team team) {
        this.team = team;
    }

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> loadedList) {
        // A null list is passed through unchanged; otherwise IMMessageManager.filterMessage
        // decides which of the loaded messages are shown.
        return loadedList != null ? IMMessageManager.filterMessage(loadedList) : loadedList;
    }

    public Observable<Boolean> requestPermissions(String ...permissions) {
        // RxPermissions emits one combined boolean, which is true only if every listed permission
        // is granted.
        return permissionHelper.request(permissions);
    }

    //----------- events ---------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimAudioChatEvent(NimAudioChatEvent event) {
        // Storage and microphone are requested together; on grant the event's success callback
        // receives true, otherwise an ask-again toast is shown.
        if (subscriptions != null) {
            subscriptions.add(requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .subscribe(granted -> {
                        if (granted) {
                            event.getSuccess().accept(granted);
                        } else {
                            ToastUtils.showToast(getString(R.string.ask_again));
                        }
                    }));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNimImageActionEvent(NimImageActionEvent event) {
        // Same flow as the audio event, but it asks for storage and camera before running the
        // image action's success callback.
        if (subscriptions != null) {
            subscriptions.add(requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        if (granted) {
                            event.getSuccess().accept(granted);
                        } else {
                            ToastUtils.showToast(getString(R.string.ask_again));
                        }
                    }));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing drops pending permission results, so their callbacks cannot run against a
        // fragment whose view is gone.
        if (subscriptions != null) {
            subscriptions.dispose();
        }
    }
}
