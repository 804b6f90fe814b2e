/*
 * Holds two fixed lists of fully qualified activity class names for the red packet feature.
 * RedPacketManager.showNextDialog walks suppressingActivities and stops showing a red packet
 * dialog whenever any listed activity is on top, so adding a screen there keeps pop-ups away from
 * it. Both lists are built from Class.getName(), so any comparison against them has to use the
 * full class name, not the simple one.
 */
package com.dratavan.erban.avroom.redpacket;

import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.CreateRoomActivity;
import com.dratavan.erban.avroom.activity.RoomOnlineUserActivity;
import com.dratavan.erban.avroom.activity.RoomSettingActivity;
import com.dratavan.erban.avroom.redpacket.dialog.ReceivedRedPacketActivityDialog;
import com.dratavan.erban.avroom.redpacket.dialog.ReceivedRedPacketResultActivityDialog;
import com.dratavan.erban.avroom.redpacket.dialog.RedPacketActivityDialog;
import com.dratavan.erban.avroom.redpacket.dialog.RedPacketResultActivityDialog;
import com.dratavan.erban.avroom.redpacket.record.RecordRedpacketActivity;
import com.dratavan.erban.miniworld.activity.MWTeamRoomMessageAct;
import com.dratavan.erban.other.activity.SplashActivity;
import com.dratavan.erban.ui.login.AddUserInfoActivity;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.login.ForgetPswActivity;
import com.dratavan.erban.ui.login.LoginActivity;
import com.dratavan.erban.ui.login.RegisterActivity;
import com.dratavan.erban.ui.login.RegisterVerificationCodeActivity;
import com.dratavan.tutu.room_chat.activity.NimHallTeamRoomMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.activity.NimTeamRoomMessageActivity;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;

/**
 * Only static arrays live here; since they are public and not final, a change made at runtime is
 * seen by the next check that reads them.
 */
public class RedPacketConfig {
    /**
     * Room, chat, login and red packet screens, by full class name; seven of them (the two red
     * packet dialogs, splash, add-user-info, create-room and the two registration screens) also
     * appear in suppressingActivities.
     */
    public static String[] redPacketActivities = {
            AVRoomActivity.class.getName(),
            RedPacketActivityDialog.class.getName(),
            RedPacketResultActivityDialog.class.getName(),
            RoomMsgActivity.class.getName(),
            NimRoomP2PMessageActivity.class.getName(),
            NimTeamRoomMessageActivity.class.getName(),
            NimHallTeamRoomMessageActivity.class.getName(),
            MWTeamRoomMessageAct.class.getName(),
            SplashActivity.class.getName(),
            AddUserInfoActivity.class.getName(),
            CreateRoomActivity.class.getName(),
            RoomSettingActivity.class.getName(),
            RoomOnlineUserActivity.class.getName(),
            SendRedpacketActivity.class.getName(),
            RecordRedpacketActivity.class.getName(),
            RegisterActivity.class.getName(),
            RegisterVerificationCodeActivity.class.getName()
    };

    //在这个列表中的页面不会弹出展示红包弹窗
    public static String[] suppressingActivities = {
            RedPacketActivityDialog.class.getName(),
            RedPacketResultActivityDialog.class.getName(),
            SplashActivity.class.getName(),
            AddUserInfoActivity.class.getName(),
            CreateRoomActivity.class.getName(),
            RegisterActivity.class.getName(),
            RegisterVerificationCodeActivity.class.getName(),
            LoginActivity.class.getName(),
            BinderPhoneActivity.class.getName(),
            ForgetPswActivity.class.getName(),
            ReceivedRedPacketResultActivityDialog.class.getName(),
            ReceivedRedPacketActivityDialog.class.getName()
    };
}
