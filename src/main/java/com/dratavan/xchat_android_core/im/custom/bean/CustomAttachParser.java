/*
 * Turns the JSON payload of a custom instant message into a typed attachment object, and builds
 * payloads in the same shape for sending. The string entry point, for the NIM SDK parser
 * interface, and the byte entry point, for the second parser interface, both go through
 * getMsgAttachment. That method reads the integer keys "first" and "second", picks a concrete
 * CustomAttachment subclass through a nested switch, and hands the "data" object to that
 * instance's fromJson. packData writes the same three keys, so a payload it builds can be read
 * back by the parser. The class declares no fields.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.community.attachment.DynamicSysAttachment;
import com.dratavan.xchat_android_core.community.attachment.UnReadCountAttachment;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.im.custom.AttachManager;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatMemberCountAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatTopicAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.model.pushhome.attachment.CommunityDynamicAttachment;
import com.dratavan.xchat_android_core.room.model.pushhome.attachment.ConnectRoomAttachment;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.util.SaMsgUtil;

import java.nio.charset.StandardCharsets;

/**
 * Because both interfaces are implemented here, one instance can be registered with both messaging
 * layers. getMsgAttachment returns CustomAttachment to both overrides, so CustomAttachment must be
 * assignable to both attachment types for this class to compile.
 */
public class CustomAttachParser implements MsgAttachmentParser, com.evveza.im.business.message.entity.MsgAttachmentParser {

    /**
     * Receives the raw attachment string of an incoming message. It returns null when the payload
     * cannot be parsed or its first/second pair has no branch below, so callers must handle a
     * missing attachment.
     */
    @Override
    public MsgAttachment parse(String json) {
        return getMsgAttachment(json);
    }

