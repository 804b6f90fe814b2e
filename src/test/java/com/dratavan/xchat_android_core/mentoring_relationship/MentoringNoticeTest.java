package com.dratavan.xchat_android_core.mentoring_relationship;

import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * A mentoring notice that the server sends as a custom notification (not a message) is kept as a
 * tip in the chat with the user it names, as the app started: nothing else has opened mentoring.
 */
@RunWith(RobolectricTestRunner.class)
public class MentoringNoticeTest {

    @Test
    public void aMissionTipArrivesInTheChatWithThatUser() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000901", "token"));
        CustomNotification notice = new CustomNotification();
        notice.setContent("{\"first\":34,\"second\":3411,\"data\":{\"sessionId\":\"10000902\",\"tips\":\"任务一：互相关注\"}}");

        LocalIm.get().receiveNotification(notice);
        ShadowLooper.idleMainLooper();

        RecentContact chat = NIMClient.getService(MsgService.class).queryRecentContact("10000902", SessionTypeEnum.P2P);
        assertNotNull(chat);
        assertEquals("任务一：互相关注", chat.getContent());
    }
}
