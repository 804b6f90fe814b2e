// Stand-in for the NetEase IM UI kit's ChatRoomSessionCustomization: a chat room screen's input actions.
package com.netease.nim.uikit.api.model.chatroom;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatRoomSessionCustomization implements Serializable {
    public ArrayList<BaseAction> actions;
}
