/*
 * Defines the MVP view callbacks that the chat hall presenter uses to show a tip string and to
 * show a list of messages at a given position.
 */
package com.dratavan.erban.public_chat_hall.view;

import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface PublicChatHallView extends MvpView {

    void showTip(String str);

    void showMessages(List<PublicChatHallMessage> messages, int position);
}
