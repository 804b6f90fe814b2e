/*
 * Builds one of each custom attachment kind with known fields. Each is turned into JSON with
 * toJson(false) and into bytes with toSerialization, and both are fed to one CustomAttachParser.
 * roundTrip checks class, first and second on the JSON copy and the class on the byte copy, then
 * returns the JSON copy for field checks. The other tests feed packed data with codes the parser
 * has no class for, text that isn't JSON, and bytes with an unknown first code, all expecting
 * null. They also try three second codes under category 17, each expecting its own class.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.chatterbox.TopicBoxItemInfo;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.face.FaceReceiveInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What the app sends as a custom IM message comes back through CustomAttachParser as the same
 * attachment class with the same payload; what it can't place gives null.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own parser.
     */
    private final CustomAttachParser parser = new CustomAttachParser();

    /**
     * The unchecked cast lets the caller choose the subclass. Where the result is used directly
     * without an assignment, an explicit type argument fixes it. A wrong choice fails with
     * ClassCastException at the use site, not here.
     */
    @SuppressWarnings("unchecked")
    private <T extends CustomAttachment> T roundTrip(CustomAttachment sent) {
        CustomAttachment back = (CustomAttachment) parser.parse(sent.toJson(false));
        assertEquals(sent.getClass(), back.getClass());
        // first and second are the category and kind codes that choose the class, so both must
        // survive the trip.
        assertEquals(sent.getFirst(), back.getFirst());
        assertEquals(sent.getSecond(), back.getSecond());
        // the chat-room SDK hands the same message over as bytes
        CustomAttachment fromBytes = (CustomAttachment) parser.parse(sent.toSerialization());
        assertEquals(sent.getClass(), fromBytes.getClass());
        return (T) back;
    }

    @Test
    public void eachKindTheAppSendsComesBackAsItsBean() {
        GiftReceiveInfo gift = new GiftReceiveInfo();
        gift.setUid(7);
        gift.setTargetUid(8);
        gift.setTargetNick("小八");
        gift.setGiftId(12);
        gift.setGiftNum(3);
        GiftInfo giftInfo = new GiftInfo();
        giftInfo.setGiftId(12);
        giftInfo.setGiftName("玫瑰");
        gift.setGift(giftInfo);
        // Codes 3 and 31 are passed to the constructor and become first and second.
        GiftAttachment giftAttachment = new GiftAttachment(3, 31);
        giftAttachment.setGiftReceiveInfo(gift);
        // The explicit type argument is needed because getGiftReceiveInfo is called straight on
        // the result, where no assignment target fixes T.
        GiftReceiveInfo giftBack = this.<GiftAttachment>roundTrip(giftAttachment).getGiftReceiveInfo();
        assertEquals(8, giftBack.getTargetUid());
        assertEquals("小八", giftBack.getTargetNick());
        assertEquals(3, giftBack.getGiftNum());
        assertEquals("玫瑰", giftBack.getGift().getGiftName());

        RoomTipAttachment tip = new RoomTipAttachment(2, 21);
        tip.setUid(7);
        tip.setNick("小七");
        RoomTipAttachment tipBack = roundTrip(tip);
        assertEquals(7, tipBack.getUid());
        assertEquals("小七", tipBack.getNick());

        FaceReceiveInfo face = new FaceReceiveInfo();
        face.setUid(7);
        face.setFaceId(40);
        face.setResultIndexes(Arrays.asList(11, 14));
        FaceAttachment faceAttachment = new FaceAttachment(25, 1);
        faceAttachment.setUid(7);
        faceAttachment.setFaceReceiveInfos(Collections.singletonList(face));
        FaceAttachment faceBack = roundTrip(faceAttachment);
        assertEquals(7, faceBack.getUid());
        assertEquals(Arrays.asList(11, 14), faceBack.getFaceReceiveInfos().get(0).getResultIndexes());

        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setUid(99);
        roomInfo.setTitle("夜聊");
        RoomInfoAttachment roomAttachment = new RoomInfoAttachment(20, 203);
        roomAttachment.roomInfo = roomInfo;
        RoomInfoAttachment roomBack = roundTrip(roomAttachment);
        assertEquals(99, roomBack.roomInfo.getUid());
        assertEquals("夜聊", roomBack.roomInfo.getTitle());

        InAppSharingRoomInfo share = new InAppSharingRoomInfo();
        // The same RoomInfo is nested in the share info and comes back through getInfo, typed as
        // RoomInfo by the explicit type argument.
        share.setInfo(roomInfo);
        share.setTitle("来玩");
        share.setRouterType(1);
        share.setRouterValue("99");
        InAppSharingRoomAttachment shareAttachment = new InAppSharingRoomAttachment();
        shareAttachment.setInfo(share);
        InAppSharingRoomInfo shareBack = this.<InAppSharingRoomAttachment>roundTrip(shareAttachment).getInfo();
        assertEquals("来玩", shareBack.getTitle());
        assertEquals("99", shareBack.getRouterValue());
        assertEquals("夜聊", shareBack.<RoomInfo>getInfo().getTitle());

        RoomQueueMsgAttachment queue = new RoomQueueMsgAttachment(8, 81);
        queue.uid = "8";
        queue.micPosition = 2;
        queue.handleUid = 7;
        RoomQueueMsgAttachment queueBack = roundTrip(queue);
        assertEquals("8", queueBack.uid);
        assertEquals(2, queueBack.micPosition);

        LeaveModeAttachment leave = new LeaveModeAttachment();
        leave.nick = "房主";
        leave.gender = 2;
        LeaveModeAttachment leaveBack = roundTrip(leave);
        assertEquals("房主", leaveBack.nick);
        assertEquals(2, leaveBack.gender);

        TopicBoxItemInfo topic = new TopicBoxItemInfo();
        topic.setId(5);
        topic.setContent("最喜欢的歌");
        ChatterBoxAttachment box = new ChatterBoxAttachment();
        box.listArray = Collections.singletonList(topic);
        ChatterBoxAttachment boxBack = roundTrip(box);
        assertEquals("最喜欢的歌", boxBack.listArray.get(0).getContent());
        // startTime was never set on the sent box, yet it must come back greater than zero.
        assertTrue(boxBack.startTime > 0);

        DiceThrowAttachment dice = new DiceThrowAttachment();
        dice.pointCount = 6;
        // The count of 6 must survive the trip.
        assertEquals(6, this.<DiceThrowAttachment>roundTrip(dice).pointCount);
    }

    @Test
    public void whatItCannotPlaceGivesNull() {
        // category 12 knows only 121 and 123
        assertNull(parser.parse(CustomAttachParser.packData(12, 122, new JSONObject())));
        // without "second" there is nothing to choose by
        assertNull(parser.parse("{\"first\":3}"));
        // Text that isn't JSON at all must give null rather than throw.
        assertNull(parser.parse("not json"));
        // The byte overload is checked as well, here with first 999.
        assertNull(parser.parse("{\"first\":999,\"second\":1}".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void monsterStatusTakesEverySecondButResultAndAttack() {
        // Null data is passed, so only the codes can decide the class: 171 must give the status
        // class, while 173 and 174 give the result and attack classes.
        assertTrue(parser.parse(CustomAttachParser.packData(17, 171, null)) instanceof MonsterStatusAttachment);
        assertTrue(parser.parse(CustomAttachParser.packData(17, 173, null)) instanceof MonsterHuntingResultAttachment);
        assertTrue(parser.parse(CustomAttachParser.packData(17, 174, null)) instanceof MonsterAttackAttachment);
    }
}
