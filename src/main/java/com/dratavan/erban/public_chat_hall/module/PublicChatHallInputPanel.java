/*
 * Chat input for the public hall, built on the NIM InputPanel. A tap on the @ button opens the
 * friend picker, and edits from the @ handling arrive through onTextAdd and onTextDelete. The send
 * button is locked while the speaking cooldown in PublicChatHallDataManager runs. updateSendButton
 * reads the cooldown only when it is called, at construction and on login info updates, so it must
 * be called again for the countdown to change.
 */
package com.dratavan.erban.public_chat_hall.module;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import java.util.List;

/**
 * 公聊大厅输入框：@好友按钮打开选好友页，选中的好友写入输入框，发言冷却时发送按钮显示倒计时
 */
public class PublicChatHallInputPanel extends InputPanel implements AitTextChangeListener {

    /**
     * Root view of the panel, kept to reach a Context for the input method service.
     */
    private final View view;

    public PublicChatHallInputPanel(Container container, View view, List<BaseAction> actions, boolean isTextAudioSwitchShow) {
        super(container, view, actions, isTextAudioSwitchShow);
        this.view = view;
        view.findViewById(R.id.tv_ait_friends).setOnClickListener(v -> PublicChatHallAitFriendsActivity.start(v.getContext()));
        updateSendButton();
    }

    public void setAitManager(AitManager aitManager) {
        // Adds the AitManager as a text watcher on the edit text, so it sees every edit.
        messageEditText.addTextChangedListener(aitManager);
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        Editable editable = messageEditText.getEditableText();
        // start is clamped to the text. On a 4-character text, start 10 inserts at 4 and puts the
        // cursor at 4 plus the inserted length.
        int index = Math.max(0, Math.min(start, editable.length()));
        editable.insert(index, content);
        messageEditText.setSelection(index + content.length());
    }

    @Override
    public void onTextDelete(int start, int length) {
        Editable editable = messageEditText.getEditableText();
        // Both ends are clamped to the text. On a 5-character text, start 3 with length 4 deletes
        // characters 3 to 5.
        int from = Math.max(0, Math.min(start, editable.length()));
        int to = Math.min(from + length, editable.length());
        editable.delete(from, to);
    }

    /**
     * 输入框里是否已经 @ 了这个昵称
     */
    public boolean containsAitName(String nick) {
        // This is a plain substring test, so an @ of a longer nickname that begins with nick also
        // counts.
        return messageEditText.getText().toString().contains("@" + nick);
    }

    public int getEditSelectionStart() {
        return messageEditText.getSelectionStart();
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        }
        messageEditText.clearFocus();
    }

    /**
     * 公聊大厅只发文字和自定义消息，没有录音
     */
    public boolean isRecording() {
        return false;
    }

    /**
     * 公聊大厅没有需要返回结果的输入动作（图片、位置等），这里不做处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onLoginUserInfoUpdate() {
        updateSendButton();
    }

    /**
     * 发言冷却中（millisUntilFinished > 0）时发送按钮不可用，并显示剩余秒数
     */
    public void updateSendButton() {
        long millis = PublicChatHallDataManager.get().millisUntilFinished;
        if (millis > 0) {
            sendMessageButton.setEnabled(false);
            // Remaining time is rounded up to whole seconds: 1001 ms shows 2s, 1000 ms shows 1s
            // and 1 ms shows 1s.
            sendMessageButton.setText((millis + 999) / 1000 + "s");
        } else {
            sendMessageButton.setEnabled(true);
            sendMessageButton.setText("发送");
        }
    }
}