    /**
     * The bytes are decoded as UTF-8 before parsing, so the payload must be UTF-8 encoded; bytes
     * in any other charset would be mis-decoded before fastjson sees them.
     */
    @Override
    public com.evveza.im.business.message.entity.MsgAttachment parse(byte[] bytes) {
        return getMsgAttachment(new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * Works in two phases. The switch only constructs an instance chosen by the pair, and the step
     * after it fills that instance from "data" in the same way for every branch.
     */
    private CustomAttachment getMsgAttachment(String json) {
        // Logs the full raw payload at debug level on every call, before any validation.
        Logger.d("getMsgAttachment: " + json);
        // Stays null for any pair that no branch matches, and that null is what the method returns
        // for unknown message types.
        CustomAttachment attachment = null;
        try {
            // A malformed string makes parseObject throw; the catch below handles it and the
            // method returns null.
            JSONObject object = JSON.parseObject(json);
            // getInteger returns a boxed Integer, and unboxing it into int throws when the key is
            // absent. A payload missing either key therefore ends as null instead of defaulting to
            // zero.
            int first = object.getInteger("first");
            int second = object.getInteger("second");
            // "first" selects the message category, "second" the concrete type within it
            switch (first) {
                // Branches that never test second, like this one, build the same class for every
                // second value and pass the whole pair to the constructor.
                case 1:
                {
                    attachment = new AuctionAttachment(first,second);
                }
                break;
                case 2:
                {
                    attachment = new RoomTipAttachment(first,second);
                }
                break;
                case 3:
                {
                    attachment = new GiftAttachment(first,second);
                }
                break;
                // second is passed along but not checked, so any value under category 6 creates an
                // OpenRoomNotiAttachment.
                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                // Category 8 accepts any second value. Category 18 below builds the same
                // RoomQueueMsgAttachment, but only for 181 and 182.
                case 8: {
                    attachment = new RoomQueueMsgAttachment(first,second);
                }
                break;
                case 9:
                {
                    // Categories 9 and 25 both build FaceAttachment, and each passes its own first
                    // value to the constructor.
                    attachment = new FaceAttachment(first,second);
                }
                break;
                case 10:
                {
                    attachment = new NoticeAttachment(first,second);
                }
                break;
                case 11:
                {
                    attachment = new RedPacketAttachment(first,second);
                }
                break;
                // Only 121 and 123 are handled here. With any other second, for example 122,
                // attachment stays null, fromJson is skipped and the method returns null.
                case 12: {
                    if (second == 121) {
                        attachment = new MultiGiftAttachment(first,second);
                    } else if(second == 123) {
                        attachment = new GiftBatchAttachment(first,second);
                    }
                }
                break;
                case 13:
                {
                    attachment = new LotteryAttachment(first,second);
                }
                break;
                case 14:
                {
                    attachment = new NobleAttachment(first,second);
                }
                break;
                case 15:
                {
                    attachment = new CarAttachment(first,second);
                }
                break;
                // These three magic classes take no constructor arguments, unlike the branches
                // that receive the first/second pair. Seconds other than 161, 162 and 163 yield
                // null.
                case 16: {
                    if (second == 162) {
                        attachment = new MagicAllMicAttachment();
                    } else if (second == 161) {
                        attachment = new MagicAttachment();
                    } else if (second == 163) {
                        attachment = new MagicBatchAttachment();
                    }
                }
                break;
                // The default branch catches every second other than 173 and 174. For example,
                // first 17 with second 171 becomes MonsterStatusAttachment(171), so this category
                // never yields null.
                case 17: {
                    switch (second) {
                        case 173:
                            attachment = new MonsterHuntingResultAttachment();
                            break;
                        case 174:
                            attachment = new MonsterAttackAttachment();
                            break;
                        default:
                            attachment = new MonsterStatusAttachment(second);
                            break;
                    }
                }
                break;
                case 18: {
                    // Both values share one class; any other second in category 18 leaves
                    // attachment null.
                    if (second == 181 || second == 182) {
                        attachment = new RoomQueueMsgAttachment(first, second);
                    }
                }
                break;
                case 19:
                {
                    if(second == 191) {
                        attachment = new AssistantAttachment();
                    }
                }
                break;
                // 201, 202 and 203 share RoomInfoAttachment and differ only in the second value
                // given to its constructor. 204 uses RoomNoticeAttachment, and other values yield
                // null.
                case 20: {
                    switch (second) {
                        case 201:
                        case 202:
                        case 203:
                            attachment = new RoomInfoAttachment(first, second);
                            break;
                        case 204:
                            attachment = new RoomNoticeAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                }
                break;
                case 21: {
                    switch (second) {
                        case 211:
                            attachment = new LuckyMoneyAttachment();
                            break;
                        case 212:
                            attachment = new LuckyMoneyTipsAttachment();
                            break;
                        default:
                            break;
                    }
                }
                break;
                // There is no case for 224, so only 221, 222, 223 and 225 produce an attachment in
                // this category.
                case 22: {
                    switch (second) {
                        case 221:
                            attachment = new InAppSharingRoomAttachment();
                            break;
                        case 222:
                            attachment = new InAppSharingFamilyAttachment();
                            break;
                        case 223:
                            attachment = new InAppSharingTeamAttachment();
                            break;
                        case 225:
                            attachment = new InAppSharingMiniWorldAttachment();
                            break;
                        default:
                            break;
                    }
                }
                break;
                // Categories 23 and 51 both create SysMsgAttachment with the pair unchanged.
                case 23:
                {
                    attachment = new SysMsgAttachment(first,second);
                }
                break;
                case 24:
                {
                    attachment = new LevelUpAttachment(first,second);
                }
                break;
                case 25:
                {
                    attachment = new FaceAttachment(first,second);
                }
                break;
                // Two category numbers, 26 and 126, reach the same constructor through stacked
                // case labels.
                case 26:
                case 126:
                {
                    attachment = new RoomBoxPrizeAttachment(first,second);
                }
                break;
                // Category 28 mixes unrelated classes. 281 reuses GiftAttachment, while 282 and
                // 284 build AitFriendsAttachment and AitMeAttachment; 283 and any other value
                // yield null.
                case 28:
                    switch (second) {
                        case 284: {
                            attachment = new AitMeAttachment();
                            break;
                        }
                        case 282: {
                            attachment = new AitFriendsAttachment();
                            break;
                        }
                        case 281: {
                            attachment = new GiftAttachment(first, second);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                // Categories 30 and 31 pass only second to their constructors and accept any
                // value.
                case 30: {
                    attachment = new QueuingMicAttachment(second);
                    break;
                }
                case 31: {
                    attachment = new RoomPkAttachment(second);
                    break;
                }
                // For 321 through 325 the instance comes from AttachManager.getCustomAttachment
                // instead of a constructor. Its result goes through the same fromJson step below,
                // and a null result makes the method return null.
                case 32: {
                    switch (second) {
                        case 321:
                        case 322:
                        case 323:
                        case 324:
                        case 325:
                            attachment = AttachManager.getCustomAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                }
                break;
                case 33:
                {
                    attachment = new GameAttachment(first,second);
                }
                break;
                case 34: {
                    // Values run past 349 to the four-digit 3410 through 3413 and are matched as
                    // exact integers. 343 and 3410 to 3412 share MentoringMissionTipsAttachment,
                    // which is given second; values outside the listed cases yield null.
                    switch (second) {
                        case 343:
                        case 3410:
                        case 3411:
                        case 3412:
                            attachment = new MentoringMissionTipsAttachment(second);
                            break;
                        case 341:
                            attachment = new MentoringMasterMissionOneAttachment();
                            break;
                        case 342:
                            attachment = new MentoringApprenticeMissionOneAttachment();
                            break;
                        case 344:
                            attachment = new MentoringMasterMissionTwoAttachment();
                            break;
                        case 345:
                            attachment = new MentoringApprenticeMissionTwoAttachment();
                            break;
                        case 346:
                            attachment = new MentoringMasterMissionThreeAttachment();
                            break;
                        case 347:
                            attachment = new MentoringApprenticeMissionThreeAttachment();
                            break;
                        case 348:
                            attachment = new MentoringMasterMissionFourAttachment();
                            break;
                        case 349:
                            attachment = new MentoringApprenticeMissionFourAttachment();
                            break;
                        // 3413 is the only four-digit value in this category with a class of its
                        // own.
                        case 3413:
                            attachment = new MentoringSharingRoomAttachment();
                            break;
                    }
                }
                break;
                case 35: {
                    attachment = new ImGameAttachment(first, second);
                    break;
                }
                case 36: {
                    attachment = new ImTipAttachment(first, second);
                    break;
                }
                case 37: {
                    attachment = new GameRespondAttachment(first, second);
                    break;
                }
                // Category 41 chooses among three classes using 411, 412 and 413, and each gets
                // the full pair.
                case 41: {
                    if (second == 411) {
                        attachment = new OpenSignInAttachment(first, second);
                    } else if (second == 412) {
                        attachment = new CarveUpGoldSecondLevelAttachment(first, second);
                    } else if (second == 413) {
                        attachment = new CarveUpGoldThirdLevelAttachment(first, second);
                    }
                }
                break;
                case 42: {
                    if (second == 421) {
                        attachment = new RoomGiftValueAttachment();
                    }
                }
                break;
                case 43: {
                    if(second == 431) {
                        attachment = new LeaveModeAttachment();
                    }
                }
                break;
                // Case order inside a switch has no effect, so 443 appearing before 442 changes
                // nothing. Values other than 441, 442 and 443 yield null.
                case 44:{
                    switch (second) {
                        case 441:
                            attachment = new ChatterBoxAttachment();
                            break;
                        case 443:
                            attachment = new ChatterBoxInitAttachment();
                            break;
                        case 442:
                            attachment = new DiceThrowAttachment();
                            break;
                    }
                }
                break;
                // 452 and 453 share SysMsgVoiceAttachment. The break inside this block's braces
                // exits the outer switch, just like the breaks placed after the braces in other
                // categories.
                case 45: {
                    switch (second) {
                        case 452:
                        case 453:
                            attachment = new SysMsgVoiceAttachment(first, second);
                            break;
                        case 454:
                            attachment = new VoiceBottleShakeHeartAttachment(first, second);
                            break;
                        case 451:
                            attachment = new VoiceBottleSayHiAttachment(first, second);
                            break;
                    }
                    break;
                }
                // Only 461, 462, 463 and 465 are mapped; 464 and any other value yield null.
                case 46:{
                    switch (second) {
                        case 461:
                            attachment = new MWChatMemberCountAttachment();
                            break;
                        case 462:
                            attachment = new MWChatTopicAttachment();
                            break;
                        case 463:
                            attachment = new OpenAudioPartyAttachment();
                            break;
                        case 465:
                            attachment = new JoinMiniWorldNoticeAttachment();
                            break;
                    }
                }
                break;
                // Which second values are accepted is decided entirely by SaMsgUtil.secondIsValid,
                // and a rejected value yields null.
                case 50: {
                    if (SaMsgUtil.secondIsValid(second)) {
                        attachment = new SuperAdminOpAttachment(first, second);
                    }
                }
                break;
                case 51:
                {
                    attachment = new SysMsgAttachment(first,second);
                }
                break;
                // 522 and 523 both build DynamicSysAttachment with a literal equal to the matched
                // second, so the argument always equals the received value.
                case 52: {
                    switch (second) {
                        case 523:
                            attachment = new DynamicSysAttachment(523);
                            break;
                        case 522:
                            attachment = new DynamicSysAttachment(522);
                            break;
                        case 524:
                            attachment = new WorldDynamicAttachment(first, second);
                            break;
                        case 521:
                            attachment = new UnReadCountAttachment();
                            break;
                    }
                }
                break;
                case 53: {
                    if (second == 531) {
                        attachment = new ActivityTimerAttachment();
                    }
                }
                break;
                case 54:
                {
                    if (second == 541) {
                        attachment = new CommunityDynamicAttachment(second);
                    } else if (second == 542) {
                        attachment = new ConnectRoomAttachment(second);
                    }
                }
                break;
                // Categories 12, 55 and 56 map to GiftAttachment, MultiGiftAttachment and
                // GiftBatchAttachment. 55 and 56 use the last digits 1, 2 and 3, while 12 maps
                // only 121 and 123 and has no single-gift entry.
                case 55: {
                    if (second == 551) {
                        attachment = new GiftAttachment(first, second);
                    } else if (second == 552) {
                        attachment = new MultiGiftAttachment(first, second);
                    } else if (second == 553) {
                        attachment = new GiftBatchAttachment(first, second);
                    }
                }
                break;
                case 56: {
                    if (second == 561){
                        attachment = new GiftAttachment(first,second);
                    } else if(second == 562) {
                        attachment = new MultiGiftAttachment(first,second);
                    } else if(second == 563) {
                        attachment = new GiftBatchAttachment(first,second);
                    }
                }
                break;
                // Only 601 is mapped; the break inside the braces ends the outer switch for every
                // second value.
                case 60: {
                    if (second == 601) {
                        attachment = new GuildTicketScreenAttachment();
                    }
                    break;
                }
                case 63: {
                    if (second == 630) {
                        attachment = new LuckyMicAttachment(first,second);
                    }
                }
                break;
                // Every second value in category 66 builds NewRedPacketAttachment, while category
                // 67 below maps only 671.
                case 66:
                {
                    attachment = new NewRedPacketAttachment(first,second);
                }
                break;
                case 67:
                {
                    if(second == 671) {
                        attachment = new NewRedPacketReceiveAttachment(first, second);
                    }
                }
                break;
                case 68: {
                    if (second == 680) {
                        attachment = new RoomSendMsgAttachment();
                    }
                }
                break;
                case 69: {
                    if(second == 691) {
                        attachment = new MasterOnlineAttachment(first, second);
                    }
                }
                break;
                // 771 and 772 pass only second to their constructors; other values yield null.
                case 77: {
                    if (second == 771) {
                        attachment = new BindDateRoomAttachment(second);
                    } else if (second == 772) {
                        attachment = new BindDateHandResultAttachment(second);
                    }
                }
                break;
                case 78: {
                    if(second == 781) {
                        attachment = new HelperAttachment(first, second);
                    }
                    break;
                }
                // Category 79 accepts every second value.
                case 79: {
                    attachment = new RobotAttachment(first, second);
                    break;
                }
                case 89: {
                    switch (second) {
                        case 891:
                            attachment = new RoomPopularValueAttachment(first, second);
                            break;
                        default:
                            break;
                    }
                }
                break;
                // 901 and 902 share PairingCardMsgAttachment with the pair passed in, while 903
                // uses the no-argument PairingLikeAttachment.
                case 90: {
                    if (second == 903) {
                        attachment = new PairingLikeAttachment();
                    } else if (second == 902 || second == 901) {
                        attachment = new PairingCardMsgAttachment(first, second);
                    }
                }
                break;
                // 460 is a separate category from 46 above: first 460 with any second builds
                // LuckyAttachment.
                case 460:
                {
                    attachment = new LuckyAttachment(first,second);
                }
                break;
                // Requires exactly 5601; any other second in category 560 returns null.
                case 560: {
                    if (second == 5601) {
                        attachment = new ActivityWebAttachment(first, second);
                    }
                    break;
                }
            }

            // data is read even when no branch matched. getJSONObject gives null when the key is
            // missing, as in payloads packData built without data, and fromJson is then called
            // with null.
            JSONObject data = object.getJSONObject("data");
            // This check turns unmatched pairs into a null result instead of an exception.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            // The catch does not reset attachment. An exception inside fromJson therefore still
            // returns the instance built by the switch, with whatever fromJson set before it
            // threw; failures before the switch return null.
            Logger.e(e, "getMsgAttachment fail");
            e.printStackTrace();
        }

        return attachment;
    }


    /**
     * Builds the envelope the parser reads. For example, packData(12, 121, data) yields a string
     * with first 12, second 121 and data, which getMsgAttachment turns into a MultiGiftAttachment
     * filled by fromJson(data). A null data leaves the key out entirely instead of writing a JSON
     * null.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }
        // The result is a plain string that the String parse method accepts directly; the byte
        // parse method expects it encoded as UTF-8.
        return object.toJSONString();
    }


}
