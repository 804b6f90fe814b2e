// Stand-in for the NetEase IM UI kit's MessageFragment: a P2P or team session screen (message list above the input), built in code. Sent messages go through MsgService.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends TFragment implements ModuleProxy {
    protected View rootView;
    protected String sessionId;
    protected SessionTypeEnum sessionType;
    protected SessionCustomization customization;
    protected Container container;
    protected InputPanel inputPanel;
    protected MessageListPanelEx messageListPanel;

    private FrameLayout listHost;
    private FrameLayout inputHost;
    private int currentLevel;
    private int limitLevel;
    private int moreIconResId;
    private int moreTitleId;
    private boolean audioPartyOpenVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listHost = new FrameLayout(inflater.getContext());
        inputHost = new FrameLayout(inflater.getContext());
        root.addView(listHost, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputHost, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView = root;
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        sessionId = arguments.getString("account");
        sessionType = (SessionTypeEnum) arguments.getSerializable("type");
        if (sessionType == null) {
            sessionType = SessionTypeEnum.P2P;
        }
        customization = (SessionCustomization) arguments.getSerializable("customization");
        if (customization == null) {
            customization = sessionType == SessionTypeEnum.Team
                    ? NimUIKitImpl.commonTeamSessionCustomization : NimUIKitImpl.commonP2PSessionCustomization;
        }
        container = new Container(getActivity(), sessionId, sessionType, this);
        messageListPanel = new MessageListPanelEx(container, listHost);
        inputPanel = new InputPanel(container, inputHost, actions(), arguments.getBoolean("isTextAudioSwitchShow", true));
        inputPanel.setCustomization(customization);
        if (moreTitleId != 0) {
            inputPanel.setMoreCustom(moreIconResId, moreTitleId);
        }
        inputPanel.setAudioPartyOpenVisible(audioPartyOpenVisible);
    }

    private List<BaseAction> actions() {
        return customization == null || customization.actions == null ? new ArrayList<BaseAction>() : customization.actions;
    }

    @Override
    public void onResume() {
        super.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (inputPanel != null) {
            inputPanel.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike the kit's InputPanel, which picks the one action from the code's upper bits and
        // hands it only the low 8 bits, every action here gets the full code, so each one must
        // filter with isOwnRequestCode.
        for (BaseAction action : actions()) {
            action.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** True when the back key was used here (the actions row was closed). */
    public boolean onBackPressed() {
        return (inputPanel != null && inputPanel.collapse(true)) || (messageListPanel != null && messageListPanel.onBackPressed());
    }

    // ---- called from the screen ----

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public void setLimitLevel(int limitLevel) {
        this.limitLevel = limitLevel;
    }

    public void setMoreCustom(int iconResId, int titleId) {
        this.moreIconResId = iconResId;
        this.moreTitleId = titleId;
        if (inputPanel != null) {
            inputPanel.setMoreCustom(iconResId, titleId);
        }
    }

    public void setmAudioPartyOpenVisible(boolean visible) {
        this.audioPartyOpenVisible = visible;
        if (inputPanel != null) {
            inputPanel.setAudioPartyOpenVisible(visible);
        }
    }

    public void reloadInputPanel(SessionCustomization customization) {
        this.customization = customization;
        if (inputPanel != null) {
            inputPanel.reload(container, customization);
        }
    }

    public void refreshMessageList() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessageList();
        }
    }

    public InputPanel getInputPanel() {
        return inputPanel;
    }

    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    // ---- what subclasses decide ----

    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public List<IMMessage> filterLoadedMessage(List<IMMessage> loadedList) {
        return loadedList;
    }

    // ---- ModuleProxy ----

    @Override
    public boolean sendMessage(IMMessage message) {
        if (!isAllowSendMessage(message)) {
            return false;
        }
        if (currentLevel < limitLevel) {
            Toast.makeText(getContext(), "等级达到" + limitLevel + "级才能发言", Toast.LENGTH_SHORT).show();
            return false;
        }
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        messageListPanel.onMsgSend(message);
        return true;
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return true;
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }
}
